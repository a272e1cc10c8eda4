/*
 * Binds watch-history dramas to rows that show title, formatted creation time, episode progress
 * and cover, and opens the detail screen from each row's watch button. The adapter keeps the list
 * it is given by reference and never changes it. A click moves the drama one episode on, hands it
 * to DramaDetailActivity through that activity's static fields and then starts it in a new task.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.zenrira.yixun.newmod.episode.active.DramaDetailActivity;
import com.zenrira.yixun.newmod.shortplay.view.DrawVideoFullScreenActivity;
import com.zenrira.yixun.utils.TimeFormatter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class VideoHistoryAdapter extends RecyclerView.Adapter<VideoHistoryAdapter.ViewHolder> {

    private Context context;
    private final List<DJXDrama> dramas;
    private static final String TAG = DrawVideoFullScreenActivity.class.getSimpleName();

    public VideoHistoryAdapter(List<DJXDrama> dramas, Context context){
        this.dramas = dramas;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title; //标题
        ImageView cover; //封面
        TextView time; //时间
        Button watchButton;
        TextView total; //总集数，与观看到的进度，

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.videoTitle);//标题
            time = itemView.findViewById(R.id.videoTime);//时间
            cover = itemView.findViewById(R.id.videoPreview);//封面
            watchButton = itemView.findViewById(R.id.videoBelow);//观看按钮
            total = itemView.findViewById(R.id.videoTotal); //总集数

        }
    }

    @NonNull
    @Override
    public VideoHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_history_item_view,parent,false);
        return new VideoHistoryAdapter.ViewHolder(view);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context given to the constructor is
     * not an Activity.
     */
    private void launchActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openDramaDetail(DJXDrama drama, View view){
        // The increment is made on the DJXDrama object held in dramas, so the row's progress text
        // shows it on its next bind and each click adds one more; e.g. index 3 becomes 4 before
        // the detail screen opens.
        drama.index++;

        // Set before launchActivity so both values are in place when the new activity starts.
        DramaDetailActivity.drama = drama;
        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;
        launchActivity(context, DramaDetailActivity.class);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DJXDrama drama = dramas.get(position);

        // 将获取到的三个字段名称显示在界面上
        holder.title.setText(drama.title);
        holder.time.setText(TimeFormatter.format(drama.createTime));
        // e.g. total 80 and index 3 give 共80集 观看至3集; %s prints the numbers as they are.
        holder.total.setText(String.format("共%s集 观看至%s集",drama.total,drama.index));
        // Load image using Picasso
        Picasso.get().load(drama.coverImage).fetch(new Callback() {
            // fetch only puts the image into Picasso's cache; this second load then draws it into
            // the ImageView, scaled with fit().
            @Override
            public void onSuccess() {
                // A row bound to another drama since then keeps its own cover.
                if (holder.getBindingAdapterPosition() != position) {
                    return;
                }
                Picasso.get().load(drama.coverImage).fit().into(holder.cover);
            }

            // On failure nothing is set, so the ImageView keeps what it showed before, which for a
            // reused row is the earlier drama's cover.
            @Override
            public void onError(Exception e) {
            }
        });

        // 在onBindViewHolder方法中，创建一个点击事件监听器
        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当点击观看按钮时，进入一个新的页面
                openDramaDetail(drama,v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dramas.size();
    }


}
