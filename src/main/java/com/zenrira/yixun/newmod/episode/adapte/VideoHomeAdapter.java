/*
 * Fills home-screen rows with a drama's cover, title, total episode count and estimated earning,
 * and opens the detail screen when a row is tapped. The earning is the per-episode award from
 * UserInfoManager's user config times the episode count, read and parsed again on every bind. A
 * tap hands the drama over through DramaDetailActivity's static fields and then launches it with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.episode.active.DramaDetailActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class VideoHomeAdapter extends RecyclerView.Adapter<VideoHomeAdapter.ViewHolder> {

    private Context context;
    private List<DJXDrama> dramas;
    private FragmentManager fragmentManager;

    public VideoHomeAdapter(Context context, List<DJXDrama> dramas){
        this.context = context;
        this.dramas = dramas;
        this.fragmentManager = fragmentManager;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover; //封面
        TextView name; //标题
        TextView expectedGold; //预估可赚
        TextView total; //总集数
        LinearLayout itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.videoImg);//封面
            name = itemView.findViewById(R.id.videoName);//标题
            expectedGold = itemView.findViewById(R.id.Expected_gold);//预估可赚
            total = itemView.findViewById(R.id.videoTotal); //总集数
            itemLayout = itemView.findViewById(R.id.videoItemView);
        }
    }

    @NonNull
    @Override
    public VideoHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_home_item_view,parent,false);
        return new VideoHomeAdapter.ViewHolder(view);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the launch when context is not an Activity.
     */
    private void launchActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DJXDrama drama = dramas.get(position);

        // Load image using Picasso
        Picasso.get().load(drama.coverImage).fetch(new Callback() {
            // Runs once fetch has cached the image; the load below then draws it, scaled to the
            // view with fit().
            @Override
            public void onSuccess() {
                // A row bound to another drama since then keeps its own cover.
                if (holder.getBindingAdapterPosition() != position) {
                    return;
                }
                Picasso.get().load(drama.coverImage).fit().into(holder.cover);
            }

            // A failed load sets nothing, so the cover keeps whatever the reused view last showed.
            @Override
            public void onError(Exception e) {
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are written before the launch so they are in place when the new
                // activity starts.
                DramaDetailActivity.drama = drama;
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;
                launchActivity(context, DramaDetailActivity.class);
            }
        });

        Log.d("dong_首页","ddd");

        holder.name.setText(drama.title);
        // The award arrives as a string; Double.parseDouble throws NumberFormatException for
        // non-numeric text and NullPointerException for null, which would stop this bind.
        String dew = UserInfoManager.getInstance().getUserConfig().getSkitsAward();
        double dramaE = Double.parseDouble(dew);
        double v = dramaE * drama.total;
        // The cast truncates toward zero: an award of 0.5 and 81 episodes give 40.5, shown as
        // 预估可赚40元.
        int amoun = (int) v;
        holder.expectedGold.setText(String.format("预估可赚%s元",amoun));
        // The four tabs only space the count from the finished label, e.g. 共80集 followed by 已完结.
        holder.total.setText(String.format("共%s集\t\t\t\t已完结",drama.total));
        // setTextSize(float) takes sp, so the count is set to 12 sp on every bind.
        holder.total.setTextSize(12);


    }

    @Override
    public int getItemCount() {
        return dramas.size();
    }
}
