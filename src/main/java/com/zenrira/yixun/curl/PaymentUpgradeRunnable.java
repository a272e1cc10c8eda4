package com.zenrira.yixun.curl;

import com.google.gson.JsonObject;
import com.zenrira.yixun.utils.ToastHelper;

class PaymentUpgradeRunnable implements Runnable {
    final PaymentUpgradeCallback outer;
    final JsonObject object;

    PaymentUpgradeRunnable(PaymentUpgradeCallback outer, JsonObject object) {
        this.outer = outer;
        this.object = object;
    }

    @Override
    public void run() {
        String totlaUser = object.get("total_user").getAsString();
        String msg = object.get("msg").getAsString();

        if (outer.upgradeType == 1) {
            ToastHelper.create(outer.context, msg).showToast();
        }

    }
}
