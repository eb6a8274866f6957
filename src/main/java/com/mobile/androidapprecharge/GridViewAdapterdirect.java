/*
 * Lists team members as rows of ten text fields (ids, position, contact details, dates, type,
 * activation status, name) and lets the user narrow them by title. The shown list is the caller's
 * own list; a copy made at construction is the fixed pool that each search scans. performFiltering
 * builds the matching list in the background, and publishResults then hides the activity's
 * progress bar, refills the shown list in place and triggers a full rebind. During binding the
 * activation status cell gets its final wording and colour from the raw status value rather than
 * showing it directly.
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

public class GridViewAdapterdirect extends RecyclerView.Adapter<GridViewAdapterdirect.ExampleViewHolder> implements Filterable {

    /**
     * The caller's list object itself; publishResults clears and refills it, so the caller sees
     * each search result too.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Copy made once in the constructor; searching always starts from it, so clearing the search
     * restores every original row.
     */
    private List<GridItemUsercomm> exampleListFull;
    private Context mContext;
    ProgressBar mProgressBar;
    AlertDialog  alertDialog;
    GridViewAdapterdirect(Context context, List<GridItemUsercomm> exampleList) {
        this.exampleList = exampleList;
        this.exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must hold every id looked up in ExampleViewHolder, since each field is
        // written on bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_direct_slab, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // mContext must be an Activity or this cast throws. mProgressBar is looked up here and in
        // the constructor, so publishResults finds it before any bind.
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
        GridItemUsercomm currentItem = exampleList.get(position);

        // Null or "" shows "-"; other values are trimmed, so " 9876543210 " shows "9876543210" and
        // a value of only spaces shows blank.
        holder.tv_id.setText((currentItem.getId()!=null && !currentItem.getId().equalsIgnoreCase("")) ? (""+currentItem.getId().trim()):"-");
        holder.tv_userid.setText((currentItem.getUserId()!=null && !currentItem.getUserId().equalsIgnoreCase("")) ? (""+currentItem.getUserId().trim()):"-");
        holder.tv_position.setText((currentItem.getPosition()!=null && !currentItem.getPosition().equalsIgnoreCase("")) ? (""+currentItem.getPosition().trim()):"-");
        holder.tvEmail.setText((currentItem.getEmail()!=null && !currentItem.getEmail().equalsIgnoreCase("")) ? (""+currentItem.getEmail().trim()):"-");
        holder.tvMobile.setText((currentItem.getMobile()!=null && !currentItem.getMobile().equalsIgnoreCase("")) ? (""+currentItem.getMobile().trim()):"-");
        holder.tv_joining_date.setText((currentItem.getJoingDate()!=null && !currentItem.getJoingDate().equalsIgnoreCase("")) ? (""+currentItem.getJoingDate().trim()):"-");
        holder.tv_type.setText((currentItem.getMemberType()!=null && !currentItem.getMemberType().equalsIgnoreCase("")) ? (""+currentItem.getMemberType().trim()):"-");
        // This text is always replaced by the status check below, which sets either "In Active" or
        // "Active".
        holder.tv_activate_status.setText((currentItem.getActivationStatus()!=null && !currentItem.getActivationStatus().equalsIgnoreCase("")) ? (""+currentItem.getActivationStatus().trim()):"-");
        holder.tv_activated_date.setText((currentItem.getActivationDate()!=null && !currentItem.getActivationDate().equalsIgnoreCase("")) ? (""+currentItem.getActivationDate().trim()):"-");
        holder.tvName.setText((currentItem.getName()!=null && !currentItem.getName().equalsIgnoreCase("")) ? (""+currentItem.getName().trim()):"-");

        // Any case of "no", e.g. "NO", shows "In Active" in red. Every other value, including an
        // empty string or none, shows "Active" in jade.
        if("no".equalsIgnoreCase(currentItem.getActivationStatus())){
            holder.tv_activate_status.setText("In Active");
            holder.tv_activate_status.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));
        }else{
            holder.tv_activate_status.setText("Active");
            holder.tv_activate_status.setTextColor(mContext.getResources().getColor(R.color.jade));
        }

    }

    @Override
    public int getItemCount() {
        // Reflects the displayed list, so after a search that matches nothing the list shows no
        // rows.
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

            // No text means no narrowing: every item from the full set is returned in its original
            // order.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Trimmed and lowercased, so "  Ravi " and "ravi" search alike; text of only
                // spaces becomes "", which every title contains.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Case-insensitive substring test on the title, e.g. "ind" keeps a title of
                    // "India Team".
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
            // Clearing before adding avoids duplicates; the list object stays the same so the
            // caller's reference stays valid.
            exampleList.clear();
            exampleList.addAll((List) results.values);

            notifyDataSetChanged();
        }
    };

    /**
     * Looks up all ten cells once per inflated row so that binding, which runs on every scroll,
     * only sets text.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tv_userid;
        TextView tv_position;
        TextView tvEmail;
        TextView tvMobile;
        TextView tv_joining_date;
        TextView tv_type;
        TextView tv_activate_status;
        TextView tv_activated_date;
        TextView tvName;

        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_userid = itemView.findViewById(R.id.tv_userid);
            tv_position = itemView.findViewById(R.id.tv_position);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tv_joining_date = itemView.findViewById(R.id.tv_joining_date);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_activate_status = itemView.findViewById(R.id.tv_activate_status);
            tv_activated_date = itemView.findViewById(R.id.tv_activated_date);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
