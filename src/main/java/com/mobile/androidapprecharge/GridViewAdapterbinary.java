/*
 * Shows a list of GridItemUsercomm records as rows of six text fields (id, amount, commission,
 * cost, balance, date) and narrows them by a text search. The constructor keeps the caller's list
 * as the shown list and copies it as the full set. The filter searches that full set off the main
 * thread, then publishResults rewrites the shown list in place, hides the activity's progress bar
 * and has the RecyclerView redraw. onBindViewHolder and getItemCount read only the shown list, so
 * the screen reflects the last published search.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

public class GridViewAdapterbinary extends RecyclerView.Adapter<GridViewAdapterbinary.ExampleViewHolder> implements Filterable {

    /**
     * The same list object the caller passed in, not a copy, so each published search result also
     * changes the caller's list.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Snapshot taken once at construction; every search runs over it, so rows dropped by one
     * search come back on the next, and items the caller adds later are never searched.
     */
    private List<GridItemUsercomm> exampleListFull;
    private Context mContext;
    ProgressBar mProgressBar;
    AlertDialog  alertDialog;
    GridViewAdapterbinary(Context context, List<GridItemUsercomm> exampleList) {
        this.exampleList = exampleList;
        this.exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout__binary_income, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // mContext must be an Activity or this cast throws. mProgressBar is looked up here and in
        // the constructor, so publishResults finds it before any bind.
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
        GridItemUsercomm currentItem = exampleList.get(position);

        // Null or exactly empty shows "-"; anything else is trimmed, so " 250 " shows "250" while
        // "   " passes the check and shows blank.
        holder.tv_id.setText((currentItem.getId()!=null && !currentItem.getId().equalsIgnoreCase("")) ? (""+currentItem.getId().trim()):"-");
        holder.tvAmount.setText((currentItem.getAmount()!=null && !currentItem.getAmount().equalsIgnoreCase("")) ? (""+currentItem.getAmount().trim()):"-");
        holder.tvComm.setText((currentItem.getCommission()!=null && !currentItem.getCommission().equalsIgnoreCase("")) ? (""+currentItem.getCommission().trim()):"-");
        holder.tvCost.setText((currentItem.getCost()!=null && !currentItem.getCost().equalsIgnoreCase("")) ? (""+currentItem.getCost().trim()):"-");
        holder.tvbalance.setText((currentItem.getBalance()!=null && !currentItem.getBalance().equalsIgnoreCase("")) ? (""+currentItem.getBalance().trim()):"-");
        holder.tvDate.setText((currentItem.getActivationDate()!=null && !currentItem.getActivationDate().equalsIgnoreCase("")) ? (""+currentItem.getActivationDate().trim()):"-");

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so it shrinks with a search and stays in step with what
        // publishResults last wrote.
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

            // Null or empty text restores every item; a constraint of only spaces does too, since
            // it trims to "" and every title contains "".
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Case-insensitive substring match on the title: "bon" matches "Daily BONUS".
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
            mProgressBar.setVisibility(View.GONE);
            // Clearing and refilling keeps the list object the caller holds; notifyDataSetChanged
            // must follow so the RecyclerView rebinds against the new size.
            exampleList.clear();
            exampleList.addAll((List) results.values);

            notifyDataSetChanged();
        }
    };

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tvAmount;
        TextView tvComm;
        TextView tvCost;
        TextView tvbalance;
        TextView tvDate;
        TextView tv_type;

        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_id = itemView.findViewById(R.id.tv_id);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvComm = itemView.findViewById(R.id.tvComm);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvbalance = itemView.findViewById(R.id.tvbalance);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
