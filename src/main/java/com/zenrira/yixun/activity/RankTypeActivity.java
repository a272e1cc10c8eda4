/*
 * Shows the rank list for the rank type and title read from EventTracker. One request with a large
 * limit fetches the whole list from "/api/ad/rank". onCreate reads the type before calling
 * loadRankList, because the URL is built from it. The answer is parsed on the calling thread and
 * appended to items; the adapter and item spacing are then set on the UI thread.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.RankItem;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.RankTypeAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.EventTracker;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankTypeActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    public TextView rankTypeTextView; // 定义 TextView
    private List<RankItem> items = new ArrayList<>();
    /**
     * Large enough that the single page 1 request is expected to return the whole list.
     */
    private int pageLimit = 2000;
    private int page = 1;
    private int rankType = 1;

    /**
     * With rank type 3 the URL is "/api/ad/rank?limit=2000&page=1&type=3". The answer must hold a
     * top-level "data" array.
     */
    public void loadRankList() {
        String uri = "/api/ad/rank?limit=" + pageLimit + "&page=" + page + "&type=" + rankType;
        ApiClient.get(uri, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a toast appears and the list stays empty.
                runOnUiThread(() -> CommonUtils.showCustomToast(RankTypeActivity.this, "网络请求失败"));
            }

            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();

                JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                JsonArray dataArray = jsonObject.get("data").getAsJsonArray();

                // 解析为列表类型
                Type listType = new TypeToken<List<RankItem>>() {}.getType();
                List<RankItem> moreItems = gson.fromJson(dataArray, listType);

                // Appended before the UI runnable is posted; the adapter created inside it wraps
                // this same list.
                items.addAll(moreItems);


                // 使用Runnable确保在UI线程更新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(new RankTypeAdapter(RankTypeActivity.this, items));


                        // 从资源文件获取底部边距
                        int itemMarginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
                        // 添加条目间距
                        recyclerView.addItemDecoration(new MarginItemDecoration(
                                0,                  // 左边距
                                0,                  // 顶部边距
                                0,                 // 右边距
                                itemMarginBottom     // 底部边距
                        ));

                    }
                });
            }




        });
    }

    @Override
    public void onBackPressed() {
        // Calls super, which already finishes the activity by default, and then calls finish as
        // well.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_type);
        new StatusBarHelper(this).setWarmOrangeStatusBar();


        // 绑定返回按钮
        CommonUtils.bindBackButton(this);

        rankTypeTextView = findViewById(R.id.rank_type_text);
        rankTypeTextView.setText(EventTracker.getInstance().getTypeName());
        // Must be set before loadRankList below, which puts rankType into the URL.
        rankType = EventTracker.getInstance().getType();

        recyclerView = findViewById(R.id.rank_list);
        loadRankList();

    }
}
