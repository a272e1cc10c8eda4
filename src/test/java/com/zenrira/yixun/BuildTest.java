/*
 * Robolectric test that InviteCodeManager saves an invite code found on the clipboard. The test
 * puts a code on the clipboard, asks the manager to read it, idles the main looper and then checks
 * the saved code.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenrira.yixun.utils.InviteCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void inviteCodeOnTheClipboardIsSavedAfterThePoll() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is "code" and the text "AB12" is the value expected back.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "AB12"));
        InviteCodeManager manager = new InviteCodeManager(context);
        manager.readInviteCodeFromClipboard();
        // Robolectric's main looper runs posted work only when idled; advancing 3 seconds runs any
        // read due within that time, which the assertion needs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("AB12", manager.getSavedInviteCode());
    }
}
