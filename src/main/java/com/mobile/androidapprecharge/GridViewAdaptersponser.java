/*
 * Shows a list of GridItemUsercomm records in a RecyclerView, one row per item from the
 * row_layout_sponser_slab layout, and lets a text search narrow them. The constructor keeps the
 * caller's list as the displayed list and a copy as the unfiltered source. The filter searches
 * that copy by title, then rewrites the displayed list in place, so the caller's list changes too,
 * and all rows are redrawn. Binding a row also records the host screen's progress bar, which
 * publishing a filter result hides.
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

public class GridViewAdaptersponser extends RecyclerView.Adapter<GridViewAdaptersponser.ExampleViewHolder> implements Filterable {

    private List<GridItemUsercomm> exampleList;
    /**
     * Copy taken at construction, so items added to the caller's list later are never searched by
     * the filter.
     */
    private List<GridItemUsercomm> exampleListFull;
    private Context mContext;
    AlertDialog alertDialog;
    ProgressBar mProgressBar;

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tvAmount;
        TextView tvComm,tvDate,tvCost,tvbalance,tvmember;
        TextView tv_type;


        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_id = itemView.findViewById(R.id.tv_id);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvComm = itemView.findViewById(R.id.tvComm);
            tvCost=itemView.findViewById(R.id.tvCost);
            tvbalance=itemView.findViewById(R.id.tvbalance);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvmember=itemView.findViewById(R.id.tvmember);
        }
    }

    /**
     * The context must be an Activity, because binding casts it to one.
     */
    GridViewAdaptersponser(Context context, List<GridItemUsercomm> exampleList) {
        this.exampleList = exampleList;
        this.exampleListFull = new ArrayList<>(exampleList);
        this.mContext = context;
    }

    @Override
    public GridViewAdaptersponser.ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_sponser_slab, parent, false);
        return new ExampleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // Looked up again on every bind, so publishResults only finds it once at least one row has
        // been shown.
        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
        GridItemUsercomm currentItem = exampleList.get(position);
        // Null or empty values show "-" and others are trimmed, so a value of only spaces passes
        // the check and shows as an empty string.
        holder.tv_id.setText((currentItem.getId() != null && !currentItem.getId().equalsIgnoreCase("")) ? "" + currentItem.getId().trim() : "-");
        holder.tvAmount.setText((currentItem.getAmount() != null && !currentItem.getAmount().equalsIgnoreCase("")) ? "" + currentItem.getAmount().trim() : "-");
        holder.tvCost.setText((currentItem.getCost() != null && !currentItem.getCost().equalsIgnoreCase("")) ? "" + currentItem.getCost().trim() : "-");

        holder.tvbalance.setText((currentItem.getBalance() != null && !currentItem.getBalance().equalsIgnoreCase("")) ? "" + currentItem.getBalance().trim() : "-");

        holder.tvDate.setText((currentItem.getActivationDate() != null && !currentItem.getActivationDate().equalsIgnoreCase("")) ? "" + currentItem.getActivationDate().trim() : "-");

        holder.tvmember.setText((currentItem.getCrUsers() != null && !currentItem.getCrUsers().equalsIgnoreCase("")) ? "" + currentItem.getCrUsers().trim() : "-");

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

            // An empty query puts every item from the copy back.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // The query is lowercased and trimmed, so " Abc " becomes "abc" and matches a
                // title such as "xABCy" once that title is lowercased too.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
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
            // The progress bar is only looked up once a row has been bound
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Clearing and refilling keeps the same list object that the adapter and caller share,
            // rather than swapping in the result list.
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

}
