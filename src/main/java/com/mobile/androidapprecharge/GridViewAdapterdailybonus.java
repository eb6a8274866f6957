/*
 * Lists GridItemUsercomm records in the daily bonus row layout, filling six text fields per row,
 * and supports narrowing the list by title. Two lists drive it: the caller's own list, which is
 * what gets displayed and is rewritten in place by each search, and a copy made in the constructor
 * that every search reads from. A search runs performFiltering in the background, then
 * publishResults on the main thread swaps the displayed contents, hides the progress bar found in
 * the host activity and signals the RecyclerView to rebind every row.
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

public class GridViewAdapterdailybonus extends RecyclerView.Adapter<GridViewAdapterdailybonus.ExampleViewHolder> implements Filterable {

    /**
     * Held by reference from the constructor, so clearing it in publishResults empties the
     * caller's list as well.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Full set for searching; fixed at construction and never refreshed, so the search only ever
     * sees the items present then.
     */
    private List<GridItemUsercomm> exampleListFull;
    private Context mContext;
    ProgressBar mProgressBar;
    AlertDialog  alertDialog;
    GridViewAdapterdailybonus(Context context, List<GridItemUsercomm> exampleList) {
        this.exampleList = exampleList;
        this.exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout__daily_bonus, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // mContext must be an Activity or this cast throws. mProgressBar is looked up here and in
        // the constructor, so publishResults finds it before any bind.
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
        GridItemUsercomm currentItem = exampleList.get(position);

        // Each field falls back to "-" when null or equal to ""; otherwise leading and trailing
        // spaces are cut, e.g. "  12.50" becomes "12.50".
        holder.tv_id.setText((currentItem.getId()!=null && !currentItem.getId().equalsIgnoreCase("")) ? (""+currentItem.getId().trim()):"-");
        holder.tvAmount.setText((currentItem.getAmount()!=null && !currentItem.getAmount().equalsIgnoreCase("")) ? (""+currentItem.getAmount().trim()):"-");
        holder.tvComm.setText((currentItem.getCommission()!=null && !currentItem.getCommission().equalsIgnoreCase("")) ? (""+currentItem.getCommission().trim()):"-");
        holder.tvCost.setText((currentItem.getCost()!=null && !currentItem.getCost().equalsIgnoreCase("")) ? (""+currentItem.getCost().trim()):"-");
        holder.tvbalance.setText((currentItem.getBalance()!=null && !currentItem.getBalance().equalsIgnoreCase("")) ? (""+currentItem.getBalance().trim()):"-");
        holder.tvDate.setText((currentItem.getActivationDate()!=null && !currentItem.getActivationDate().equalsIgnoreCase("")) ? (""+currentItem.getActivationDate().trim()):"-");



    }

    @Override
    public int getItemCount() {
        // Size of the displayed list, which after a search holds only the matching items.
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

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Both sides are lowercased, so "DAILY" and "daily" give the same matches; spaces
                // around the typed text are ignored.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Keeps an item when its lowercased title contains the pattern anywhere, in
                    // the full set's order.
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
            // Replaces contents instead of reassigning the field, so the caller's reference sees
            // the result; the redraw after it is needed because the size may change.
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
