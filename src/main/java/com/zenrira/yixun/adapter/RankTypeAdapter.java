/*
 * Fills the shared three-column row from ranking items.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;

import com.zenrira.yixun.Item.RankItem;

import java.util.List;

/**
 * Ranking rows: the place, the user and the figure ranked.
 */
public class RankTypeAdapter extends ThreeColumnAdapter<RankItem> {

    public RankTypeAdapter(Context context, List<RankItem> items) {
        super(items);
    }

    @Override
    protected void bind(ViewHolder holder, RankItem item, int position) {
        // The place comes from the row's position, not the item, so the list must already be in
        // rank order; position 0 shows "1".
        holder.firstText.setText(String.valueOf(position + 1));
        holder.secondText.setText(item.getNickname());
        holder.thirdText.setText(item.getNum());
    }
}
