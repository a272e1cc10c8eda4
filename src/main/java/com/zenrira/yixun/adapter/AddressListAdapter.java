/*
 * Shows a list of addresses by name and reports which row the user taps. Each bind writes the
 * item's name and sets a click handler on the row's content area. That handler passes the row's
 * position and item to the OnAddressClickListener given at construction. setAddresses swaps in a
 * new list and redraws every row.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.AddressItem;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    private final String tag = "TAG";

    public interface OnAddressClickListener {
        /**
         * Receives the position the row had when it was bound, together with the AddressItem shown
         * there.
         */
        void onItemClick(int position, AddressItem item);
    }

    private List<AddressItem> addresses;
    private Context context;
    private OnAddressClickListener listener;

    public AddressListAdapter(Context context, List<AddressItem> addresses, OnAddressClickListener listener) {
        Log.i(tag, "AddressListAdapter:Success 11111");
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    private void onItemClick(int position, AddressItem item, View view) {
        // With no listener supplied, taps do nothing and the rows are inert.
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(tag, "AddressListAdapter:Success 2222");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.i(tag, "AddressListAdapter:Success 3333");
        AddressItem item = addresses.get(position);
        holder.nameText.setText(item.getName());
        // The lambda captures this bind's position and item; a recycled row gets a new lambda when
        // it is rebound, so taps follow the current data.
        holder.contentLayout.setOnClickListener(v -> onItemClick(position, item, v));
    }

    @Override
    public int getItemCount() {
        Log.i(tag, "AddressListAdapter:Success 4444");
        return addresses.size();
    }

    public void setAddresses(List<AddressItem> addresses) {
        // Only the list reference is replaced; notifyDataSetChanged rebinds every row, since no
        // change at item level is known.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ConstraintLayout contentLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            contentLayout = itemView.findViewById(R.id.cl_content);
        }
    }
}
