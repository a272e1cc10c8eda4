/*
 * Shows one product from the Intent extras that the goods list sets: title, prefixed price, sold
 * count with a trailing plus, store address and description. It loads the image with Glide from
 * ApiClient's base URL followed by the goods_image extra.
 */
package com.zenrira.yixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

/**
 * A product's details, from the extras the goods list hands over.
 */
public class ProductDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        CommonUtils.bindBackButton(this);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.goods_title)).setText(intent.getStringExtra("goods_title"));
        ((TextView) findViewById(R.id.goods_price)).setText("积分：" + intent.getStringExtra("goods_price"));
        ((TextView) findViewById(R.id.goods_sold)).setText("已售：" + intent.getIntExtra("goods_sold", 0) + "+");
        ((TextView) findViewById(R.id.stores_address)).setText("门店地址：" + intent.getStringExtra("stores_address"));
        ((TextView) findViewById(R.id.goods_context)).setText(intent.getStringExtra("goods_context"));
        // The goods_sold extra defaults to 0 when missing, so the sold text then shows 0 followed
        // by the plus sign.
        ImageView image = findViewById(R.id.goods_image);
        // The image extra is appended to the base URL as a path. The load drawable shows while the
        // request runs, and noimage shows if it fails.
        Glide.with(this)
                .load(ApiClient.getBaseUrl() + intent.getStringExtra("goods_image"))
                .apply(new RequestOptions().placeholder(R.drawable.load).error(R.drawable.noimage))
                .into(image);
    }
}
