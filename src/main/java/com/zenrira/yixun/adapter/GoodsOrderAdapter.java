/*
 * Shows a list of goods orders, each with its name, time, verification code, amount paid in
 * points, order number, verification status and product image. The status line depends on the raw
 * status string. The image is loaded through Glide from the API base URL joined to the item's
 * image path.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.ViewHolder> {

    private Context context;
    private List<GoodsOrderItem> orders;
    private final String tag = "TAG";

    public GoodsOrderAdapter(Context context, List<GoodsOrderItem> orders) {
        Log.i(tag, "GoodsOrderAdapter:Success 11111");
        this.context = context;
        this.orders = orders;
    }


    @NonNull
    @Override
    public GoodsOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i(tag, "GoodsOrderAdapter:Success 2222");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.goods_order_log_item, parent, false);
        return new GoodsOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsOrderAdapter.ViewHolder holder, int position) {
        Log.i(tag, "GoodsOrderAdapter:Success 3333");
        GoodsOrderItem item = orders.get(position);
        holder.nameText.setText(item.getGoodsName());
        holder.timeText.setText(item.getTime());
        holder.pinCodeText.setText("核销码：" + item.getPinCode());
        // The paid amount is shown in points, so 30 shows as 实付：30 积分.
        holder.moneyText.setText("实付：" + item.getPayAmount() + " 积分");
        holder.numberText.setText(item.getOrderNumber());
        // The raw status is shown first, in black. Only "1" and "0" replace it below, so any other
        // value stays on screen as sent.
        holder.statusText.setText(item.getStatus());
        // The colour has to be reset on every bind because ViewHolders are reused; otherwise a row
        // last bound with status "1" would keep its red text.
        holder.statusText.setTextColor(Color.BLACK);
        String status = item.getStatus();
        // Status "1" replaces the text with the verifier id in red, and "0" replaces it with a
        // waiting message in black.
        if ("1".equals(status)) {
            holder.statusText.setText("核销员:" + item.getVerifierId());
            holder.statusText.setTextColor(Color.RED); // 设置文字颜色为红色
            Log.i(tag, "核销员UID:Success " + item.getVerifierId());
        } else if ("0".equals(status)) {
            holder.statusText.setText("核销员：等待核销");
            holder.statusText.setTextColor(Color.BLACK); // 设置文字颜色为黑色
        }

        String goodsImage = item.getImage();
        String baseUrl = ApiClient.getBaseUrl();
        String imageUrl = baseUrl + goodsImage;
        // Glide shows the load drawable while fetching and noimage on failure, and it replaces any
        // image still being loaded for the recycled view.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.noimage))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        Log.i(tag, "GoodsOrderAdapter:Success 4444");
        return orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, timeText, pinCodeText, moneyText, numberText, statusText;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.goodname);
            // This view's id comes from com.kwad.sdk.R, not from the app's own R, so the time view
            // in the item layout must resolve to that id.
            timeText = itemView.findViewById(com.kwad.sdk.R.id.time);
            pinCodeText = itemView.findViewById(R.id.pin_code);
            moneyText = itemView.findViewById(R.id.goldmoney);
            imageView = itemView.findViewById(R.id.goods_image);
            numberText = itemView.findViewById(R.id.order_number);
            statusText = itemView.findViewById(R.id.status);
        }
    }
}
