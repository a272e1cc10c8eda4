package com.zenrira.yixun.activity;

/**
 * 补贴金币记录: the gold log screen showing the subsidy gold, source 4.
 */
public class SubsidygoldActivity extends RankGoldLogActivity {
    @Override
    public void loadGoldLog(boolean isRefresh, int source) {
        super.loadGoldLog(isRefresh, 4);
    }
}
