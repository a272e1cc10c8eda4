/*
 * Shows a full-width, centered unlock dialog with three choices: close, unlock by ad and unlock by
 * money. onCreate inflates dialog_unlock and routes each button to a handler that first dismisses
 * the dialog and then calls the matching listener given to setListeners. The ad route also calls
 * AdOrderHelper.checkRiskControlStatus with the activity from setActivity, and a true result stops
 * it before the ad listener. When the static adUnlockCount is not zero, it replaces the ad caption
 * with the number of episodes one ad unlocks.
 */
package com.zenrira.yixun.newmod.episode.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrira.yixun.utils.AdOrderHelper;
import com.yxrj.meilixiangc.R;

public class UnlockDialog extends Dialog {
    //剧集解锁次数
    public static int adUnlockCount;
    /**
     * The ad handler passes this to the risk check, so setActivity should run before the ad button
     * can be tapped.
     */
    public Activity activity;
    private View.OnClickListener adListener;
    private View.OnClickListener moneyListener;
    private View.OnClickListener closeListener;

    public UnlockDialog(@NonNull Context context) {
        // The media_BottomDialog style is given to the base Dialog here, before the window is
        // adjusted in show.
        super(context, R.style.media_BottomDialog);
    }

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    private void onCloseClicked(View view) {
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(view);
        }
    }

    /**
     * 广告解锁
     */
    private void onAdClicked(View view) {
        // The dialog is dismissed before the risk check, so it closes even when the check blocks
        // the ad listener.
        dismiss();
        if (AdOrderHelper.checkRiskControlStatus(activity)) {
            return;
        }
        if (adListener != null) {
            adListener.onClick(view);
        }

    }

    private void onMoneyClicked(View view) {
        dismiss();
        if (moneyListener != null) {
            moneyListener.onClick(view);
        }
    }

    public UnlockDialog setListeners(View.OnClickListener adListener,
                                     View.OnClickListener moneyListener,
                                     View.OnClickListener closeListener) {
        this.adListener = adListener;
        this.moneyListener = moneyListener;
        this.closeListener = closeListener;
        return this;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlock);
        //点击Dialog外部不消失
        setCanceledOnTouchOutside(false);

        // When the count is zero the layout's own caption stays; a count of 3 gives "看完即可解锁3集剧集".
        if (adUnlockCount != 0) {
            TextView adCount = findViewById(R.id.video_ad_count);
            adCount.setText(String.format("看完即可解锁%s集剧集", adUnlockCount));
        }

        TextView moneyCount = findViewById(R.id.video_money_count);
        // Each button goes through its handler, so the dialog is always dismissed before the
        // caller's listener runs.
        findViewById(R.id.iv_unlock_close).setOnClickListener(view -> onCloseClicked(view));
        findViewById(R.id.btn_unlock_by_ad).setOnClickListener(view -> onAdClicked(view));
        findViewById(R.id.btn_unlock_by_money).setOnClickListener(view -> onMoneyClicked(view));
    }

    @Override
    public void show() {
        super.show();

        if (getWindow() != null) {
            // The decor view's padding is cleared so that the MATCH_PARENT width set below reaches
            // the screen edges.
            View decorView = getWindow().getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }
}
