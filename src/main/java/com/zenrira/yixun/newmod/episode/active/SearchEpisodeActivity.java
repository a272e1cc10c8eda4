/*
 * Lets the user search dramas through the DJX SDK and lists the matches in a RecyclerView. A
 * search starts from the second SearchLayout callback or from the search button, and only when
 * DJXSdk.isStartSuccess() is true. searchDrama sends the request, and its success callback hands
 * the matches to showSearchResults. dramaList is the one list behind the results: a result
 * arriving while it is empty builds a VideoSearchAdapter around it, and later results are swapped
 * into that same object and followed by a delayed refresh. Both outcomes of searchDrama dismiss
 * loadingDialog.
 */
package com.zenrira.yixun.newmod.episode.active;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.newmod.episode.adapte.VideoSearchAdapter;
import com.zenrira.yixun.newmod.shortplay.view.DrawVideoFullScreenActivity;
import com.unity3d.scar.adapter.common.Utils;
import com.vip.search.SearchLayout;
import com.yxrj.meilixiangc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SearchEpisodeActivity extends AppCompatActivity {

    /**
     * Created once in onCreate before any listener is set and never reassigned; the search adapter
     * keeps this same object, so changing it in place changes what the list shows.
     */
    private List<DJXDrama> dramaList;
    private RecyclerView resultRecyclerView;//搜索结果列表
    private VideoSearchAdapter resultAdapter;//搜索结果适配器
    private static final String TAG = DrawVideoFullScreenActivity.class.getSimpleName();
    private final ArrayList<String> presetKeywords = new ArrayList<>(Arrays.asList("大夏圣主", "天尊短弟弟你别跑", "废材老公是大佬", "神医归来", "超级洗脚妹", "小弟膜拜膜拜你"));
    public LoadingDialog loadingDialog;

    /**
     * Asks the SDK for page 1 with up to 20 matches. On success it fills the list and hides the
     * loading dialog 500 ms later. An error hides it and tells the user.
     */
    private void searchDrama(String keyword) {
        DJXSdk.service().searchDrama(keyword, true, 1, 20, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> dramaList, @Nullable DJXOthers others) {
                showSearchResults(dramaList);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                },500);

            }

            @Override
            public void onError(@NonNull DJXError error) {
                // The error is only logged and shown as a toast; dramaList and the adapter keep
                // the previous results.
                Log.i(TAG, "***** 搜索执行" + error);
                Utils.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    Toast.makeText(SearchEpisodeActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * This is reached only from the non-empty branch of showSearchResults, and dramaList becomes
     * non-empty only in the branch that sets the adapter, so requireNonNull finds one here.
     */
    private void refreshSearchAdapter() {
        // 获取 RecyclerView 的 Adapter
        RecyclerView.Adapter adapter = resultRecyclerView.getAdapter();

        // 通知 Adapter 数据源已经改变
        Objects.requireNonNull(adapter).notifyDataSetChanged();
    }

    private void showSearchResults(List<? extends DJXDrama> dramas) {

        // The branch depends on whether the list holds items, not on whether an adapter exists.
        // Example: a first search with 3 hits takes the else branch and creates the adapter; a
        // second with 5 hits clears the 3, adds the 5 and refreshes. A search with 0 hits leaves
        // the list empty, so the next one builds a new adapter again.
        if (!dramaList.isEmpty()) {
            // 更新数据源
            dramaList.clear();
            dramaList.addAll(dramas);
            // 使用 Handler 延迟刷新 Adapter
            Handler handler = new Handler();
            // new Handler() binds to the Looper of the thread running this method, so this branch
            // needs that thread to have one; the refresh then runs 100 ms later on it.
            handler.postDelayed(() -> {
                // 刷新 Adapter
                refreshSearchAdapter();
            }, 100); // 延迟100毫秒

        } else {
            dramaList.addAll(dramas);
            // The application context has no activity task, so launches from this adapter depend
            // on the FLAG_ACTIVITY_NEW_TASK it adds.
            resultAdapter = new VideoSearchAdapter(dramaList, getApplicationContext(),1);
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            resultRecyclerView.setAdapter(resultAdapter);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_search);

        SearchLayout searchLayout = findViewById(R.id.search_layout);
        searchLayout.getSearchEdit().requestFocus();
        resultRecyclerView = findViewById(R.id.video_search_view);//搜索结果列表
        loadingDialog = LoadingDialog.create(resultRecyclerView.getContext());
        // Must exist before the listeners below can start a search, because the success path
        // writes into it.
        dramaList = new ArrayList<>();
        // The first callback only logs the text. The second, only if the SDK has started, shows
        // the loading dialog and then searches.
        searchLayout.g(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    Log.i(TAG, "*** 搜索内容改变>>>>>" + s);
                    return null;
                }
            }, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    if (DJXSdk.isStartSuccess()) {
                        loadingDialog.show();
                        searchDrama(s);
                    }
                    return null;
                }
            }
        );

        LinearLayout backButton = findViewById(R.id.drama_type_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button searchBtn = findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Searches the box's current text without showing loadingDialog first, though both
               // SDK callbacks still dismiss it; nothing happens while the SDK has not started.
               if (DJXSdk.isStartSuccess()) {
                   searchDrama(searchLayout.getSearchEdit().getText().toString());
               }
            }
        });
    }
}
