/*
 * Shows a paged list of gold records from "/api/ad/rank_goldlog", filtered by a source code that
 * five tab buttons choose. Tab clicks, pull-to-refresh and the first load all reset paging before
 * calling loadGoldLog. A scroll listener asks for the next page when the user nears the end. Each
 * request gets its own GoldLogCallback, stored in pending. The answer is parsed on the calling
 * thread and applied on the UI thread only if that callback is still pending; its rows are then
 * appended to items. When the user config switch is on, an interstitial ad is also loaded and
 * shown as soon as it is ready.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoldLogItem;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.RankGoldLogAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.AdConfigManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RankGoldLogActivity extends AppCompatActivity {
    private final String logTag = "dong_金币明细";

    RecyclerView recyclerView;
    TextView noRecordView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    /**
     * Distance in positions between the first and last visible rows, measured once at the first
     * drag or fling and then reused as the look-ahead for loading the next page.
     */
    private int visibleItemSpan = 0;

    /**
     * Sent as the limit query parameter, so each page holds at most 20 rows.
     */
    private int pageSize = 20;      //显示的
    /**
     * 1-based page sent with each request. Tabs and refresh set it to 1, the scroll listener adds
     * one, and a failed current request takes one away.
     */
    private int page = 1;           //当前的页数
    /**
     * Copied from the last_page field of each successful answer.
     */
    int lastPage = 1;               //最后一页的数据
    /**
     * Turned false when a page comes back with no rows, which stops scroll loading. Tabs and
     * refresh turn it back to true.
     */
    Boolean hasMore = true;         //是否还有更多
    /**
     * The request whose answer the list waits for, or null. A tab click or refresh sends a new one,
     * and the answer to an earlier one is then dropped.
     */
    GoldLogCallback pending;

    private String userId = "123456789";
    private String placementId = "0";
    private int interstitialSwitch;     //是否显示广告
    private WMInterstitialAd interstitialAd;

    /**
     * Sent as the source query parameter; the tabs set it to 0, 1, 2, 3 or 5.
     */
    private int sourceType = 0;

    private List<String> stringList = new LinkedList<>();
    /**
     * Backing list shared with the adapter. It is cleared by the tab and refresh handlers and
     * appended to in GoldLogUiUpdater, all on the UI thread, and each change is followed by
     * notifyDataSetChanged.
     */
    List<GoldLogItem> items = new ArrayList<>();
    RankGoldLogAdapter adapter;

    //按钮
    private Button allListButton ;
    private Button ownListButton;
    private Button puidListButton;
    private Button teamListButton;
    private Button otherListButton ;

    private RecyclerView.OnScrollListener onScrollListener;

    /**
     * Marks this tab red and the others black, selects source 0, then clears the rows and resets
     * paging before asking for page 1, so the answer fills an empty list instead of being appended
     * to the old tab's rows.
     */
    private void onAllListClick(View view) {
        allListButton.setTextColor(getResources().getColor(R.color.red));
        ownListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        puidListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        teamListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        otherListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));

        sourceType = 0;
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadGoldLog(true, sourceType);
    }

    /**
     * Same reset as the all tab, with source 1.
     */
    private void onOwnListClick(View view) {
        allListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        ownListButton.setTextColor(getResources().getColor(R.color.red));
        puidListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        teamListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        otherListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));

        sourceType = 1;
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadGoldLog(true, sourceType);
    }

    /**
     * Same reset as the all tab, with source 2.
     */
    private void onPuidListClick(View view) {
        allListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        ownListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        puidListButton.setTextColor(getResources().getColor(R.color.red));
        teamListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        otherListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));

        sourceType = 2;
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadGoldLog(true, sourceType);
    }

    /**
     * Same reset as the all tab, with source 3.
     */
    private void onTeamListClick(View view) {
        allListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        ownListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        puidListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        teamListButton.setTextColor(getResources().getColor(R.color.red));
        otherListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));

        sourceType = 3;
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadGoldLog(true, sourceType);
    }

    /**
     * Same reset as the all tab, with source 5.
     */
    private void onOtherListClick(View view) {
        allListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        ownListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        puidListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        teamListButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
        otherListButton.setTextColor(getResources().getColor(R.color.red));

        sourceType = 5;
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadGoldLog(true, sourceType);
    }

    // 刷新列表的方法
    private void refreshList() {
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1; // 重置为第一页
        hasMore = true; // 重置加载更多状态

        loadGoldLog(true, sourceType);
    }

    /**
     * Registers whatever onScrollListener holds at call time, so onCreate assigns the listener
     * before calling this. The listener casts the layout manager to LinearLayoutManager, so the
     * layout must supply one.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rank_goldlog);
        recyclerView.addOnScrollListener(onScrollListener);  // 设置滚动监听器

        adapter = new RankGoldLogAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // 获取自定义边距尺寸
        int itemMarginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int itemMarginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int itemMarginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);

        // 设置带左右边距的ItemDecoration
        recyclerView.addItemDecoration(new MarginItemDecoration(
                itemMarginLeft,    // 左边距
                0,                  // 顶部边距
                itemMarginRight,   // 右边距
                itemMarginBottom    // 底部边距
        ));
    }

    /**
     * Builds the query from pageSize, the current page and the given source; for example page 3
     * with source 2 gives "limit=20&page=3&source=2". Replacing pending marks any request still in
     * flight as stale, so its answer will be ignored.
     */
    public void loadGoldLog(boolean isRefresh, int source) {

        String uri = "/api/ad/rank_goldlog?limit=" + pageSize + "&page=" + page + "&source=" + source;
        pending = new GoldLogCallback(this, isRefresh);
        ApiClient.get(uri, pending);

    }


    /**
     * Builds the ad request from the placement and user IDs, starts loading, and shows the ad from
     * the load-success callback.
     */
    public void loadInterstitialAd() {
        // Both IDs are read at load time, so account and ad config must already be available. If
        // getProfile() returned null, this line would throw.
        placementId = String.valueOf(AdConfigManager.getInstance().getInterstitialPlacementId());
        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());
        // 传递自定义数据到SDK
        Map<String, Object> options = new HashMap<>();
        options.put("user_id",userId);
        // 初始化插屏广告
        interstitialAd = new WMInterstitialAd(this,new WMInterstitialAdRequest(placementId,userId,options));
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // 广告物料加载成功，随后调用播放接口
                if (interstitialAd!= null && interstitialAd.isReady()) {
                    HashMap<String, String> option = new HashMap<>();
                    option.put("scene_id", "567");
                    option.put("scene_desc", "转盘抽奖");

                    interstitialAd.show(RankGoldLogActivity.this,option);
                }
            }
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
            }
            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            }
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // 广告物料加载失败
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                // 广告物料播放失败
            }
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
            }
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
            }
        });
    }
    @Override
    public void onBackPressed() {
        // 执行自定义返回逻辑
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_gold_log);
        new StatusBarHelper(this).setTransparentStatusBar();

        progressBar  = findViewById(com.windmill.baidu.R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        /* 刷新数值 **************/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // 初始化按钮
        allListButton = findViewById(R.id.all_list);
        ownListButton = findViewById(R.id.own_list);
        puidListButton = findViewById(R.id.puid_list);
        teamListButton = findViewById(R.id.team_list);
        otherListButton = findViewById(R.id.other_list);

        // 设置按钮点击监听器
        allListButton.setOnClickListener(this::onAllListClick);
        ownListButton.setOnClickListener(this::onOwnListClick);
        puidListButton.setOnClickListener(this::onPuidListClick);
        teamListButton.setOnClickListener(this::onTeamListClick);
        otherListButton.setOnClickListener(this::onOtherListClick);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        noRecordView = findViewById(R.id.no_record);

        getSupportActionBar().setDisplayShowTitleEnabled(false); // 禁用 ActionBar 的标题显示
        // toolbar 返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 调用 finish 方法，终止当前的 Activity
            }
        });

        // The interstitial is requested only when the user config's interstitial switch is 1.
        interstitialSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobInterstitial();
        if (interstitialSwitch == 1) {
            // 初始化广告并开始加载
            loadInterstitialAd();
        }

        // onScrolled records the direction of the latest scroll. During a drag or fling, if the
        // row at itemCount - 1 - visibleItemSpan is laid out, the user is within about one screen
        // of the end. For example, with 20 rows and a span of 6, position 13 is checked.
        onScrollListener = new RecyclerView.OnScrollListener() {
            private boolean isScrollingDown = false; // 跟踪滚动方向

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (visibleItemSpan == 0) {
                        visibleItemSpan = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    // 接近列表底部时加载下一页
                    if (isScrollingDown) {
                        if (layoutManager.findViewByPosition(layoutManager.getItemCount() - 1 - visibleItemSpan) != null) {
                            // Waiting for pending to be null stops repeated drag events from
                            // adding to page more than once before the current page arrives.
                            if (hasMore && pending == null) {
                                // 还能再加载
                                page = page + 1;
                                loadGoldLog(true, sourceType);
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 更新滚动状态
                isScrollingDown = dy > 0;
            }
        };

        // Runs after onScrollListener is assigned above, so the real listener is the one
        // registered.
        setupRecyclerView();
        loadGoldLog(true, sourceType);
    }



    // 加载金币明细的回调
    static class GoldLogCallback implements ApiClient.ApiCallback {
        private final RankGoldLogActivity activity;
        private final boolean isRefresh;

        GoldLogCallback(RankGoldLogActivity activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // On failure the list keeps its rows and the page counter is set back, so the next
            // scroll asks for the same page again.
            activity.runOnUiThread(() -> {
                // Only the current request clears pending and steps page back. A failure that
                // arrives after a newer request leaves both unchanged.
                if (activity.pending == this) {
                    activity.pending = null;
                    activity.page--;
                }
            });
            // The spinner is stopped even when the failed request is stale.
            if (isRefresh) {
                activity.runOnUiThread(new RefreshStopper(this));
            }
        }

        @Override
        public void onSuccess(String responseBody) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
            JsonObject data = jsonObject.get("data").getAsJsonObject();

            // Total row count across all pages, not the size of this page.
            int count = data.get("total").getAsInt();
            activity.lastPage = data.get("last_page").getAsInt();
            JsonArray dataArray = data.get("data").getAsJsonArray();

            activity.runOnUiThread(new GoldLogUiUpdater(this, count, gson, dataArray, data));
        }

        // 刷新停止的内部类
        private static class RefreshStopper implements Runnable {
            private final GoldLogCallback callback;

            RefreshStopper(GoldLogCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.activity.swipeRefreshLayout.setRefreshing(false);
            }
        }

        // UI更新的内部类
        private static class GoldLogUiUpdater implements Runnable {
            private final GoldLogCallback callback;
            private final int count;
            private final Gson gson;
            private final JsonArray dataArray;
            private final JsonObject data;

            GoldLogUiUpdater(GoldLogCallback callback, int count, Gson gson,
                             JsonArray dataArray, JsonObject data) {
                this.callback = callback;
                this.count = count;
                this.gson = gson;
                this.dataArray = dataArray;
                this.data = data;
            }

            @Override
            public void run() {
                // Drops the answer if a tab click or refresh has sent a newer request since this
                // one.
                if (callback.activity.pending != callback) {
                    return;
                }
                // Clearing pending lets the scroll listener request the next page.
                callback.activity.pending = null;
                Log.i("dong_金币明细", "查看订单: 总订单数量：" + count);
                // With no rows in total the empty view is shown and the list's own visibility is
                // left as it was.
                if (count > 0) {
                    Log.i("dong_金币明细", "查看订单: 总订单数量11：" + count);
                    callback.activity.progressBar.setVisibility(View.GONE);
                    callback.activity.noRecordView.setVisibility(View.GONE);
                    callback.activity.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    callback.activity.progressBar.setVisibility(View.GONE);
                    callback.activity.noRecordView.setVisibility(View.VISIBLE);
                }

                Type listType = new TypeToken<List<GoldLogItem>>() {}.getType();
                List<GoldLogItem> moreItems = gson.fromJson(dataArray, listType);

                // Only an empty page ends loading. With a total of 45, pages 1 to 3 return 20, 20
                // and 5 rows, and page 4 returns 0, which sets hasMore to false.
                if (moreItems.size() == 0) {
                    callback.activity.hasMore = false;
                }
                Log.i("dong_金币明细", "查看订单: data" + data);
                // Appends only. Replacing the list relies on callers clearing items before the
                // request; an answer to an earlier request was dropped above.
                callback.activity.items.addAll(moreItems);

                // The spinner is stopped only after the rows are in the list.
                if (callback.isRefresh) {
                    callback.activity.swipeRefreshLayout.setRefreshing(false);
                }
                callback.activity.adapter.notifyDataSetChanged();
            }
        }
    }


}
