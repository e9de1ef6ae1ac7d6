/*
 * Feeds a list view with place search results, showing each place's title and snippet in one row.
 * The highlighted row is tracked by index: showSelect stores it and triggers a redraw, and getView
 * colours each title by comparing the row's position with that index.
 */
package com.zennorel.amaplib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zennorel.amaplib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of the picker: name and address; the chosen one is shown in the accent colour.
 */
public class MyLocationAdapter extends BaseAdapter {

    private final Context context;
    private List<PoiItem> data;
    /**
     * -1 matches no row, so nothing is highlighted until showSelect is called. setData does not
     * reset it, so the same position stays highlighted in the new list.
     */
    private int selected = -1;

    public MyLocationAdapter(Context context, List<PoiItem> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setData(ArrayList<PoiItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void showSelect(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, and a view is inflated only when none is handed back, so every
            // field below, including the title colour, must be set on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        }
        PoiItem item = data.get(position);
        TextView title = convertView.findViewById(R.id.location_title);
        title.setText(item.getTitle());
        title.setTextColor(context.getResources().getColor(position == selected ? R.color.color_25D3D1 : R.color.color_282828));
        ((TextView) convertView.findViewById(R.id.location_address)).setText(item.getSnippet());
        return convertView;
    }
}
