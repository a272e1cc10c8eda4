/*
 * Lists team members and, when one is tapped, shows a dialog of that member's team figures fetched
 * from the server. Each bind attaches a TeamNumberClickListener that carries the member. That
 * listener posts the request, TeamNumberCallback receives the reply, and UiUpdateTask runs
 * showTeamDialog on the UI thread with the reply and the member's user id. setActivity must be
 * called before a reply arrives, since the dialog is built on it and UiUpdateTask skips the dialog
 * while it is null.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.newmod.ks.entity.UserInfo;
import com.zenrira.yixun.utils.JsonUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yxrj.meilixiangc.R;

import java.util.ArrayList;
import java.util.List;

public class MyTeamContentAdapter extends RecyclerView.Adapter<MyTeamContentAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setMembers, which then swaps in the caller's
     * list by reference.
     */
    private List<UserInfo> members   = new ArrayList<>();
    private int count = 0;
    /**
     * Package-visible so UiUpdateTask can check it; it stays null until setActivity is called.
     */
    Activity activity;
    /**
     * Holds the most recent dialog; as long as it is showing, new replies are dropped.
     */
    private Dialog dialog ;
    // ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView userId;
        private TextView teamName;
        private TextView teamTime;
        private ImageView teamImage;
        private TextView levelName;
        private TextView todayIncome;
        private LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userId = itemView.findViewById(R.id.userid);
            teamName = itemView.findViewById(R.id.team_name);
            teamTime = itemView.findViewById(R.id.team_time);
            teamImage = itemView.findViewById(R.id.team_img);
            levelName = itemView.findViewById(R.id.levelname);
            todayIncome = itemView.findViewById(R.id.today_income);
            container = itemView.findViewById(R.id.ll_container);
        }
    }

    @NonNull
    @Override
    public MyTeamContentAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_team_content_item_view, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final MyTeamContentAdapter.ViewHolder holder, int position) {
        UserInfo member  = members.get(position);
        holder.userId.setText(member.getUserId());
        holder.teamName.setText(member.getNickname());
        holder.teamTime.setText(member.getCreateTime());
        holder.levelName.setText(member.getLevelName());
        // A null income is shown as 0 instead of the text null.
        holder.todayIncome.setText(String.format("今日收益：%s" , member.getTodayIncome() != null ? member.getTodayIncome() : "0"));
        // The avatar is fetched first to warm Picasso's cache and then loaded, fitted, into this
        // holder; if the fetch fails, the image view is left as it was.
        Picasso.get().load(member.getAvatar()).fetch(new Callback() {
            @Override
            public void onSuccess() {
                Picasso.get().load(member.getAvatar())
                        .fit()
                        .into(holder.teamImage);
            }
            @Override
            public void onError(Exception e) {
            }
        });
        // A fresh listener on each bind means a tap always carries the member this row shows now.
        holder.container.setOnClickListener(new TeamNumberClickListener(this , member));
    }

    final void showTeamDialog( String res , String id ){
        // A reply that arrives while a dialog is open, for example from a second tap, is dropped
        // so dialogs do not stack.
        if(dialog !=null && dialog.isShowing()){
            return;
        }
        // res must be a JSON object whose "data" object holds the six fields below as numbers; a
        // missing field shows 0. An answer without a "data" object shows its message instead.
        JsonObject json =  new Gson().fromJson( res , JsonObject.class);
        if (!json.has("data") || !json.get("data").isJsonObject()) {
            Toast.makeText(activity, JsonUtils.getJsonString(json, "msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject data = json.get("data").getAsJsonObject();
        // Built on activity, so activity must not be null here; UiUpdateTask checks that before
        // calling.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.my_team_content_layout);
        dialog.show();
        // These lookups only find views after setContentView has given the dialog its layout.
        TextView idView = dialog.findViewById(R.id.tv0);
        idView.setText(id);
        TextView teamUserView = dialog.findViewById(R.id.tv1);
        // Adding the int to an empty string turns it into text, because setText with a bare int
        // would treat it as a resource id.
        teamUserView.setText(""+JsonUtils.getJsonInt(data, "team_user"));
        TextView adGoldView = dialog.findViewById(R.id.tv2);
        adGoldView.setText(""+JsonUtils.getJsonInt(data, "ad_gold"));
        TextView numTodayView = dialog.findViewById(R.id.tv3);
        numTodayView.setText(""+JsonUtils.getJsonInt(data, "num_today"));
        TextView adGoldTodayView = dialog.findViewById(R.id.tv4);
        adGoldTodayView.setText(""+JsonUtils.getJsonInt(data, "ad_gold_today"));
        TextView adNumView = dialog.findViewById(R.id.tv5);
        adNumView.setText(""+JsonUtils.getJsonInt(data, "ad_num"));
        TextView adOwnGoldView = dialog.findViewById(R.id.tv6);
        adOwnGoldView.setText(""+JsonUtils.getJsonInt(data, "ad_own_gold"));
    }
    @Override
    public int getItemCount() {
        return members.size();
    }
    // 数据绑定方法
    public void setMembers(List<UserInfo> members) {
        this.members = members ;
        // 数据更新时调用此方法
        notifyDataSetChanged();
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
