/*
 * Shows a performance-statistics page with two independent network loads, started when the view is
 * created. loadStatistics fetches /api/ad/statistics once and writes eight counters into text
 * views. loadCityLogs fetches /api/ad/province_city_district a page at a time into a RecyclerView.
 * The scroll listener asks for the next page while the user scrolls down near the end, with page,
 * loading and hasMore deciding whether a request goes out. Responses are parsed inside the
 * callback, and list and view changes run in a runnable posted to the UI thread. Four tiles open
 * the team screen or, after a rank type is recorded in EventTracker, the ranking screen.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.CityLogItem;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.RankTypeActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.adapter.CityLogAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.EventTracker;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.utils.ToastHelper;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 业绩统计页
 */
public class StatisticsFragment extends Fragment {
    /**
     * Set in onCreateView; showBannerAd and both failure toasts read it, so they depend on the
     * view having been created.
     */
    private View rootView;
    private BannerAdHelper bannerAd;
    private TextView totalGoldView;
    private TextView todayGoldView;

    private TextView totalNumView;

    private TextView todayNumView;

    private TextView totalRecommendGoldView;

    private TextView todayRecommendGoldView;

    private TextView totalRecommendNumView;

    private TextView todayRecommendNumView;
    private LinearLayout backIcon;
    private int bannerSwitch;
    private LinearLayout type2Layout;
    private LinearLayout type3Layout;
    private LinearLayout type4Layout;
    private LinearLayout type5Layout;
    private TextView noRecordView;
    private CityLogAdapter cityLogAdapter;
    private RecyclerView areaLogList;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Rows spanned by the screen, measured once on the first drag or settle and then cached; 0
     * means not yet measured.
     */
    private int visibleItemCount=0;
    /**
     * Sent as the limit query parameter of every page request.
     */
    private  int pageSize=20;
    /**
     * Last page requested. It is increased before each load-more request is sent, and set back
     * when that request fails.
     */
    private int page=1;
    /**
     * True while a page request is on its way, so that one page is requested at a time.
     */
    private boolean loading=false;
    /**
     * Taken from last_page on each successful page response.
     */
    private  int lastPage=1;
    /**
     * Cleared only when a page comes back with no rows, so the end of the data is found by one
     * request that returns nothing.
     */
    private Boolean hasMore=true;
    /**
     * The list handed to CityLogAdapter; loadCityLogs appends each page to it and then reports the
     * inserted range to the adapter.
     */
    private List<CityLogItem> cityLogs = new ArrayList<>();


    private void onType4Click(View view) {
        openRankType(4);
    }

    private void onType5Click(View view) {
        openRankType(5);
    }

    /**
     * Registers the scrollListener field, so it must run after onCreateView has built that
     * listener.
     */
    private void initRecyclerView() {
        areaLogList = rootView.findViewById(R.id.area_log);
        areaLogList.addOnScrollListener(scrollListener);

        cityLogAdapter = new CityLogAdapter(getContext(), cityLogs);
        areaLogList.setAdapter(cityLogAdapter);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        // Margins are in pixels from dimension resources, with no top margin. No layout manager is
        // set here, and the scroll listener casts the list's layout manager to
        // LinearLayoutManager.
        areaLogList.addItemDecoration(new MarginItemDecoration(marginLeft, 0, marginRight, marginBottom));
    }

    /**
     * Unlike the other tiles, this one records no rank type and goes straight to the team screen.
     */
    private void onType2Click(View view) {
        CommonUtils.startActivityWithFinish(getActivity(), MyTeamActivity.class, false);
    }

    private void onType3Click(View view) {
        openRankType(3);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_statistics, container, false);
        totalGoldView = rootView.findViewById(R.id.total_gold);
        todayGoldView = rootView.findViewById(R.id.today_gold);
        totalNumView = rootView.findViewById(R.id.total_num);
        todayNumView = rootView.findViewById(R.id.today_num);
        totalRecommendGoldView = rootView.findViewById(R.id.total_recommend_gold);
        todayRecommendGoldView = rootView.findViewById(R.id.today_recommend_gold);
        totalRecommendNumView = rootView.findViewById(R.id.total_recommend_num);
        todayRecommendNumView = rootView.findViewById(R.id.today_recommend_num);

        // 广告
        bannerSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobBanner();
        // The banner is shown only when the user config banner switch is 1. showBannerAd needs
        // rootView, which is set above.
        if (bannerSwitch == 1) {
            showBannerAd(); // 广告
        }
        // 加载统计
        loadStatistics();

        // 返回按钮
        backIcon = rootView.findViewById(R.id.back_icon);
        // The host activity is cast to MainActivity, so this fragment only works inside that
        // activity.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((MainActivity)getActivity()).navigateToTab(1);
            }
        });
        // 我的团队
        type2Layout = rootView.findViewById(R.id.type_2);
        // 今日邀请
        type3Layout = rootView.findViewById(R.id.type_3);
        // 累计推荐
        type4Layout = rootView.findViewById(R.id.type_4);
        // 今日推荐
        type5Layout = rootView.findViewById(R.id.type_5);
        // Tile 2 opens the team screen; tiles 3 to 5 open the ranking screen with their own number
        // as the rank type.
        type2Layout.setOnClickListener(this::onType2Click);
        type3Layout.setOnClickListener(this::onType3Click);
        type4Layout.setOnClickListener(this::onType4Click);
        type5Layout.setOnClickListener(this::onType5Click);

        // 记录
        noRecordView = rootView.findViewById(R.id.no_record);
        areaLogList = rootView.findViewById(R.id.area_log);
        scrollListener = new RecyclerView.OnScrollListener() {
            // Holds the direction of the latest onScrolled delta, so more rows load only while the
            // list moves toward its end.
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING|| newState == RecyclerView.SCROLL_STATE_SETTLING){
                    if(visibleItemCount==0){
                        // Example: if positions 0 to 7 are on screen, this stores 7, and the load
                        // check then looks for a view at itemCount - 1 - 7.
                        visibleItemCount = layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition();
                    }
                    // 检查最后一个项是否可见
                    if (scrolledDown && layoutManager.findViewByPosition(layoutManager.getItemCount() - 1-visibleItemCount) != null) {
                        // 到达底部，加载更多数据
                        if(hasMore && !loading){
                            // With 20 rows and visibleItemCount 7, a view at position 12 is
                            // enough: page goes from 1 to 2 and page 2 is requested with limit 20.
                            page++;
                            loadCityLogs(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 正在向下滚动
                scrolledDown = dy > 0;
            }
        };

        // The listener exists by now, so initRecyclerView can register it. After that, page 1 is
        // requested, into a list started again for this view.
        cityLogs.clear();
        // The fields outlive the view, so paging starts again from page 1 each time the view is
        // recreated.
        page = 1;
        hasMore = true;
        initRecyclerView();
        loadCityLogs(1);
        return rootView;
    }

    /**
     * Does nothing when called before onCreateView has set rootView.
     */
    public void showBannerAd() {
        if (rootView != null) {
            Log.i("业绩统计","拉起广告");
            bannerAd = new BannerAdHelper(getActivity(), rootView);
            bannerAd.loadBanner();
        }
    }
    public void loadCityLogs(int pageNumber) {
        // Set before the request is sent, so scroll events that come while it is under way send no
        // second request.
        loading = true;
        String path="/api/ad/province_city_district?limit="+pageSize+"&page="+pageNumber;
        ApiClient.get(path, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // 成功回调
                Gson gson = new Gson();
                // Expects data.last_page, data.total and data.data as an array; a missing field
                // throws here.
                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                lastPage = data.get("last_page").getAsInt();
                JsonArray logItemsArray = data.get("data").getAsJsonArray();
                int total = data.get("total").getAsInt();
                List<CityLogItem> list = gson.fromJson(logItemsArray, new TypeToken<List<CityLogItem>>() {}.getType());
                // Set in the callback itself, before the UI runnable runs.
                if(list.size()==0){
                    hasMore = false;
                }
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is appended on the UI thread, where the list view reads it.
                        cityLogs.addAll(list);
                        // Cleared only after the rows are appended, so a new request cannot start
                        // against a half-updated list.
                        loading = false;
                        // total counts records across all pages, so the empty label is hidden once
                        // any record exists, even when this page adds none.
                        if(total>0){
                            noRecordView.setVisibility(View.GONE);
                        }else{
                            noRecordView.setVisibility(View.VISIBLE);
                        }
                        // The range starts at the size before the append. Example: 20 rows plus 20
                        // new gives start 20 and count 20.
                        areaLogList.getAdapter().notifyItemRangeInserted(cityLogs.size()-list.size(), list.size());
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Utils.runOnUiThread(() -> {
                    // Rolls page back so the next scroll asks for the same page again. Example: if
                    // page 2 fails, page becomes 1 and the next trigger requests page 2. If the
                    // first load fails, page becomes 0 and the next trigger requests page 1.
                    page = pageNumber - 1;
                    loading = false;
                });
                ToastHelper.create(rootView.getContext(), "网络请求失败").showToast();
            }
        });
    }

    public void loadStatistics() {
        String path="/api/ad/statistics";
        ApiClient.get(path, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // 成功回调
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                // code must be present and numeric or this line throws before any view is touched.
                jsonObject.get("code").getAsInt();
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                // Views are updated only while the fragment is still attached to an activity;
                // otherwise the response is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("业绩统计","run: "+data);
                            // Each value is read as a string and shown as the server sent it,
                            // without any formatting.
                            totalGoldView.setText(data.get("total_gold").getAsString());
                            todayGoldView.setText(data.get("today_gold").getAsString());
                            totalNumView.setText(data.get("total_num").getAsString());
                            todayNumView.setText(data.get("today_num").getAsString());
                            totalRecommendGoldView.setText(data.get("total_recommend_gold").getAsString());
                            todayRecommendGoldView.setText(data.get("today_recommend_gold").getAsString());
                            totalRecommendNumView.setText(data.get("total_recommend_num").getAsString());
                            todayRecommendNumView.setText(data.get("today_recommend_num").getAsString());

                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                ToastHelper.create(rootView.getContext(), "网络请求失败").showToast();
            }
        });
    }

    /**
     * Records the type and its label in EventTracker and then opens the ranking screen. A number
     * outside 2 to 5 records nothing but still opens the ranking screen.
     */
    public void openRankType(int rankType) {
        switch (rankType) {
            case 2:
                EventTracker.getInstance().setRankType(rankType,"累计邀请人数");
                break;
            case 3:
                EventTracker.getInstance().setRankType(rankType,"今日邀请人数");
                break;
            case 4:
                EventTracker.getInstance().setRankType(rankType,"累计推荐成绩");
                break;
            case 5:
                EventTracker.getInstance().setRankType(rankType,"今日推荐成绩");
                break;
        }
        // 页面跳转
        CommonUtils.startActivityWithFinish(getActivity(), RankTypeActivity.class, false);
    }
}
