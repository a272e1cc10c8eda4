package com.zenrira.yixun.activity;

import android.os.Bundle;

import com.zenrira.yixun.manager.EventTracker;

/**
 * 排行榜 from the "me" page: the ranking list screen, opened on the overall recommendation
 * ranking.
 */
public class RankActivity extends RankTypeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventTracker.getInstance().setRankType(4, "累计推荐成绩");
        super.onCreate(savedInstanceState);
    }
}
