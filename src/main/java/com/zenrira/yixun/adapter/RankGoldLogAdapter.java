package com.zenrira.yixun.adapter;

import android.content.Context;

import com.zenrira.yixun.Item.GoldLogItem;

import java.util.List;

/**
 * Gold log rows: what the change was for, when, and the signed amount.
 */
public class RankGoldLogAdapter extends ThreeColumnAdapter<GoldLogItem> {

    public RankGoldLogAdapter(Context context, List<GoldLogItem> items) {
        super(items);
    }

    @Override
    protected void bind(ViewHolder holder, GoldLogItem item, int position) {
        holder.firstText.setText(item.getMemo());
        holder.secondText.setText(item.getCreateTime());
        holder.thirdText.setText(item.getGold());
    }
}
