package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.WithdrawItem;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Withdrawal rows: the amount, when it was asked for, and its state (0 waiting, 1 paid, 2 refused).
 */
public class WithdrawLogAdapter extends RecyclerView.Adapter<WithdrawLogAdapter.ViewHolder> {

    private Context context;
    private List<WithdrawItem> items;

    public WithdrawLogAdapter(Context context, List<WithdrawItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public WithdrawLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);
        return new WithdrawLogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawLogAdapter.ViewHolder holder, int position) {
        WithdrawItem item = items.get(position);
        holder.firstText.setText(String.format("提现%s元", item.getMoney()));
        holder.secondText.setText(item.getCreateTime());
        holder.thirdText.setText("1".equals(item.getStatus()) ? "已到账" : "2".equals(item.getStatus()) ? "已拒绝" : "审核中");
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
