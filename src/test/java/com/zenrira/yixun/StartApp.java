/*
 * A command-line runner that starts the app and plays a user through its screens: main runs this
 * class through JUnitCore, prints each failure's trace, and exits 0 or 1 so a shell can test the
 * result. The run test starts at SplashActivity and moves from screen to screen with next. On each
 * screen it prints the screen, types into the form and clicks, then calls next and prints again.
 * print shows one screen at a time, and the static lastToast lets it print each toast once across
 * all calls.
 */
package com.zenrira.yixun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.meilixiangc.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Objects;

/**
 * The start command (see README): the stand-in server on a free port, and the app in Robolectric
 * from its launcher activity, pointed at that server. It prints each screen the app opens, its
 * class and the texts it shows, and plays the person at the forms: with -Dregister=true it signs
 * up -Dmobile with -Dpassword (-Dnickname, -Dinvite), asking on the terminal for the SMS code the
 * server prints; then it logs in with -Dmobile and -Dpassword and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Compared by identity with the latest toast, so a toast already printed is skipped, while a
     * new toast with the same text is still printed.
     */
    private static Object lastToast;

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.println("   " + AppHost.texts(screen.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context may wrap its activity, for example in a themed wrapper.
            // Unwrapping until an Activity is reached ties each dialog to the screen it belongs
            // to, so other screens' dialogs are not printed.
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // getShownDialogs also holds dialogs already dismissed, so only the ones still showing
            // are printed.
            if (dialog.isShowing() && context == screen) {
                System.out.println("   dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + AppHost.lastToast());
        }
    }

    private static Activity next(Activity from) {
        // Allows up to 20000 ms for the next screen. On null it prints the current screen, with
        // its dialogs and any toast, before failing, so the terminal shows where the app stopped.
        Activity next = AppHost.next(from, 20000);
        if (next == null) {
            print(from);
            throw new IllegalStateException(from.getClass().getSimpleName() + " opened no other screen");
        }
        return next;
    }

    @Test
    public void run() throws Exception {
        // Both default to the account the server has at start.
        String mobile = System.getProperty("mobile", "13800000000");
        String password = System.getProperty("password", "yixun2026");
        AppHost host = new AppHost();
        System.out.println("stand-in server: " + host.server.baseUrl());
        Activity screen = AppHost.launch(com.zenrira.yixun.activity.SplashActivity.class);
        print(screen);
        screen = next(screen);
        AppHost.run(1000);
        print(screen);
        // Boolean.getBoolean is true only when the system property "register" is "true", in any
        // letter case.
        if (Boolean.getBoolean("register")) {
            screen.findViewById(R.id.reg_in).performClick();
            screen = next(screen);
            print(screen);
            AppHost.type(screen, R.id.mobile, mobile);
            screen.findViewById(R.id.send_sms_code).performClick();
            AppHost.run(1500);
            System.out.print("请输入短信验证码: ");
            System.out.flush();
            // readLine gives null at end of input; Objects.toString then turns it into "" before
            // trim.
            String code = new BufferedReader(new InputStreamReader(System.in)).readLine();
            AppHost.type(screen, R.id.username, System.getProperty("nickname", "新用户"));
            AppHost.type(screen, R.id.password, password);
            AppHost.type(screen, R.id.repassword, password);
            // Without -Dinvite, the invite code is the server's seed.invitation_code setting.
            AppHost.type(screen, R.id.invitation_code, System.getProperty("invite", host.server.settings.getProperty("seed.invitation_code")));
            AppHost.type(screen, R.id.sms_code, Objects.toString(code, "").trim());
            screen.findViewById(R.id.invitation_address).performClick();
            // The address sheet has three levels, and the first entry is picked at each level.
            for (int level = 0; level < 3; level++) {
                AppHost.run(200);
                Dialog sheet = ShadowDialog.getLatestDialog();
                RecyclerView list = sheet.findViewById(R.id.rv_content);
                System.out.println("   address: " + AppHost.texts(list));
                list.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
            ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
            print(screen);
            screen.findViewById(R.id.register_phone).performClick();
            screen = next(screen);
            AppHost.run(1000);
            print(screen);
        }
        AppHost.type(screen, R.id.username, mobile);
        AppHost.type(screen, R.id.password, password);
        ((CheckBox) screen.findViewById(com.kwad.sdk.R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.login).performClick();
        screen = next(screen);
        // Gives the main screen 6000 ms to load its tabs before it is printed.
        AppHost.run(6000);
        print(screen);
        host.stop();
    }
}
