/*
 * Runs on the UI thread after a rejected gold deduction. It moves the widget to the previous
 * episode and back to the current one, then shows the balance toast.
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.utils.ToastHelper;

class InsufficientBalanceRunnable implements Runnable {
    final GoldDeductCallback deduct;

    InsufficientBalanceRunnable(GoldDeductCallback deduct) {
        this.deduct = deduct;
    }

    @Override
    public void run() {
        // 金币扣除失败
        deduct.widget.setCurrentDramaIndex(deduct.drama.index - 1);
        deduct.widget.setCurrentDramaIndex(deduct.drama.index);
        ToastHelper.create(AdApi.appContext, "余额不足").showToast();

    }
}
