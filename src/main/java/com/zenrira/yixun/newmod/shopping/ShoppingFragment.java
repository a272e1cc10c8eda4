/*
 * Two-pane shop screen: a left list of category names and a right list of products for the chosen
 * category, both filled with generated sample data. onCreateView inflates the layout, finds the
 * two RecyclerViews and calls setupViews, which builds the data once per fragment instance but
 * creates new adapters for every new view. Tapping a category marks it selected and swaps the
 * right list to that category's products.
 */
package com.zenrira.yixun.newmod.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.newmod.shopping.adapter.LeftListAdapter;
import com.zenrira.yixun.newmod.shopping.adapter.RightListAdapter;
import com.zenrira.yixun.newmod.shopping.entity.ShoppingItem;
import com.yxrj.meilixiangc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShoppingFragment extends Fragment {
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    private View rootView;

    private List<String> categories = new ArrayList<>();
    /**
     * Keyed by each category's index in categories, 0 to 5, matching the left list's positions.
     */
    private Map<Integer, List<ShoppingItem>> productsByCategory = new HashMap<>();
    // true until this instance has filled its sample data
    private boolean needsData = true;

    private void setupViews() {
        // Guards against a second view on the same instance appending the six categories again.
        if (needsData) {
            needsData = false;

            // 初始化分类数据
            categories.add("食品");
            categories.add("饮料");
            categories.add("服装");
            categories.add("电器");
            categories.add("日用品");
            categories.add("化妆品");

            // 初始化商品数据
            for (int i = 0; i < categories.size(); i++) {
                List<ShoppingItem> categoryItems = new ArrayList<>();
                // Five items per category, 30 in all; id, title and description carry a random
                // UUID, and every price is the fixed string "100.00".
                for (int j = 0; j < 5; j++) {
                    ShoppingItem item = new ShoppingItem();
                    item.setId(UUID.randomUUID() + "");
                    item.setDescription("商品描述" + UUID.randomUUID());
                    item.setPrice("100.00");
                    item.setTitle("商品标题" + UUID.randomUUID());
                    categoryItems.add(item);
                }
                productsByCategory.put(i, categoryItems);
            }
        }

        // Adapters are created each time because the RecyclerViews belong to the newly inflated
        // view.
        leftAdapter = new LeftListAdapter(categories);
        leftRecyclerView.setAdapter(leftAdapter);

        rightAdapter = new RightListAdapter();
        rightRecyclerView.setAdapter(rightAdapter);

        // 设置默认显示第一个分类的商品
        rightAdapter.setItems(productsByCategory.get(0));

        // 为左侧分类列表设置点击监听器
        leftAdapter.setOnItemClickListener(new LeftListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                leftAdapter.setSelectedPosition(index);
                // The tapped index is used directly as the map key, so it must be a category
                // position 0 to 5; any other key gives null.
                rightAdapter.setItems(productsByCategory.get(index));
            }
        });


        // 为右侧商品列表设置滚动监听器
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                rightRecyclerView.canScrollVertically(1);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        leftRecyclerView = rootView.findViewById(R.id.leftRecyclerView);
        rightRecyclerView = rootView.findViewById(R.id.rightRecyclerView);
        setupViews();
        return rootView;
    }
}
