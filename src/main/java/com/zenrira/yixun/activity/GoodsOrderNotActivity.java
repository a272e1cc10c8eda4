/*
 * Lists the user's shop orders. onCreate GETs /api/ad/goods_order and parses the response's data
 * array into GoodsOrderItem objects with Gson. On the UI thread it then shows the no-record text
 * when the list is empty and hands the list to a GoodsOrderAdapter. The request runs once per
 * creation of the screen.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.adapter.GoodsOrderAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 我的订单: the user's shop orders from /api/ad/goods_order, with their pickup codes and whether
 * they were checked off.
 */
public class GoodsOrderNotActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        CommonUtils.bindBackButton(this);
        RecyclerView orderList = findViewById(R.id.order_list);
        TextView noRecord = findViewById(R.id.no_record);
        ApiClient.get("/api/ad/goods_order", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                // A TypeToken carries the generic List<GoodsOrderItem> type, which a plain class
                // literal cannot express because of erasure.
                List<GoodsOrderItem> orders = gson.fromJson(json.get("data"), new TypeToken<List<GoodsOrderItem>>() {
                }.getType());
                runOnUiThread(() -> {
                    // Only the empty text is toggled; an empty list still gets an adapter, with no
                    // rows.
                    noRecord.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    orderList.setAdapter(new GoodsOrderAdapter(GoodsOrderNotActivity.this, orders));
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
