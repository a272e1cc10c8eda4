package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.RankItem;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Ranking rows: the place, the user and the figure ranked.
 */
public class RankTypeAdapter extends RecyclerView.Adapter<RankTypeAdapter.ViewHolder> {

    private Context context;
    private List<RankItem> items;

    public RankTypeAdapter(Context context, List<RankItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RankTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);
        return new RankTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankTypeAdapter.ViewHolder holder, int position) {
        RankItem item = items.get(position);
        holder.firstText.setText(String.valueOf(position + 1));
        holder.secondText.setText(item.getNickname());
        holder.thirdText.setText(item.getNum());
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
