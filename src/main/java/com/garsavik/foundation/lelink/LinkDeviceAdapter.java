/*
 * Binds a list of ClingDevice entries to rows that show each device name and pass row taps to an
 * OnLinkListener. The list is kept by reference, so changes made by its owner appear after any of
 * the notify methods, and clearDeviceList empties that same list. When isHistory is true, at most
 * three rows are shown.
 */
package com.garsavik.foundation.lelink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.tv.entity.ClingDevice;

import java.util.List;

public class LinkDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ClingDevice> list;
    private boolean isHistory;
    private LayoutInflater mInflater;
    private OnLinkListener browseListener;

    public LinkDeviceAdapter(Context context, List<ClingDevice> list, boolean isHistory, LayoutInflater mInflater, OnLinkListener listener) {
        this.context = context;
        this.list = list;
        this.isHistory = isHistory;
        this.mInflater = mInflater;
        this.browseListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkDeviceHolder(LayoutInflater.from(context).inflate(R.layout.layout_link_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        LinkDeviceHolder linkHolder = (LinkDeviceHolder) holder;
        ClingDevice device = list.get(position);
        if (device == null) return;
        String deviceName = device.getName();
        linkHolder.linkName.setText(deviceName);
        linkHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device is read from the list at tap time using the bound position;
                // browseListener must be non-null, as no check is made.
                browseListener.itemClick(list.get(position));
            }
        });
    }

    private static class LinkDeviceHolder extends RecyclerView.ViewHolder {
        private TextView linkName;

        public LinkDeviceHolder(@NonNull View itemView) {
            super(itemView);
            linkName = itemView.findViewById(R.id.tv_link_device_name);
        }
    }

    public void clearInfo() {
        this.notifyDataSetChanged();
    }

    public void clearDeviceList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The device argument is ignored; this method, clearInfo and setStatus only redraw every row.
     */
    public void setSelectInfo(ClingDevice device) {
        this.notifyDataSetChanged();
    }

    public void setStatus() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // History lists are capped at three rows: with five devices this returns 3, with two it
        // returns 2.
        if (isHistory && list.size() > 3) {
            return 3;
        }
        return list == null ? 0 : list.size();
    }

    public interface OnLinkListener {
        void itemClick(ClingDevice device);
    }
}
