/*
 * Shows the invitation code from AccountManager, with a copy button that puts the code on the
 * clipboard. It displays the poster from CommonUtils.posterFile when that file exists, and
 * otherwise the bundled haibao drawable.
 */
package com.zenrira.yixun.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.AccountManager;
import com.yxrj.meilixiangc.R;

/**
 * 邀请: the user's invitation code, to copy, and the invitation poster the main screen made.
 */
public class YaoqingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing);
        CommonUtils.bindBackButton(this);
        String code = AccountManager.getInstance().getInvitationCode();
        TextView codeView = findViewById(R.id.invitation_code_text);
        codeView.setText("邀请码：" + code);
        findViewById(R.id.copy_code).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is only a description the system may show. The copied text is the
            // bare code, without the prefix shown in the TextView.
            clipboard.setPrimaryClip(ClipData.newPlainText("label", code));
            CommonUtils.showCustomToast(this, "已复制到剪贴板");
        });
        ImageView posterView = findViewById(R.id.poster_image);
        // The null check runs first, so exists is never called on a null file. A missing poster
        // file falls back to the bundled image.
        if (CommonUtils.posterFile != null && CommonUtils.posterFile.exists()) {
            posterView.setImageBitmap(BitmapFactory.decodeFile(CommonUtils.posterFile.getAbsolutePath()));
        } else {
            posterView.setImageResource(R.drawable.haibao);
        }
    }
}
