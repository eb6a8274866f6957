/*
 * Fills one row per GridItem with a level label, a member count and active and inactive counts,
 * all taken from the item's fields.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** LevelReport's grid of levels: level, member count, active and inactive members. */
public class GridViewAdapterLevelReport extends ArrayAdapter<GridItem> {
    private final int layoutResourceId;
    /**
     * Not final, because setGridData replaces it. The ArrayAdapter's own list stays the one passed
     * to the constructor, so getCount and getView read this field instead.
     */
    private ArrayList<GridItem> mGridData;

    public GridViewAdapterLevelReport(Context context, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(context, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        // notifyDataSetChanged makes the grid call getCount and getView again over the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_level)).setText("Level " + item.getTitle());
        ((TextView) row.findViewById(R.id.tv_count)).setText("Members: " + item.getOpcode());
        ((TextView) row.findViewById(R.id.tv_active)).setText("Active: " + item.getActive());
        ((TextView) row.findViewById(R.id.tv_inactive)).setText("Inactive: " + item.getDeactive());
        return row;
    }
}
