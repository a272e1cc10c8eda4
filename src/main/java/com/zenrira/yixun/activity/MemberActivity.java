/*
 * Shows team members returned by the team_people endpoint. onCreate wires a back button that
 * finishes the screen and calls loadTeamMembers once. On success, each element of the response's
 * data array becomes a User in the shared members list, which is cleared first so a repeat load
 * replaces the entries instead of appending to them. A new MemberAdapter and layout manager are
 * then set on the RecyclerView on the UI thread.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrira.yixun.adapter.MemberAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.utils.DebugLog;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MemberActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * One list reused by every load and passed to each new adapter; it is filled on the callback's
     * thread before the UI-thread post.
     */
    private List<User> members;
    private MemberAdapter memberAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        recyclerView = findViewById(R.id.member_history_recycler_view);
        members = new ArrayList<>();
        LinearLayout back = findViewById(R.id.drama_type_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); // 关闭当前 Activity
            }
        });
        loadTeamMembers();
    }

    public void loadTeamMembers() {
        ApiClient.get("/api/ad/team_people", new ApiClient.ApiCallback() {
            // Reads id, username, createtime and avatar from each element. If a field is absent,
            // get returns null and the following getAs call throws, which stops the rest of the
            // array from being read.
            private void parseMember(Gson gson, JsonElement jsonElement) {
                JsonObject itemObj = gson.fromJson(jsonElement, JsonObject.class);
                User user = new User();
                user.setUserId(itemObj.get("id").getAsInt());
                user.setUsername(itemObj.get("username").getAsString());
                user.setTimestamp(itemObj.get("createtime").getAsLong());
                user.setAvatar(itemObj.get("avatar").getAsString());
                members.add(user);
                DebugLog.logAll(jsonElement);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, so the list and the RecyclerView stay as they
                // were.
                DebugLog.logAll(e);
            }

            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                JsonArray dramaArray = jsonObject.get("data").getAsJsonArray();
                members.clear(); // 清空现有数据
                dramaArray.forEach(jsonElement -> parseMember(gson, jsonElement));
                // 更新RecyclerView
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is built only after the list is filled, so it sees every
                        // parsed member; each successful load creates a new adapter and layout
                        // manager.
                        memberAdapter = new MemberAdapter(members, getApplicationContext());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(memberAdapter);
                    }
                });
            }
        });
    }
}
