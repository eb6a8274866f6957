/*
 * Shows loan history rows in a RecyclerView, filling nine text views per GridItemUsercomm and
 * putting "-" in place of any null or empty value. It sends no requests and has no buttons, so
 * binding only copies item values into the row. A Filter narrows the shown list by title. It works
 * from a full copy taken in the constructor and rewrites the caller's list in place before
 * notifying the view.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterloanhistory extends RecyclerView.Adapter<GridViewAdapterloanhistory.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * The caller's list, cleared and refilled in place by publishResults, so the caller's contents
     * change with each filter pass.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Copy made at construction and used as the only source for filtering; later changes to the
     * caller's list are not reflected here.
     */
    private List<GridItemUsercomm> exampleListFull;

    ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;

    AlertDialog alertDialog;
    GridViewAdapterloanhistory(Context context, List<GridItemUsercomm> exampleList) {

        this.exampleList = exampleList;
        exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
    }
    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loan_history_details, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolder holder, int position) {


        // Requires an Activity context; the progress bar found here is the one publishResults
        // later hides.
        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final GridItemUsercomm currentItem = exampleList.get(position);

        // Null or empty values show "-", and other values are trimmed, so a whitespace-only value
        // shows as an empty string rather than "-".
        holder.tv_loan.setText((currentItem.getLoan() != null && !currentItem.getLoan().equalsIgnoreCase(""))?(""+currentItem.getLoan().trim()):"-");
        holder.tv_EWI.setText((currentItem.getEWI() != null && !currentItem.getEWI().equalsIgnoreCase(""))?(""+currentItem.getEWI().trim()):"-");
        // tv_loan_net is filled from the item's total and tv_Total_week from its week value, so
        // the view names do not match the getters one to one.
        holder.tv_loan_net.setText((currentItem.getTotal() != null && !currentItem.getTotal().equalsIgnoreCase(""))?(""+currentItem.getTotal().trim()):"-");
        holder.tv_Total_week.setText((currentItem.getWeek() != null && !currentItem.getWeek().equalsIgnoreCase(""))?(""+currentItem.getWeek().trim()):"-");
        holder.tv_Cashback.setText((currentItem.getCashBack() != null && !currentItem.getCashBack().equalsIgnoreCase(""))?(""+currentItem.getCashBack().trim()):"-");
        holder.tv_total_payble.setText((currentItem.getTotalPayable() != null && !currentItem.getTotalPayable().equalsIgnoreCase(""))?(""+currentItem.getTotalPayable().trim()):"-");
        holder.tv_paid_total.setText((currentItem.getPaidTotal() != null && !currentItem.getPaidTotal().equalsIgnoreCase(""))?(""+currentItem.getPaidTotal().trim()):"-");
        holder.tv_paid_Week.setText((currentItem.getPaidWeek() != null && !currentItem.getPaidWeek().equalsIgnoreCase(""))?(""+currentItem.getPaidWeek().trim()):"-");
        // The date view shows the item's activation date.
        holder.tv_date.setText((currentItem.getActivationDate()!= null && !currentItem.getActivationDate().equalsIgnoreCase(""))?(""+currentItem.getActivationDate().trim()):"-");


    }
    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItemUsercomm> filteredList = new ArrayList<>();

            // A null or empty constraint brings back every item from the full copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Trimming happens after the empty check, so a blank constraint such as "  "
                // becomes "" and matches every title.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Keeps items whose lower-cased title contains the pattern; "week" keeps
                    // "Weekly Loan".
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread; the list is replaced in place and the whole view is redrawn
            // through notifyDataSetChanged.
            mProgressBar.setVisibility(View.GONE);
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Caches the nine text views of a row so each bind only sets text.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_loan, tv_EWI, tv_Total_week,tv_loan_net,tv_paid_Week,tv_total_payble,tv_paid_total,tv_Cashback,tv_date;

        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_loan = itemView.findViewById(R.id.tv_loan);
            tv_EWI = itemView.findViewById(R.id.tv_EWI);
            tv_loan_net = itemView.findViewById(R.id.tv_loan_net);
            tv_Total_week = itemView.findViewById(R.id.tv_Total_week);
            tv_paid_Week = itemView.findViewById(R.id.tv_paid_Week);
            tv_total_payble = itemView.findViewById(R.id.tv_total_payble);
            tv_paid_total = itemView.findViewById(R.id.tv_paid_total);
            tv_Cashback = itemView.findViewById(R.id.tv_Cashback);
            tv_date = itemView.findViewById(R.id.tv_date);

        }
    }
}
