/*
 * Shows a list of names with one row marked as selected, which is drawn with bold text, a white
 * background and a visible border view. The selected index lives in the adapter, and each bind
 * compares the row's position with it. A click on a row only reports the row's position to the
 * listener set through setOnItemClickListener. The adapter never moves the selection itself, so
 * the caller must call setSelectedPosition to move the highlight.
 */
package com.zenrira.yixun.newmod.shopping.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.utils.DebugLog;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class LeftListAdapter extends RecyclerView.Adapter<LeftListAdapter.ViewHolder> {
    private List<String> names;
    /**
     * Starts at 0, so the first row is highlighted before any call. A value outside 0..size-1
     * highlights no row.
     */
    private int selectedPosition = 0;// 默认选中项

    /**
     * Stays null until setOnItemClickListener is called, and clicks made before then are ignored.
     */
    private ItemClickListener clickListener;

    public LeftListAdapter(List<String> names) {
        this.names = names;
    }

    @NonNull
    @Override
    public LeftListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.left_list_item, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Rebinds every row, because both the previously selected row and the newly selected row have
     * to restyle.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged(); // 刷新数据显示
    }
    @Override
    public void onBindViewHolder(@NonNull LeftListAdapter.ViewHolder holder, int position) {
        holder.bind(names.get(position), position == selectedPosition);
        // Reads back the selected flag that bind has just set, so bind must run first. Both
        // branches set border visibility, typeface and background, because a recycled holder still
        // carries the styling of the row it showed before.
        if (holder.titleView.isSelected()){
            holder.borderView.setVisibility(View.VISIBLE);
            holder.titleView.setBackground(new ColorDrawable(Color.WHITE));
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        }else {
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
            holder.borderView.setVisibility(View.GONE);
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
        }

    }
    @Override
    public int getItemCount() {
        return names.size();
    }

    //点击事件
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View borderView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 取消背景，初始默认背景为透明
            itemView.setBackgroundColor(Color.TRANSPARENT);

            titleView = itemView.findViewById(R.id.type_text);
            borderView = itemView.findViewById(R.id.list_left_border);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it follows rows that have moved since they were bound.
                        int position = getAdapterPosition();
                        clickListener.onItemClick(position);
                    }
                }
            });
        }

        public void bind(String name , boolean isSelect) {
            DebugLog.logAll("名称="+name+",bool="+isSelect);
            titleView.setText(name);
            titleView.setSelected(isSelect);

        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
