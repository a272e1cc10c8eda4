/*
 * Shows drama category names; tapping one loads that category from the DJX SDK and writes the
 * result into DramaTypeVideoActivity's static fields. fromHome picks the mode: on the home screen
 * the first successful load launches DramaTypeVideoActivity, while on the category screen the
 * tapped row is highlighted and an empty-state view follows the result. The public static fields
 * are shared by every instance: selectedType and selectedParent track the highlight,
 * typeActivityLaunched stops repeat launches, and recyclerView must be set from outside for the
 * delayed refresh to run. A tap does nothing while the SDK has not started.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.zenrira.yixun.newmod.episode.active.DramaTypeVideoActivity;
import com.zenrira.yixun.utils.JsonUtils;
import com.yxrj.meilixiangc.R;

import java.util.List;
import java.util.Objects;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.ViewHolder> {

    private Context context;

    private final List<String> types;
    private boolean fromHome;
    private LinearLayout emptyView;

    /**
     * Never assigned in this class; while it is null the delayed refresh after a load is skipped.
     */
    public static RecyclerView recyclerView;
    /**
     * Layout of the highlighted row, set to white again when a different type is chosen.
     */
    public static LinearLayout selectedParent;
    /**
     * Set after the first home-mode launch and never cleared in this class, so later home taps
     * only update the shared data.
     */
    public static boolean typeActivityLaunched;
    /**
     * Last loaded category; onBindViewHolder compares it to pick the highlighted row and the load
     * callback compares it to ignore a repeat tap.
     */
    public static String selectedType;


    public VideoTypeAdapter(List<String> types, Context context, boolean fromHome, LinearLayout emptyView) {
        this.types = types;
        this.context = context;
        this.fromHome = fromHome;
        this.emptyView = emptyView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title; //标题
        LinearLayout parent; //点击区域
        TextView separator;//分割线

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_type_item);
            parent = itemView.findViewById(R.id.video_type_parent);
            separator = itemView.findViewById(R.id.breadcrumb_separator1);
        }
    }

    @NonNull
    @Override
    public VideoTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_type_item_view,parent,false);
        return new VideoTypeAdapter.ViewHolder(view);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity.
     */
    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadDramasByType(String type, ViewHolder holder, View v) {

        // Without a started SDK the tap is ignored and no callback runs.
        if (DJXSdk.isStartSuccess()) {
            DJXSdk.service().requestDramaByCategory(type, 1, 5, 1, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onSuccess(List<? extends DJXDrama> dramas, @Nullable DJXOthers djxOthers) {

                    if (fromHome) {
                        if (!typeActivityLaunched) {
                            Log.i("dong_222", "1:" + typeActivityLaunched);
                            launchActivity(DramaTypeVideoActivity.class);
                            typeActivityLaunched = true;
                        }
                    } else {
                        // Hidden first, so it reappears only when a different type comes back with
                        // an empty list.
                        emptyView.setVisibility(View.GONE);//隐藏文本框
                        // A repeat tap on the current type returns here, before any shared list or
                        // field is touched.
                        if (type.equals(selectedType)){//一样点不响应
                            return;
                        }

                        if(dramas.isEmpty()){//空就显示文本框
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // The type always differs here because of the return above. When no type
                        // was selected before, the check fails and the new row gets its highlight
                        // only when it is next bound.
                        if (JsonUtils.isNotNull(selectedParent) && JsonUtils.isNotNull(selectedType) && !type.equals(selectedType)) {
                            selectedParent.setBackgroundColor(Color.WHITE);
                            holder.parent.setBackgroundColor(ContextCompat.getColor(holder.parent.getContext(), R.color.readBgColor2));
                            selectedParent = holder.parent;
                        }
                    }
                    // Both modes reach these writes, so DramaTypeVideoActivity sees the latest
                    // type either way.
                    DramaTypeVideoActivity.currentType = type;
                    DramaTypeVideoActivity.typeSelected = true;

                    // 更新 selectedType
                    selectedType = type;

                    // An existing list is refilled in place so any adapter holding it sees the new
                    // items; e.g. 5 old dramas are cleared and the new ones added, then the
                    // refresh runs 100 ms later on the Looper of the thread running this callback.
                    if (JsonUtils.isNotNull(DramaTypeVideoActivity.dramaList)) {
                        DramaTypeVideoActivity.dramaList.clear();
                        DramaTypeVideoActivity.dramaList.addAll(dramas);
                        // 使用 Handler 延迟刷新 Adapter
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            // 刷新 Adapter
                            if (recyclerView != null) {
                                // 获取 RecyclerView 的 Adapter
                                RecyclerView.Adapter adapter = recyclerView.getAdapter();

                                // 通知 Adapter 数据源已经改变
                                Objects.requireNonNull(adapter).notifyDataSetChanged();
                            }
                        }, 100); // 延迟100毫秒
                    } else {
                        // Otherwise the SDK's result list itself becomes the shared list through
                        // an unchecked cast, with the type names shared alongside; later loads
                        // clear and refill that same object.
                        DramaTypeVideoActivity.dramaList = (List<DJXDrama>) dramas;
                        DramaTypeVideoActivity.typeList = types;
                    }
                }

                // A failed request changes no field and gives the user no feedback.
                @Override
                public void onError(@NonNull DJXError djxError) {

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return types.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String type = types.get(position);
        // 打印调试信息
        Log.i("dong_222", "0:" + type);

        // fromHome is fixed for an adapter, so every row of a category-screen adapter hides the
        // separator and none shows it again.
        if (!fromHome) {
            holder.separator.setVisibility(View.GONE);
        }

        holder.title.setText(type);
        // Rows are only highlighted on the category screen. selectedParent is pointed at the
        // matching row so the next selection can reset it to white; a recycled row of another
        // type is white again.
        if (type.equals(selectedType) && !fromHome) {
            holder.parent.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.readBgColor2));
            selectedParent = holder.parent;
        } else if (!fromHome) {
            holder.parent.setBackgroundColor(Color.WHITE);
        }

        // 设置点击事件
        holder.parent.setOnClickListener(v -> loadDramasByType(type, holder, v));
    }


}
