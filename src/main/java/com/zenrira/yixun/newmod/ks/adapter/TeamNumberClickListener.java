/*
 * Sends one POST per tap on a member row, asking for that member's team figures, and hands itself
 * to TeamNumberCallback so the reply can reach the adapter and the member.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.util.Log;
import android.view.View;

import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.newmod.ks.entity.UserInfo;

import okhttp3.FormBody;

class TeamNumberClickListener implements View.OnClickListener{
    final MyTeamContentAdapter adapter ;
    final UserInfo member;
    TeamNumberClickListener(MyTeamContentAdapter adapter, UserInfo member) {
        this.adapter = adapter;
        this.member = member;
    }
    @Override
    public void onClick(View view) {
        // 处理点击事件
        Log.d("用户信息==" , "开始请求");
        ApiClient.postWithBody(
                "/api/Identitylevel/team_number",
                new FormBody.Builder()
                        .add("id" , ""+ member.getId())
                        .build(),
                new TeamNumberCallback(this));
    }
}
