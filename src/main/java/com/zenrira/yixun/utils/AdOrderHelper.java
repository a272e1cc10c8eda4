/*
 * Gates ad-order creation behind a device risk check and keeps the last order number from the
 * server in a shared static field. checkRiskControl reads a server switch and a whitelist flag. It
 * either runs RiskChecker, whose callback shows a warning dialog for the detected type and reports
 * the result, or it calls fetchAdOrder directly. fetchAdOrder asks the server for an order and
 * writes order_sn into orderSn later, on the UI thread, so a caller that reads orderSn right after
 * a check can still see the previous or empty value.
 */
package com.zenrira.yixun.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.common.RiskChecker;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.UserInfoManager;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class AdOrderHelper {

    /**
     * Empty until the first successful fetchAdOrder response. Each later response overwrites it
     * and nothing here clears it, so it can hold an older order number.
     */
    public static String orderSn = "";

    //风控检测
    public static Boolean checkRiskControl(final Activity activity) {
        // Runs the device checks only when the risk switch is 1 and the whitelist flag is 0;
        // otherwise it fetches an order directly. Returns true when the check flagged the device,
        // and then no order is fetched.
        boolean status = false;
        int riskSwitch = UserInfoManager.getInstance().getUserConfig().getStartSwitch();
        int whitelist = AccountManager.getInstance().getWhitelist();
        Log.d("广告订单编号,风控检查==", riskSwitch + "," + whitelist);
        if (riskSwitch == 1 && whitelist == 0){
            RiskChecker riskChecker = new RiskChecker();
            riskChecker.setCallback(new RiskChecker.Callback() {
                @Override
                public void onResult(int type, int riskStatus) {
                    if (activity != null) {
                        if (type == 1) {
                            CommonUtils.showAlertDialog(activity,"您未插入手机卡，请先插入手机卡",2);
                        } else if (type == 2) {
                            CommonUtils.showAlertDialog(activity,"您开启多开，请删除先其中一个",2);
                        } else if (type == 3) {
                            CommonUtils.showAlertDialog(activity,"您开启模拟器，请关闭模拟器",2);
                        } else if (type == 4) {
                            CommonUtils.showAlertDialog(activity,"您开启root，请关闭root",2);
                        } else if (type == 5) {
                            CommonUtils.showAlertDialog(activity,"检测到开启USB调试，请关闭后使用",3);
                        } else if (type == 6) {
                            CommonUtils.showAlertDialog(activity,"您正在充电，请断开充电",0);
                        } else if (type == 7) {
                            CommonUtils.showAlertDialog(activity,"请您安装微信、QQ、支付宝、抖音、其中之一",2);
                        }
                    }
                    reportFengkong(type,riskStatus);
                }
            });

            status = RiskChecker.check(activity);
            if (!status){
                fetchAdOrder();
            }
        }else {
            fetchAdOrder();
        }
        Log.d("广告订单编号,风控检查==", status + "");
        return status;
    }

    //上报风控记录
    public static void reportFengkong(int type, int status) {
        // Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
        // surfaced to the user.
        ApiClient.postWithBody("/api/ad/addFengkong",
                new FormBody.Builder()
                        .add("type", String.valueOf(type))
                        .add("status", String.valueOf(status))
                        .build(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // 处理成功响应
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 处理失败
                    }
                });
    }

    //获取广告订单编号
    public static void fetchAdOrder() {
        // Asynchronous: fetchAdOrder returns at once, and only the callback below touches orderSn.
        ApiClient.get("/api/ad/ad_order", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Expects "msg" and a "data" object holding "order_sn". On request failure, or an
                // answer without an order number, orderSn keeps its previous value.
                Gson gson = new Gson();
                // A body that is not a JSON object makes fromJson throw, and the exception
                // propagates out of onSuccess.
                JsonObject jsonResponse = gson.fromJson(response, JsonObject.class);
                // getJsonString returns "" for a missing or JSON-null order_sn, so both cases
                // count as "no order" and return early.
                if (!jsonResponse.has("data") || !jsonResponse.get("data").isJsonObject()
                        || JsonUtils.getJsonString(jsonResponse.getAsJsonObject("data"), "order_sn").isEmpty()) {
                    return;
                }
                JsonObject data = jsonResponse.getAsJsonObject("data");
                String msg = jsonResponse.get("msg").getAsString();

                Log.d("广告订单编号", String.valueOf(data));
                // 更新订单
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orderSn = data.get("order_sn").getAsString();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 处理失败
            }
        });
    }

    /**
     * Alias with the same side effects as checkRiskControl, including the possible order fetch and
     * dialogs.
     */
    public static boolean checkRiskControlStatus(Activity activity) {
        return checkRiskControl(activity);
    }
}
