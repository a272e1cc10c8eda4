/*
 * Base for the three-column list rows. It inflates log_item, looks up tv_1 to tv_3 once per row in
 * the holder, and on each bind hands the item at that position to the subclass's bind, which sets
 * the three texts.
 */
package com.zenrira.yixun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Log rows of three columns (log_item), each filled from one item by the subclass.
 */
public abstract class ThreeColumnAdapter<T> extends RecyclerView.Adapter<ThreeColumnAdapter.ViewHolder> {

    /**
     * Held by reference and read on each bind and count, so the owner must notify the adapter
     * after changing it.
     */
    protected final List<T> items;

    protected ThreeColumnAdapter(List<T> items) {
        this.items = items;
    }

    /** Fills the row of the item at the position. */
    protected abstract void bind(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's XML layout params apply, while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once when the row is made, so binding does no view search.
            firstText = itemView.findViewById(R.id.tv_1);
            secondText = itemView.findViewById(R.id.tv_2);
            thirdText = itemView.findViewById(R.id.tv_3);
        }
    }
}
