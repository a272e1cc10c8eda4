/*
 * A title-less, non-cancelable dialog that shows the custom loading layout and keeps its
 * visibility in its own flag, updated by show and dismiss.
 */
package com.zenrira.yixun.config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.yxrj.meilixiangc.R;

public class LoadingDialog extends Dialog {
    private boolean showing = false;

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_loading_layout);
        setCancelable(false);
    }

    // Back key is ignored while loading
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    @Override
    public boolean isShowing() {
        // Reports the local flag rather than the base Dialog's window state.
        return showing;
    }
}
