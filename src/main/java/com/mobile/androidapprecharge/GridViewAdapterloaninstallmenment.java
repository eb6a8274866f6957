/*
 * Shows loan installment rows in a RecyclerView. For each GridItemUsercomm it fills six text
 * views, writing "-" for null or empty values. It shows or hides a details button according to the
 * item's pay-button flag, without giving it a click action. A Filter narrows the list by title.
 * The filter uses a full copy taken in the constructor and refills the caller's list in place,
 * hiding the progress bar when results arrive.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterloaninstallmenment extends RecyclerView.Adapter<GridViewAdapterloaninstallmenment.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * The caller's list, which publishResults clears and refills in place.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Copy taken at construction; every filter pass starts from it, so rows removed by one search
     * come back with the next.
     */
    private List<GridItemUsercomm> exampleListFull;

    ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;

    AlertDialog alertDialog;
    GridViewAdapterloaninstallmenment(Context context, List<GridItemUsercomm> exampleList) {

        this.exampleList = exampleList;
        exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
        // Looking up the progress bar here means publishResults can hide it even if filtering
        // finishes before any row is bound. The context must be an Activity for the cast to work.
        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
    }
    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loan__details_layout_installment, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolder holder, int position) {


        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final GridItemUsercomm currentItem = exampleList.get(position);

        // Null or empty values show "-"; otherwise the trimmed text is shown, so "  " appears as
        // an empty string.
        holder.tv_loan.setText((currentItem.getLoan() != null && !currentItem.getLoan().equalsIgnoreCase(""))?(""+currentItem.getLoan().trim()):"-");
        holder.tv_EWI.setText((currentItem.getEWI() != null && !currentItem.getEWI().equalsIgnoreCase(""))?(""+currentItem.getEWI().trim()):"-");
        holder.tv_amount.setText((currentItem.getAmount() != null && !currentItem.getAmount().equalsIgnoreCase(""))?(""+currentItem.getAmount().trim()):"-");
        holder.tv_cost.setText((currentItem.getCost() != null && !currentItem.getCost().equalsIgnoreCase(""))?(""+currentItem.getCost().trim()):"-");
        // tv_status is filled from the item's loan status and tv_emi_Status from its EMI status.
        holder.tv_status.setText((currentItem.getLoanStatus() != null && !currentItem.getLoanStatus().equalsIgnoreCase(""))?(""+currentItem.getLoanStatus().trim()):"-");
        holder.tv_emi_Status.setText((currentItem.getEmiStatus() != null && !currentItem.getEmiStatus().equalsIgnoreCase(""))?(""+currentItem.getEmiStatus().trim()):"-");

        // Only "False", in any case, hides the button; any other value shows it.
        if (currentItem.getPayButton().equalsIgnoreCase("False")) {
            holder.bttnDetails.setVisibility(View.GONE);
        } else {
            holder.bttnDetails.setVisibility(View.VISIBLE);
        }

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

            // A null or empty constraint restores the full list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // The pattern is trimmed after the empty check, so a blank constraint becomes ""
                // and keeps every item.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Case-insensitive substring match on the title, e.g. "emi" keeps "EMI Plan".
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

            // Runs on the UI thread: hides the progress bar, swaps the list contents in place and
            // redraws all rows.
            mProgressBar.setVisibility(View.GONE);
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Caches the row's views so binding does not repeat the layout lookups.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_loan, tv_EWI, tv_amount,tv_cost,tv_status,tv_emi_Status;
        AppCompatButton bttnDetails;
        LinearLayout emi_details;
        AppCompatButton bttnstatus;
        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_loan = itemView.findViewById(R.id.tv_loan);
            tv_EWI = itemView.findViewById(R.id.tv_EWI);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_emi_Status = itemView.findViewById(R.id.tv_emi_Status);
            bttnDetails = itemView.findViewById(R.id.bttnDetails);
            emi_details = itemView.findViewById(R.id.emi_details);

        }
    }
}
