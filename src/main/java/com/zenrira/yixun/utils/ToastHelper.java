/*
 * Holds a context and message, then shows them as a short Toast through Utils.runOnUiThread with a
 * 500 ms delay argument. Each showToast call posts a new Toast.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.widget.Toast;

import com.unity3d.scar.adapter.common.Utils;

public class ToastHelper {

    private Context context;
    private String message;

    public ToastHelper(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    // 静态工厂方法
    public static ToastHelper create(Context context, String message) {
        return new ToastHelper(context, message);
    }

    // 显示 Toast
    public void showToast() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the stored context when the Runnable runs, after showToast has already
                // returned.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }, 500);
    }
}
