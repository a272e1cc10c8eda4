package com.zenrira.yixun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part for tests and the start command: the stand-in server in this JVM, with the
 * app's API setting pointing at it, and Robolectric's Android: activities the app starts are
 * created, and time runs on as the app waits for the server.
 */
public class AppHost {
    public final StubServer server;

    public AppHost() throws Exception {
        resetProcess();
        // the device's clock shows the real time, as the server's does
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // providers the device installs as the process starts
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.yxrj.meilixiangc.com.squareup.picasso");
        server = StubServer.start(0);
        System.setProperty("yixun.api", server.baseUrl());
    }

    /** A new start of the app's process: the managers and the content SDKs' memory begin empty. */
    public static void resetProcess() throws Exception {
        for (String name : new String[]{"AccountManager", "AdConfigManager", "AdLocationManager", "AgreementManager", "ContentConfig",
                "DeviceIdManager", "EventTracker", "NavigationManager", "TokenManager", "UserInfoManager"}) {
            java.lang.reflect.Field instance = Class.forName("com.zenrira.yixun.manager." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        com.bytedance.sdk.djx.Catalogue.history.clear();
        com.bytedance.sdk.djx.Catalogue.unlocked.clear();
    }

    public void stop() {
        server.stop();
    }

    /** With the network down, each request fails as it does with no connection. */
    public void network(boolean up) {
        System.setProperty("yixun.api", up ? server.baseUrl() : "http://localhost:1/yixun/");
    }

    /**
     * Lets the given time pass on the main thread, in steps of 50 ms that also take 50 ms of real
     * time: the app measures some intervals with the wall clock, and the server answers meanwhile.
     */
    public static void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs until the condition holds, at most maxMillis of app time. */
    public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
        for (long passed = 0; passed < maxMillis; passed += 50) {
            long start = System.nanoTime();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(Math.max(1, 50 - (System.nanoTime() - start) / 1000000));
        }
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClassName("com.yxrj.meilixiangc", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates the activity the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        if (next.getComponent() == null) {
            // a system screen, such as the permission request: the host shows none
            return follow(from);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs until the activity starts another, and creates that one. */
    public static Activity next(Activity from, long maxMillis) {
        Activity[] next = new Activity[1];
        runUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null && (next[0] = follow(from)) != null, maxMillis);
        return next[0];
    }

    /** Starts the app as its launcher icon does and returns the screen the splash opens. */
    public static Activity startApp() {
        return next(launch(com.zenrira.yixun.activity.SplashActivity.class), 20000);
    }

    /** Types into a field of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Starts the app, logs in on the login screen and returns the main screen. */
    public static Activity login(String account, String password) {
        Activity login = startApp();
        type(login, com.yxrj.meilixiangc.R.id.username, account);
        type(login, com.yxrj.meilixiangc.R.id.password, password);
        ((android.widget.CheckBox) login.findViewById(com.kwad.sdk.R.id.checkbox)).setChecked(true);
        login.findViewById(com.yxrj.meilixiangc.R.id.login).performClick();
        return next(login, 10000);
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the view and its children show, in order, each once. */
    public static List<String> texts(View view) {
        Set<String> texts = new LinkedHashSet<>();
        collect(view, texts);
        return new ArrayList<>(texts);
    }

    private static void collect(View view, Set<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the last toast, whether a plain one or CommonUtils' custom one. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join(" ", texts(toast.getView()));
    }

    /** The texts of every dialog still showing. */
    public static List<String> allDialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The showing dialog whose texts hold the text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && String.join("\n", texts(dialog.getWindow().getDecorView())).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** How many dialogs showing the text have been shown. */
    public static long dialogsShown(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(text)).count();
    }

    /** Sends a form to the server as another device would, and returns its answer. */
    public static String post(String url, String... form) throws java.io.IOException {
        return postAs("", url, form);
    }

    /** Sends a form with a session token, as another user's device would. */
    public static String postAs(String token, String url, String... form) throws java.io.IOException {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).header("token", token).post(body.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Signs up another user, invited by the code, from another device; returns their token. */
    public String signUp(String mobile, String name, String inviteCode) throws java.io.IOException {
        String base = server.baseUrl();
        post(base + "api/sms/send", "mobile", mobile, "event", "register");
        post(base + "api/user/register", "mobile", mobile, "username", name, "password", "pw123456", "code", inviteCode,
                "smscode", server.smsCode(mobile, "register"), "province", "广东省", "city", "广州市", "district", "天河区");
        post(base + "api/user/login", "account", mobile, "password", "pw123456", "oaid", "phone-" + mobile);
        return server.account(mobile).token;
    }

    /** That user watches a reward ad to the end on their device. */
    public void watchAd(String token) throws java.io.IOException {
        postAs(token, server.baseUrl() + "api/ad/adaward_sigmob", "isreward", "true", "transid", java.util.UUID.randomUUID().toString(), "order_sn", "", "third_trans_id", "");
    }

    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }
}
