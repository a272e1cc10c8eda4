package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.data.User;
import com.zenrira.yixun.utils.TimeFormatter;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Team member rows: the member's name, UID and the day they joined.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    private Context context;
    private List<User> items;

    public MemberAdapter(List<User> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);
        return new MemberAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberAdapter.ViewHolder holder, int position) {
        User item = items.get(position);
        holder.firstText.setText(item.getUsername());
        holder.secondText.setText(String.format("UID: %s", item.getUserId()));
        holder.thirdText.setText(TimeFormatter.format(item.getTimestamp()));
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
