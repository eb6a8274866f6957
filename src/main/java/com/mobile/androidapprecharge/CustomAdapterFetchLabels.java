/*
 * Binds each GridItem in a list to one fetch_label_row, with the item's name in the label view and
 * its value in the value view. The list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The label and value rows of a fetched bill. */
public class CustomAdapterFetchLabels extends RecyclerView.Adapter<CustomAdapterFetchLabels.ViewHolder> {
    private final Context mContext;
    private final ArrayList<GridItem> gridItems;

    /**
     * The context is used only to inflate rows, and the list is stored without copying.
     */
    public CustomAdapterFetchLabels(Context context, ArrayList<GridItem> gridItems) {
        mContext = context;
        this.gridItems = gridItems;
    }

    /**
     * Looks up both text views once per inflated row, so rebinding a recycled row only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final TextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fetch_label_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row reads its item by position on every bind, so a changed item shows its new text
        // when the row is bound again.
        holder.tvLabel.setText(gridItems.get(position).getName());
        holder.tvValue.setText(gridItems.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return gridItems.size();
    }
}
