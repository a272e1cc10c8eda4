/*
 * Shows the user's team: a back row, a list of team types and a list of members for the chosen
 * type. onCreate sets a transparent status bar, stores a new loading dialog in a static field,
 * wires the back button, gives the member list its layout manager, requests team level 1 without
 * views and then calls setupLists. After a delay of 500, setupLists builds the type adapter over
 * the static typeNames and a content adapter. It then has AdApi.loadTeamLevelWithDialog fill level
 * 1 into the content adapter and the total and today text views. Tapping a type marks it selected
 * and loads level position plus one the same way.
 */
package com.zenrira.yixun.newmod.ks.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.newmod.ks.adapter.MyTeamContentAdapter;
import com.zenrira.yixun.newmod.ks.adapter.TypeListAdapter;
import com.zenrira.yixun.newmod.ks.entity.UserInfo;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.meilixiangc.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 团队列表
 */
public class MyTeamActivity extends AppCompatActivity {
    private RecyclerView typeList;
    /**
     * Static and replaced on each onCreate; every load call in setupLists passes it to AdApi.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Static and shared, and read only once, when the delayed task creates the type adapter.
     */
    public static List<String> typeNames = new LinkedList<>();

    private TypeListAdapter typeAdapter;
    private RecyclerView contentList;
    private MyTeamContentAdapter contentAdapter;


    private Map<Integer, List<UserInfo>> membersByType = new HashMap<>();

    //初始化团队类型列表和成员列表
    private void setupLists() {
        // The adapters are created inside a task with a delay of 500, not directly in onCreate.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                typeAdapter = new TypeListAdapter(typeNames);
                typeList.setAdapter(typeAdapter);
                contentAdapter = new MyTeamContentAdapter();
                contentAdapter.setActivity(MyTeamActivity.this);
                contentList.setAdapter(contentAdapter);
                TextView totalView = findViewById(R.id.tdzs);
                TextView todayView = findViewById(R.id.jrxz);
                AdApi.loadTeamLevelWithDialog(1, contentAdapter, totalView, todayView, 0, loadingDialog);

                typeAdapter.setOnTypeClickListener(new TypeListAdapter.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(int position) {
                        typeAdapter.setSelectedPosition(position);
                        // Positions start at 0 and levels at 1, so the first type loads level 1
                        // and the third loads level 3.
                        AdApi.loadTeamLevelWithDialog(position + 1, contentAdapter, totalView, todayView, 0, loadingDialog);

                    }
                });

            }
        }, 500);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_my_team);

        new StatusBarHelper(this).setTransparentStatusBar();

        loadingDialog = new LoadingDialog(this);

        LinearLayout primaryButton = findViewById(R.id.drama_type_btn1);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row only finishes this activity.
                finish();
            }
        });

        typeList = findViewById(R.id.my_team_type_view);

        contentList = findViewById(R.id.my_team_type_viewB);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        // This first request passes null for the adapter and both text views, and a final 1
        // instead of the 0 used by the later loads.
        AdApi.loadTeamLevel(1, null, null, null, 1);
        setupLists();
    }
}
