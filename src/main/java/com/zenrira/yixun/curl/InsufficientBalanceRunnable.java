package com.zenrira.yixun.curl;

import com.zenrira.yixun.utils.ToastHelper;

class InsufficientBalanceRunnable implements Runnable {
    final GoldDeductCallback outer;

    InsufficientBalanceRunnable(GoldDeductCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // 金币扣除失败
        outer.widget.setCurrentDramaIndex(outer.drama.index - 1);
        outer.widget.setCurrentDramaIndex(outer.drama.index);
        ToastHelper.create(AdApi.appContext, "余额不足").showToast();

    }
}
