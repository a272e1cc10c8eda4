/*
 * Shows task rows, each with a title, a description, a completed/total count and a remote image,
 * and reports a tap on a row's button by its position. The list is held by reference and replaced
 * whole through setTasks, which rebinds every row. Each image loads in two steps: a fetch first,
 * then, if the row still has the same position, a fitted load into its image view.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.newmod.ks.entity.MyTaskItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<MyTaskItem> list;
    public interface OnTaskClickListener {
        void onTaskClick(int pos);
    }
    /**
     * Null until setOnTaskClickListener is called, and taps before then do nothing.
     */
    private OnTaskClickListener listener;
    /**
     * list must not be null, since getItemCount reads its size.
     */
    public MyTaskAdapter(List<MyTaskItem> list , Activity activity , Context context) {
        this.activity = activity;
        this.context = context;
        this.list = list;
    }
    @Override
    public void onBindViewHolder(@NonNull MyTaskAdapter.ViewHolder holder, int position) {
        MyTaskItem item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        // For 3 completed out of 10 total, the row shows 3/10.
        holder.content.setText(String.format("%s/%s" , item.getCompleted() , item.getTotal()));
        // holder.image is only set from onSuccess by a second chain; nothing clears it first, so a
        // recycled holder keeps its old image until then, or for good on failure. An answer for a
        // row bound to another item since then is dropped.
        Picasso.get()
                .load(item.getImageUrl())
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        if (holder.getBindingAdapterPosition() != position) {
                            return;
                        }
                        // Picasso's fetch warms its cache, so this second request for the same URL
                        // can be served from it; fit() waits for the view to be measured and
                        // scales the image to its size.
                        Picasso.get()
                                .load(item.getImageUrl())
                                .fit().into(holder.image);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    @NonNull
    @Override
    public MyTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_task_item_view, parent, false);
        return new ViewHolder(view);
    }

    /***********
     /* 填充数据
     */
    public void setTasks(List<MyTaskItem> tasks) {
      // Keeps the caller's own list, so later edits to it reach the screen only after another
      // notify call.
      this.list = tasks;
        // 1. 通知适配器数据发生变化
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView desc ;
        private Button button ;
        private TextView content ;
        private ImageView image ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.task_title);
            desc = itemView.findViewById(R.id.task_desc);
            button = itemView.findViewById(R.id.task_btn);
            content = itemView.findViewById(R.id.text_content);
            image  = itemView.findViewById(R.id.task_img);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Read at tap time so it reflects moves since binding; while the row has
                        // no adapter position it is RecyclerView.NO_POSITION (-1), which is passed
                        // on unchanged.
                        int position = getAdapterPosition();
                        listener.onTaskClick(position);
                    }
                }
            });
        }
    }
}
