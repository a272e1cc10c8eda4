/*
 * Binds search results to rows that show title, formatted creation time, episode count and cover,
 * and opens the detail screen when a row's layoutParent area is tapped. The list is kept by
 * reference, so the search screen can swap its items in place and then call notifyDataSetChanged.
 * A cover is first fetched into Picasso's cache and drawn only if the holder is still bound at the
 * same position.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's own list object; this adapter only reads it.
     */
    private final List<DJXDrama> dramas;
    private int layoutType;
    private static final String TAG = DrawVideoFullScreenActivity.class.getSimpleName();


    public VideoSearchAdapter(List<DJXDrama> dramas, Context context, int layoutType){
        this.dramas = dramas;
        // SearchEpisodeActivity passes the application context, which is why launches from here
        // add FLAG_ACTIVITY_NEW_TASK.
        this.context = context;
        this.layoutType = layoutType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title; //标题
        ImageView cover; //封面
        TextView time; //时间
        LinearLayout container;
        TextView count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.videoSearchTitle);//标题
            time = itemView.findViewById(R.id.videoSearchTime);//时间
            cover = itemView.findViewById(R.id.videoSearchImg);//封面
            container = itemView.findViewById(R.id.layoutParent);//点击区域
            count = itemView.findViewById(R.id.videoSearchCount);//总集数

        }
    }

    @NonNull
    @Override
    public VideoSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_search_item_view,parent,false);
        return new VideoSearchAdapter.ViewHolder(view);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what lets startActivity run from a non-Activity context.
     */
    private void launchActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DJXDrama drama = dramas.get(position);

        // 将获取到的三个字段名称显示在界面上
        holder.title.setText(drama.title);
        holder.time.setText(TimeFormatter.format(drama.createTime));
        // e.g. a total of 60 shows as 共60集.
        holder.count.setText(String.format("共%s集",drama.total));

        // Load image using Picasso
        Picasso.get().load(drama.coverImage).fetch(new Callback() {
            // Runs after fetch has cached the image; the load below then draws it with fit().
            @Override
            public void onSuccess() {
                // A row bound to another drama since then keeps its own cover.
                if (holder.getBindingAdapterPosition() != position) {
                    return;
                }
                Picasso.get().load(drama.coverImage).fit().into(holder.cover);
            }

            // On failure the view keeps its previous image.
            @Override
            public void onError(Exception e) {
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are written before the launch so they are in place when the new
                // activity starts.
                DramaDetailActivity.drama = drama;
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;
                launchActivity(context, DramaDetailActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dramas.size();
    }
}
