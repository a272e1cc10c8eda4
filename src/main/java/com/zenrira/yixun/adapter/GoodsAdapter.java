/*
 * Shows goods as rounded white cards and opens a product detail screen when one is tapped. Each
 * bind writes the title, the price in points, the sold count and the goods id. It loads the image
 * through Glide from the API base URL joined to the item's image path. It also sets a click
 * handler that copies the item's fields into Intent extras for ProductDetailsActivity.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.Item.GoodsItem;
import com.zenrira.yixun.activity.ProductDetailsActivity;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private final String tag = "TAG";

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleText;
        public TextView priceText;
        public TextView soldText;
        public TextView goodsIdText;
        public LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.goods_image);
            titleText = itemView.findViewById(R.id.goods_title);
            priceText = itemView.findViewById(R.id.goods_price);
            soldText = itemView.findViewById(R.id.goods_sold);
            goodsIdText = itemView.findViewById(R.id.goods_id); // 初始化 goods_id 视图
            layout = itemView.findViewById(R.id.Layout_goods_id); // 初始化 Layout_goods_id 视图
        }
    }

    private Context context;
    private List<GoodsItem> goods;

    public GoodsAdapter(Context context, List<GoodsItem> goods) {
        this.context = context;
        this.goods = goods;
    }

    @NonNull
    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.goods_item, parent, false);
        return new GoodsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsAdapter.ViewHolder holder, int position) {
        GoodsItem item = goods.get(position);

        // A new drawable per bind gives each card its own white background; GradientDrawable reads
        // the 18 radius as pixels, so the corners look smaller on dense screens.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(18);
        holder.itemView.setBackground(drawable);

        holder.titleText.setText(item.getTitle());
        holder.priceText.setText("积分：" + item.getPrice());
        String goodsImage = item.getImage();
        String baseUrl = ApiClient.getBaseUrl();
        // Plain concatenation adds no separator, so either the base URL has to end with a slash or
        // the image path has to start with one.
        String imageUrl = baseUrl + goodsImage;
        // Glide shows the load drawable while fetching and noimage if the request fails; loading
        // into a recycled view replaces its earlier request.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.noimage))
                .into(holder.imageView);

        holder.goodsIdText.setText(item.getGoodsId());
        // The sold count gets a trailing plus, so 120 shows as 已售：120+.
        holder.soldText.setText("已售：" + item.getSold() + "+");

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys are what ProductDetailsActivity reads, so renaming one means
                // changing it there too; the context must be an Activity, because no
                // FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("goods_id", item.getGoodsId());
                intent.putExtra("goods_title", item.getTitle());
                intent.putExtra("goods_price", item.getPrice());
                intent.putExtra("goods_image", item.getImage());
                intent.putExtra("goods_images", item.getImages());
                intent.putExtra("goods_sold", item.getSold());
                intent.putExtra("stores_address", item.getStoresAddress());
                intent.putExtra("goods_context", item.getGoodsContext());
                Log.i(tag, "getStores_address:6666 " + item.getStoresAddress());

                context.startActivity(intent); // 启动目标活动
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

}
