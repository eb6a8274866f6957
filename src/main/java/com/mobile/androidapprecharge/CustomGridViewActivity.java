/*
 * Adapts two parallel arrays, labels and drawable ids, to a GridView, one gridview_layout cell per
 * label.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** The icon-and-label grid of the home and MLM menus. */
public class CustomGridViewActivity extends BaseAdapter {
    private final Context mContext;
    /**
     * The cell count follows this array, so gridViewImageId must be at least as long or binding a
     * cell past its end throws.
     */
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, because the arrays carry no other key.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused as is, and only its text and image are reset below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.android_gridview_text)).setText(gridViewString[i]);
        ((ImageView) view.findViewById(R.id.android_gridview_image)).setImageResource(gridViewImageId[i]);
        return view;
    }
}
