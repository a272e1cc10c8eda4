/*
 * Fills the shared three-column row from a list of users, one row per user.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;

import com.zenrira.yixun.data.User;
import com.zenrira.yixun.utils.TimeFormatter;

import java.util.List;

/**
 * Team member rows: the member's name, UID and the day they joined.
 */
public class MemberAdapter extends ThreeColumnAdapter<User> {

    public MemberAdapter(List<User> items, Context context) {
        super(items);
    }

    @Override
    protected void bind(ViewHolder holder, User item, int position) {
        holder.firstText.setText(item.getUsername());
        // %s prints whatever getUserId returns, so an id of 42 shows as "UID: 42".
        holder.secondText.setText(String.format("UID: %s", item.getUserId()));
        holder.thirdText.setText(TimeFormatter.format(item.getTimestamp()));
    }
}
