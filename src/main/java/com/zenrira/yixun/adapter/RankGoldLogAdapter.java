package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.GoldLogItem;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Gold log rows: what the change was for, when, and the signed amount.
 */
public class RankGoldLogAdapter extends RecyclerView.Adapter<RankGoldLogAdapter.ViewHolder> {

    private Context context;
    private List<GoldLogItem> items;

    public RankGoldLogAdapter(Context context, List<GoldLogItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RankGoldLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);
        return new RankGoldLogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankGoldLogAdapter.ViewHolder holder, int position) {
        GoldLogItem item = items.get(position);
        holder.firstText.setText(item.getMemo());
        holder.secondText.setText(item.getCreateTime());
        holder.thirdText.setText(item.getGold());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.tv_1);
            secondText = itemView.findViewById(R.id.tv_2);
            thirdText = itemView.findViewById(R.id.tv_3);
        }
    }
}
