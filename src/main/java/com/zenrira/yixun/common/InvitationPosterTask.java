/*
 * Draws the poster from the callback's bitmaps and code text plus the fetched name, then saves it
 * as yqm.jpg in CommonUtils.imageCacheDir.
 */
package com.zenrira.yixun.common;

import android.graphics.Bitmap;

class InvitationPosterTask implements Runnable {
    private final String invitationName;
    final InvitationCallback callback;


    InvitationPosterTask(InvitationCallback callback, String invitationName) {
        this.callback = callback;
        this.invitationName = invitationName;
    }

    @Override
    public void run() {
        Bitmap bitmap = CommonUtils.composePoster(callback.background, callback.qrCodeBitmap, callback.invitationText, invitationName);
        CommonUtils.saveBitmap(bitmap, "yqm");
    }
}
