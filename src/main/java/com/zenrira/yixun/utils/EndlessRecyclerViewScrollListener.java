/*
 * Calls onLoadMore with an increasing page number when the user scrolls within visibleThreshold
 * items of the end of a LinearLayoutManager list. After each request it stays blocked until the
 * item count grows, and it restarts paging from zero if the count shrinks.
 */
package com.zenrira.yixun.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5; // 触发加载更多的距离阈值
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so no page is requested until the first items arrive and raise the count above
     * previousTotalItemCount.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A shrink, such as a cleared list, resets page and baseline. loading is untouched, so a
        // pending request is still released by the next growth.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
        }
        // Growth past the recorded total means the last request delivered data, which unblocks
        // further requests.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 items, 6 visible, first visible at 9 gives 20-6=14 and 9+5=14. Because 14 <=
        // 14, page 1 is requested and loading blocks until the count exceeds 20.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
    // 需要实现这个抽象方法，加载更多数据
    public abstract void onLoadMore(int page);
}
