package com.zenrira.yixun.adapter;

import android.content.Context;

import com.zenrira.yixun.Item.WithdrawItem;

import java.util.List;

/**
 * Withdrawal rows: the amount, when it was asked for, and its state (0 waiting, 1 paid, 2 refused).
 */
public class WithdrawLogAdapter extends ThreeColumnAdapter<WithdrawItem> {

    public WithdrawLogAdapter(Context context, List<WithdrawItem> items) {
        super(items);
    }

    @Override
    protected void bind(ViewHolder holder, WithdrawItem item, int position) {
        holder.firstText.setText(String.format("提现%s元", item.getMoney()));
        holder.secondText.setText(item.getCreateTime());
        holder.thirdText.setText("1".equals(item.getStatus()) ? "已到账" : "2".equals(item.getStatus()) ? "已拒绝" : "审核中");
    }
}
