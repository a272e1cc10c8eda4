/*
 * Drives the withdrawal screen: the account's current gold, a grid of six withdrawal amounts
 * fetched from the server, an HTML announcement and, when the config switch allows, a banner ad.
 * onCreateView inflates the layout and then starts the network loads. Their callbacks parse JSON
 * with Gson and hop to the UI thread before touching views. The items list outlives the view, so a
 * recreated view reuses amounts already fetched instead of asking again. Each redeem tap in the
 * grid calls refreshGold, which re-reads the balance from AccountManager.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.ChangeBtnItem;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.adapter.ChangeBtnAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.common.VerticalSpaceItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.AppSettings;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.EventTracker;
import com.zenrira.yixun.manager.UserInfoManager;
import com.zenrira.yixun.utils.DebugLog;
import com.zenrira.yixun.utils.ToastHelper;
import com.zenrira.yixun.utils.JsonUtils;
import com.zenrira.yixun.utils.ViewRemover;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChangeFragment extends Fragment {

    private View rootView;
    private TextView goldText;
    private WebView webView;
    /**
     * Starts as "10000" and is replaced with the real account id in onCreateView.
     */
    private String userId = "10000";
    private RecyclerView recyclerView;
    /**
     * Lives as long as the fragment, not the view. After onDestroyView and a new onCreateView it
     * still holds the six options, so the fetch is skipped.
     */
    private List<ChangeBtnItem> items=new ArrayList<>();
    /**
     * Read once when the fragment object is built and again on every refreshGold, so it reflects
     * the profile as of the last refresh.
     */
    public User userInfo = AccountManager.getInstance().getProfile();
    /**
     * Read once at construction; onCreateView fetches the config again for the banner switch
     * rather than using this copy.
     */
    public AppSettings appSettings = UserInfoManager.getInstance().getUserConfig();

    private int bannerSwitch;

    private BannerAdHelper bannerAd;

    /**
     * Expects a JSON body whose data.announcement is a string. That HTML is loaded into the
     * WebView with no base URL, and setting a WebViewClient keeps link navigation inside the
     * WebView. A failed request is ignored, so the WebView stays blank.
     */
    public void loadAnnouncement() {
        ApiClient.get("/api/ad/announcement", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(result, JsonObject.class);

                JsonObject optObj = json.getAsJsonObject("data");

                String announcement = optObj.get("announcement").getAsString();

                // The callback is not assumed to run on the main thread, so the WebView is only
                // touched inside this posted Runnable.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setWebViewClient(new WebViewClient());
                        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                        webView.loadDataWithBaseURL(null, announcement, "text/html", "UTF-8", null);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Needs onCreateView to have run, because the helper is built around rootView. With no view it
     * logs an error and returns without loading.
     */
    public void showBannerAd() {
        if (rootView != null) {
            bannerAd = new BannerAdHelper(getActivity(), rootView);
        } else {
            Log.e("TAG", "fragment_change is null");
            return;
        }
        bannerAd.loadBanner();
    }

    /**
     * Reads withdraw_money1 to withdraw_money6 from data as strings and parses each with
     * Float.parseFloat before switching threads, so a non-numeric value throws inside the callback
     * and no grid is built. Each string also becomes a label with 元 appended; for example, "10"
     * gives the value 10.0 and the label 10元.
     */
    public void loadWithdrawOptions() {
        ApiClient.get("/api/ad/withdraw_money", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(result, JsonObject.class);
                JsonObject optObj = json.getAsJsonObject("data");
                String withdraw_money1 = optObj.get("withdraw_money1").getAsString();
                String withdraw_money2 = optObj.get("withdraw_money2").getAsString();
                String withdraw_money3 = optObj.get("withdraw_money3").getAsString();
                String withdraw_money4 = optObj.get("withdraw_money4").getAsString();
                String withdraw_money5 = optObj.get("withdraw_money5").getAsString();
                String withdraw_money6 = optObj.get("withdraw_money6").getAsString();

                float withdraw_money1f = Float.parseFloat(withdraw_money1);
                float withdraw_money2f = Float.parseFloat(withdraw_money2);
                float withdraw_money3f = Float.parseFloat(withdraw_money3);
                float withdraw_money4f = Float.parseFloat(withdraw_money4);
                float withdraw_money5f = Float.parseFloat(withdraw_money5);
                float withdraw_money6f = Float.parseFloat(withdraw_money6);

                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The options are set on the UI thread, once, whichever answer comes last.
                        items.clear();
                        items.add(new ChangeBtnItem(withdraw_money1f,withdraw_money1+"元"));
                        items.add(new ChangeBtnItem(withdraw_money2f,withdraw_money2+"元"));
                        items.add(new ChangeBtnItem(withdraw_money3f,withdraw_money3+"元"));
                        items.add(new ChangeBtnItem(withdraw_money4f,withdraw_money4+"元"));
                        items.add(new ChangeBtnItem(withdraw_money5f,withdraw_money5+"元"));
                        items.add(new ChangeBtnItem(withdraw_money6f,withdraw_money6+"元"));
                        // The grid has three columns, so the six options form two rows of three.
                        // The decoration gets 20 here but 10 in onCreateView's reuse path, so
                        // spacing differs between the first fetch and a recreated view.
                        recyclerView =rootView.findViewById(R.id.change_recycler);

                        // The adapter receives the shared items list itself. Its redeem callback
                        // calls refreshGold, which re-reads gold from AccountManager.
                        ChangeBtnAdapter adapter = new ChangeBtnAdapter(getActivity(), items, new OnRedeemListener() {
                            @Override
                            public void onRedeem() {
                                refreshGold();
                            }
                        });
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(20);
                        recyclerView.addItemDecoration(decoration);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Shows a toast using rootView's context. items stays empty, so the next
                // onCreateView fetches again.
                ToastHelper.create(rootView.getContext(), "网络请求失败").showToast();
            }
        });
    }

    /**
     * Does nothing once getActivity() is null, that is, after the fragment is detached. Otherwise
     * it refreshes userInfo and formats gold by concatenation (12.5f gives "12.5", 3f gives
     * "3.0"). The text is posted to goldText on the UI thread, so this method can be called from
     * the adapter callback.
     */
    public void refreshGold() {
        if (getActivity() != null) {
            //获取最新数据
            userInfo = AccountManager.getInstance().getProfile();

            String finalAmount = AccountManager.getInstance().getProfile().getGold()+"";
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldText.setText(finalAmount);
                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        rootView = inflater.inflate(R.layout.fragment_change, container, false);

        goldText = rootView.findViewById(R.id.gold_num);
        webView = rootView.findViewById(R.id.hint);
        webView.setBackgroundColor(0);

        TextView goldLogButton = rootView.findViewById(R.id.btn_t);
        goldLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().setRankType(6, "金币记录");
                CommonUtils.startActivityWithFinish(getActivity(), RankGoldLogActivity.class, false);
            }
        });
        DebugLog.logAll(items.isEmpty());
        // Fetches only while no options are held. A recreated view builds a fresh adapter over the
        // items already kept.
        if (items.isEmpty()) {
            loadWithdrawOptions();
        } else {
            recyclerView = rootView.findViewById(R.id.change_recycler);

            ChangeBtnAdapter adapter = new ChangeBtnAdapter(getActivity(), items, new OnRedeemListener() {
                @Override
                public void onRedeem() {
                    refreshGold();
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(10);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Fills in the gold figure as soon as the view exists, before any redeem happens.
        refreshGold();

        // Re-reads the config from UserInfoManager; only the value 1 loads the banner.
        bannerSwitch = UserInfoManager.getInstance().getUserConfig().getSigmobBanner();
        if (bannerSwitch == 1){
            showBannerAd();
        }

        userId = Integer.toString(AccountManager.getInstance().getProfile().getUserId());

        // Unlike the withdrawal options, the announcement is fetched again on every view creation.
        loadAnnouncement();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the old rootView from its parent if one is still set. onCreateView always
        // inflates a fresh view, so the detached one is not reused.
        if (JsonUtils.isNotNull(rootView)) {
            DebugLog.logAll("提现视图删除");
            ViewRemover.removeFromParent(rootView);
        }
    }

    /**
     * Handed to the grid adapter so that a redeem in the grid can make this fragment refresh its
     * gold text.
     */
    public interface OnRedeemListener {
        void onRedeem();
    }
}
