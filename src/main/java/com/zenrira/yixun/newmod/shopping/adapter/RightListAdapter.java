/*
 * Displays a list of ShoppingItem products, each row showing the title, description, price and a
 * buy button. The list is replaced as a whole through setItems, which refreshes every row.
 * getItemCount reads items directly, so setItems must be called before the adapter is attached to
 * a RecyclerView. Pressing the buy button only logs the product id.
 */
package com.zenrira.yixun.newmod.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.newmod.shopping.entity.ShoppingItem;
import com.zenrira.yixun.utils.DebugLog;
import com.yxrj.meilixiangc.R;

import java.util.List;

public class RightListAdapter extends RecyclerView.Adapter<RightListAdapter.ShoppingViewHolder> {
    private List<ShoppingItem> items;
    private int selectedIndex = 0;
    @NonNull
    @Override
    public ShoppingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_list_item, parent, false);
        return new ShoppingViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ShoppingViewHolder holder, int position) {
        ShoppingItem item = items.get(position);

        holder.setTitle(item.getTitle());
        //处理区域的描述
        holder.descView.setText(item.getDescription());
        //处理标题区域
        holder.titleView.setText(item.getTitle());
        //处理价格
        holder.priceView.setText(item.getPrice()+"$");
        //处理按钮
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logAll("商品id---->"+item.getId());
            }
        });
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next refresh.
     */
    public void setItems(List<ShoppingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four child views once for each inflated row, so binding does not search the
     * view tree again.
     */
    static class ShoppingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView priceView;
        private Button buyButton;

        public ShoppingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.shopping_title);
            descView = itemView.findViewById(R.id.shopping_desc);
            priceView = itemView.findViewById(R.id.shopping_price);
            buyButton = itemView.findViewById(R.id.shopping_btn);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
