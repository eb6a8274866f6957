/*
 * GridViewAdapterSingleLevelReport1 is a RecyclerView adapter that lists GridItemLevel members
 * with their name, username and join date, and an icon chosen by status and gender. When a member
 * has a number, it offers WhatsApp and phone-call buttons. Filtering matches the status text
 * against a snapshot taken at construction and rewrites the displayed list in place, then hides
 * the Activity's progress bar.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext must be an Activity, because the constructor and onBindViewHolder cast it to find
 * R.id.progressBar.
 */
public class GridViewAdapterSingleLevelReport1 extends RecyclerView.Adapter<GridViewAdapterSingleLevelReport1.ExampleViewHolder> implements Filterable {

    /**
     * This is the caller's list instance; publishResults clears and refills it, so filtering also
     * changes the caller's list.
     */
    private List<GridItemLevel> exampleList;
    /**
     * A copy taken once at construction; the filter always starts from it, so items the caller
     * adds later are never filtered in.
     */
    private List<GridItemLevel> exampleListFull;
    private Context mContext;
    /**
     * The progress bar belongs to the Activity, and publishing filter results hides it.
     */
    ProgressBar mProgressBar;

    /**
     * Caches one row's views for reuse by RecyclerView.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView etName; TextView etUsername;TextView dateOfJoin;
        ImageView grid_item_image_status; ImageView imgCall;ImageView imgWhatsapp;
        ExampleViewHolder(View itemView) {
            super(itemView);
            etName = itemView.findViewById(R.id.etName);
            etUsername = itemView.findViewById(R.id.etUsername);
            dateOfJoin = itemView.findViewById(R.id.dateOfJoin);
            grid_item_image_status=(ImageView) itemView.findViewById(R.id.grid_item_image_status);
            imgCall=(ImageView) itemView.findViewById(R.id.imgCall);
            imgWhatsapp=(ImageView) itemView.findViewById(R.id.imgWhatsapp);
        }
    }

    GridViewAdapterSingleLevelReport1(Context mContext,List<GridItemLevel> exampleList) {
        this.exampleList = exampleList;
        exampleListFull = new ArrayList<>(exampleList);
        this.mContext=mContext;
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, as RecyclerView
        // requires.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout_single_level_report, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        mProgressBar=((Activity) mContext).findViewById(R.id.progressBar);
        GridItemLevel currentItem = exampleList.get(position);
        holder.etName.setText(Html.fromHtml(""+currentItem.getName()));
        holder.etUsername.setText(Html.fromHtml(currentItem.getUsername()));
        holder.dateOfJoin.setText(Html.fromHtml(currentItem.getAdddate()));
        // Status "no" in any case selects a red icon and anything else a green one; gender "male"
        // selects the male icon and any other value the female one.
        if (currentItem.getStatus().equalsIgnoreCase("no")) {
            if (currentItem.getGender().equalsIgnoreCase("male")) {
                holder.grid_item_image_status.setImageResource(R.drawable.redmale);
            } else {
                holder.grid_item_image_status.setImageResource(R.drawable.redfemale);
            }
        }else {
            if (currentItem.getGender().equalsIgnoreCase("male")) {
                holder.grid_item_image_status.setImageResource(R.drawable.greenmale);
            } else {
                holder.grid_item_image_status.setImageResource(R.drawable.greenfemale);
            }
        }
        // Both contact icons are set to GONE or VISIBLE on every bind, because recycled holders
        // keep the visibility from their previous item.
        if (currentItem.getNumber().equalsIgnoreCase("")) {
            holder.imgWhatsapp.setVisibility(View.GONE);
            holder.imgCall.setVisibility(View.GONE);
        }else {

            holder.imgWhatsapp.setVisibility(View.VISIBLE);
            holder.imgCall.setVisibility(View.VISIBLE);
        }
        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String whatsAppRoot="http://api.whatsapp.com/";
                    // The member's number is appended after the fixed prefix shown, and the result
                    // becomes the phone query of the chat link.
                    whatsAppRoot=whatsAppRoot+"send?phone="+"+91"+currentItem.getNumber();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(whatsAppRoot));
                    mContext.startActivity(sendIntent);
                }
                catch(Exception e)
                {
                    // Any failure to open the link, such as no app handling it, only shows this
                    // toast.
                    Toast.makeText(mContext,"WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL needs the CALL_PHONE runtime permission; the adapter only checks it
                // and never requests it, so without it the user gets a toast.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + currentItem.getNumber()));
                    mContext.startActivity(callIntent);
                }
                else
                {
                    Toast.makeText(mContext,"You don't assign permission.",Toast.LENGTH_SHORT).show();
                }
            }
        });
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
            // performFiltering runs on Filter's worker thread and only builds a new list, leaving
            // the displayed list untouched until publishResults.
            List<GridItemLevel> filteredList = new ArrayList<>();

            // A null or empty constraint restores every item from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // The constraint is lowercased and trimmed, then matched as a substring of the
                // lowercased status, e.g. " YES" becomes "yes" and matches both "Yes" and "yes".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemLevel item : exampleListFull) {
                    if (item.getStatus().toLowerCase().contains(filterPattern)) {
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
            // Runs on the UI thread and replaces the contents of exampleList in place rather than
            // swapping the reference.
            mProgressBar.setVisibility(View.GONE);
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
