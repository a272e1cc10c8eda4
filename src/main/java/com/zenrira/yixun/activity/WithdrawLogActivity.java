/*
 * Lists the user's withdrawal records with paged loading. onCreate builds a scroll listener, then
 * setupRecyclerView attaches it along with an adapter backed by withdrawItems, and
 * loadWithdrawLogs fetches page 1. When the user drags or flings downwards near the end, the
 * listener increments pageNumber and loads the next page. Each response is appended to
 * withdrawItems on the main thread, and the adapter is told of the inserted range. pageNumber,
 * loading and hasMore are the shared state that keeps requests to one at a time and stops them
 * once a page comes back empty.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.WithdrawItem;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.WithdrawLogAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.zenrira.yixun.utils.ToastHelper;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WithdrawLogActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private final String logTag = "TAG";
    /**
     * Number of positions between the first and last visible rows, measured on the first scroll; 0
     * means not measured yet.
     */
    private int itemsPerScreen = 0;
    // 每页加载的条目数
    private int pageSize = 20;
    //当前页数
    private int pageNumber = 1;
    //最大页数
    private int lastPage = 1;
    /**
     * Turns false only when a page returns no items. With 45 records at 20 per page, page 4 is
     * requested and comes back empty before loading stops.
     */
    private Boolean hasMore = true;
    /**
     * True while a page request is on its way, so that one page is requested at a time.
     */
    private boolean loading = false;
    /**
     * Backing list shared with the adapter; it is only appended to, on the main thread.
     */
    private List<WithdrawItem> withdrawItems = new ArrayList<>();

    private RecyclerView.OnScrollListener scrollListener;
    private TextView noRecordView;

    private void setupRecyclerView(){
        recyclerView = findViewById(R.id.withdraw_log);
        // scrollListener must already be assigned here, which is why onCreate creates it before
        // calling this method.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(new WithdrawLogAdapter(WithdrawLogActivity.this, withdrawItems));

        // 获取dimen资源的值
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);

        // 间距像素
        recyclerView.addItemDecoration(new MarginItemDecoration(marginLeft, 0, marginRight, marginBottom));
    }

    /**
     * Requests page pageNumber of pageSize items; page 3 at 20 per page covers records 41 to 60.
     * The scroll listener increments pageNumber before calling this, and a failed request sets it
     * back. The response must contain
     * data.last_page, data.total and a data.data array.
     */
    public void loadWithdrawLogs(){
        // 构造完整的 URL
        String url = "/api/ad/withdrawList?limit=" + pageSize + "&page=" + pageNumber;
        // Set before the request and cleared in both callbacks on the main thread; the scroll
        // listener skips loading while it is true.
        loading = true;
        ApiClient.get(url, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(logTag, "onSuccess: "+response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                lastPage = data.get("last_page").getAsInt();
                JsonArray itemsArray = data.get("data").getAsJsonArray();
                int total = data.get("total").getAsInt();
                // The TypeToken keeps the generic List<WithdrawItem> type, so Gson builds
                // WithdrawItem objects rather than maps.
                Type itemListType = new TypeToken<List<WithdrawItem>>() {}.getType();
                List<WithdrawItem> newItems = gson.fromJson(itemsArray, itemListType);
                if (newItems.size() == 0) {
                    hasMore = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is appended on the UI thread, where the list view reads it.
                        withdrawItems.addAll(newItems);
                        loading = false;
                        // total is the server's count of all records, not of this page, so the
                        // empty view shows only when there are none at all.
                        if (total > 0){
                            noRecordView.setVisibility(View.GONE);
                        }else {
                            noRecordView.setVisibility(View.VISIBLE);
                        }
                        // The start index is the old size: with 20 items already shown and 20 new
                        // ones, the size becomes 40 and positions 20 to 39 are reported as
                        // inserted.
                        recyclerView.getAdapter().notifyItemRangeInserted(withdrawItems.size() - newItems.size(), newItems.size());
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    // Undoes the scroll listener's increment so the same page is requested next
                    // time. If the first load of page 1 fails, pageNumber drops to 0 and the next
                    // increment asks for page 1 again.
                    pageNumber--;
                    loading = false;
                });
                ToastHelper.create(WithdrawLogActivity.this, "网络请求失败").showToast();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 处理返回键点击事件
        Log.i(logTag, "onBackPressed: 返回键");
        // Finishes directly without calling super.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_log);
        // 初始化状态栏帮助类
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setWarmOrangeStatusBar();

        // 初始化返回键
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        noRecordView = findViewById(R.id.no_record);
        // 设置标题栏文本为空
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 设置返回键点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 返回键点击时调用的方法
            }
        });
        // 设置滚动监听
        scrollListener = new RecyclerView.OnScrollListener() {

            //增加一个是否向下滚动的标志
            private boolean isScrollingDown = false;

            // The load check runs on each change to dragging or settling, using the direction from
            // the latest onScrolled call, not on every scroll step.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Assumes a LinearLayoutManager; setupRecyclerView sets none, so the layout must
                // supply one of this type.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.i(logTag, "onScrollStateChanged: 滚动数据了-----------------");
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Measured once: if positions 0 to 7 are visible, itemsPerScreen becomes 7 and
                    // is kept for later checks.
                    if (itemsPerScreen == 0) {
                        // 第一次滚动时计算一屏的条目数
                        itemsPerScreen = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }

                    // 检查是否需要加载新内容
                    if (isScrollingDown) {
                        // Loads once the item one screen before the last is laid out. With 20
                        // items and itemsPerScreen 7, position 12 being attached means the user is
                        // within about a screen of the end.
                        if (layoutManager.findViewByPosition(layoutManager.getItemCount() - 1 - itemsPerScreen) != null) {
                            if (hasMore && !loading){
                                // Incremented before loading because loadWithdrawLogs reads
                                // pageNumber to build the URL.
                                pageNumber++;
                                loadWithdrawLogs();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Records the direction of the latest scroll step; a positive dy means scrolling
                // down, and a zero step counts as not down.
                super.onScrolled(recyclerView, dx, dy);
                // 获取RecyclerView的垂直滚动方向
                isScrollingDown = dy > 0;
            }
        };

        // Runs after scrollListener is assigned and noRecordView is found, since the setup uses
        // the first and the first response uses the second.
        setupRecyclerView();

        // Fetches page 1; later pages come only from the scroll listener.
        loadWithdrawLogs();
    }
}
