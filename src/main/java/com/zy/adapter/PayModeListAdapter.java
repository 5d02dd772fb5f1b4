/*
 * Gives a grid one text cell per pay mode and passes a click on a cell, with its position, to the
 * listener.
 */
package com.zy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.listener.OnItemClickListener;
import com.zy.model.sdk.SdkPayParams;

import java.util.ArrayList;
import java.util.List;

/** The pay modes of the pay screen's grid, each shown by its name. */
public class PayModeListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setData runs.
     */
    private List<SdkPayParams.PayMode> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<SdkPayParams.PayMode> data) {
        // The given list is kept as is, not copied, and the grid is told to redraw.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SdkPayParams.PayMode getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when given; otherwise the platform's one-line list item is
        // inflated. In both cases the background, text and click listener are set again, so a
        // reused cell shows this position.
        TextView item = convertView != null ? (TextView) convertView : (TextView) LayoutInflater
                .from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        item.setBackgroundColor(0xFFE3F2FD);
        item.setText(getItem(position).getName());
        // The lambda captures this call's position, so a reused cell reports its new position.
        item.setOnClickListener(v -> mListener.onItemClick(v, position));
        return item;
    }
}
