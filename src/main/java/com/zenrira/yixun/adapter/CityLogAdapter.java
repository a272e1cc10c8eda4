/*
 * Shows rows of two text columns from a list of CityLogItem, writing each item's first and second
 * column values into the row's two TextViews.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.CityLogItem;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class CityLogAdapter extends RecyclerView.Adapter<CityLogAdapter.ViewHolder> {

    private Context context;
    private List<CityLogItem> items;
    private final String tag = "dong_城市明细";

    public CityLogAdapter(Context context, List<CityLogItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public CityLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_log_item, parent, false);
        return new CityLogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityLogAdapter.ViewHolder holder, int position) {
        CityLogItem item = items.get(position);
        // Prefixing an empty string turns whatever the getter returns into text, so 12 shows as
        // "12" instead of reaching setText(int) as a resource id; a null value shows as "null".
        holder.firstText.setText("" + item.getFirstColumn());
        holder.secondText.setText("" + item.getSecondColumn());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.tv_1);
            secondText = itemView.findViewById(R.id.tv_2);
        }
    }
}
