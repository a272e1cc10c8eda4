/*
 * Reads total_user and msg from the data object and toasts msg only when upgradeType is 1. Both
 * fields are read for every type, so a missing field throws even when no toast is due.
 */
package com.zenrira.yixun.curl;

import com.google.gson.JsonObject;
import com.zenrira.yixun.utils.ToastHelper;

class PaymentUpgradeRunnable implements Runnable {
    final PaymentUpgradeCallback upgrade;
    final JsonObject object;

    PaymentUpgradeRunnable(PaymentUpgradeCallback upgrade, JsonObject object) {
        this.upgrade = upgrade;
        this.object = object;
    }

    @Override
    public void run() {
        String totalUser = object.get("total_user").getAsString();
        String msg = object.get("msg").getAsString();

        if (upgrade.upgradeType == 1) {
            ToastHelper.create(upgrade.context, msg).showToast();
        }

    }
}
