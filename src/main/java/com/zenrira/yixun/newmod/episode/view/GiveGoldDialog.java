/*
 * Shows a centered dialog that announces a gold change. The constructor builds the text once: a
 * plus sign with EpisodeConfig.giveGold and an optional subsidy line for a reward, or a minus sign
 * with EpisodeConfig.gold for a charge. onCreate inflates give_layout, fills the text and wires
 * the yes button, and show then centers the window and clears its background. A confirm toasts,
 * dismisses, clears the shared claimable flag, turns off AdApi's new mode and then calls the
 * confirm listener. A back-key cancel calls the dismiss listener instead.
 */
package com.zenrira.yixun.newmod.episode.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrira.yixun.curl.AdApi;
import com.zenrira.yixun.newmod.episode.config.EpisodeConfig;
import com.zenrira.yixun.utils.ToastHelper;
import com.yxrj.meilixiangc.R;

/**
 * 领取金币对话框
 */
public class GiveGoldDialog extends Dialog {
    /**
     * Static, so it is shared by every instance: each constructor sets it true and each confirm
     * sets it false, and onCreate builds the layout and button only while it is true.
     */
    private static boolean claimable;
    /**
     * Built once in the constructor; with positive true, giveGold 10 and subsidyGold 5 it reads
     * "+10金币", a newline, then "+5补贴金币".
     */
    private StringBuffer message = new StringBuffer();
    private TextView goldText;
    private Button yesButton;

    // 结果类型：正数为奖励，负数为扣费
    private boolean positive;
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener dismissListener;

    public GiveGoldDialog(@NonNull Context context, boolean positive) {
        super(context);

        // The sign goes in first so that it comes before the amount appended next.
        message.append(positive ? "+" : "-");
        claimable = true;
        message.append(positive ? EpisodeConfig.giveGold : EpisodeConfig.gold)
                .append("金币").append("\n");
        // The subsidy line is added only for a reward with a subsidy above zero; otherwise the
        // text ends after the newline.
        if (positive && EpisodeConfig.subsidyGold > 0) {
            message.append("+").append(EpisodeConfig.subsidyGold).append("补贴金币");
        }

        this.positive = positive;
    }

    public static GiveGoldDialog create(@NonNull Context context, boolean positive) {
        return new GiveGoldDialog(context, positive);
    }

    /**
     * Dismiss and the state changes come before the listener, so the listener already sees
     * claimable false and new mode turned off.
     */
    private void onYesClicked(View view) {
        ToastHelper.create(getContext(), "领取成功,关闭领取页面2").showToast();
        dismiss();
        claimable = false;
        AdApi.setNewModEnabled(false);
        if (onConfirmListener != null) {
            onConfirmListener.onClick(view);
        }
    }

    public GiveGoldDialog setListeners(
            View.OnClickListener onConfirm, View.OnClickListener dismiss) {
        this.onConfirmListener = onConfirm;
        this.dismissListener = dismiss;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (claimable) {

            // requestFeature has to come before setContentView, so the title bar is removed first.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.give_layout);
            //点击Dialog外部不消失
            setCanceledOnTouchOutside(false);

            yesButton = findViewById(R.id.yes_btn);

            ToastHelper.create(getContext(), "等待领取").showToast();

            yesButton.setOnClickListener(this::onYesClicked);
        }
        // Closing the dialog with the back key runs the dismiss listener.
        setOnCancelListener(dialog -> {
            if (dismissListener != null) {
                // The listener gets the confirm button as its view, not the dialog.
                dismissListener.onClick(yesButton);
            }
        });
        // This lookup runs after setContentView, so it finds the text view in the inflated
        // give_layout.
        goldText = findViewById(R.id.give_gold_text);
        goldText.setText(message.toString());

        // A charge dialog swaps the yes button's background for the anniu_queding drawable.
        if (!positive) {
            yesButton.setBackgroundResource(R.drawable.anniu_queding);
        }
    }




    @Override
    public void show() {
        // The window is changed after super.show. The attributes are written back unchanged and
        // the background made transparent, so only the layout's own shape appears.
        super.show();
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
