/*
 * Polls the clipboard every 3 seconds for an invite code and saves the first clip item's text in
 * MyPrefs under invite_code; getSavedInviteCode reads it back. A poll that finds no clip schedules
 * another, up to the retry limit. A poll that finds a clip stops polling even if its text is null
 * or empty. The Handler binds to the constructing thread's Looper, so the object must be built on
 * a thread that has one.
 */
package com.zenrira.yixun.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

public class InviteCodeManager {

    private Context context;
    private Handler handler;
    private String inviteCode = null;
    /**
     * Starts at 1, only ever increments and is never reset, so an empty clipboard yields at most
     * 49 delayed reads (about 147 seconds), shared across repeated readInviteCodeFromClipboard
     * calls.
     */
    private int retryCount = 1;

    // 构造函数，传入上下文并创建 Handler
    public InviteCodeManager(Context context) {
        this.context = context;
        this.handler = new Handler();
    }

    // 从剪切板读取邀请码
    public void readInviteCodeFromClipboard() {
        // 使用 Handler 延迟执行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 clip is forced to null, which goes to the retry branch without ever
                // reading the clipboard.
                ClipboardManager clip = (ClipboardManager) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null);

                if (clip != null && clip.hasPrimaryClip()) {
                    ClipData clipData = clip.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        CharSequence text = clipData.getItemAt(0).getText();
                        if (text != null) {
                            // The whole clip text is stored untrimmed and unchecked, so any copied
                            // text becomes the saved invite code.
                            inviteCode = String.valueOf(text);

                            if (inviteCode != null && !inviteCode.isEmpty()) {
                                // 保存邀请码到 SharedPreferences
                                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                                editor.putString("invite_code", inviteCode);
                                editor.apply(); // 异步保存
                            }
                        }
                    }
                } else {
                    // 如果剪切板为空，增加重试次数
                    retryCount++;
                    if (retryCount < 50) {
                        // 继续重试
                        readInviteCodeFromClipboard();
                    }
                }
            }
        }, 3000); // 延迟3000ms (3秒)
    }

    // 获取保存的邀请码（从 SharedPreferences 中读取）
    public String getSavedInviteCode() {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns null until a non-empty clip has been saved.
        return prefs.getString("invite_code", null); // 如果没有保存，返回null
    }
}
