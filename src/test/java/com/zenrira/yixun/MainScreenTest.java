/*
 * Covers the main screen's navigation, ads, invite binding, update flow and device checks under
 * Robolectric with a paused looper. No one is logged in by setUp: each test logs in as the
 * operator account or, through deviceUser, by device login, and may first change server settings
 * or Robolectric's system shadows (clipboard, connectivity, telephony, downloads) so the app meets
 * them at start. Pages are found as the visible fragment in R.id.content, and dialogs and toasts
 * through AppHost helpers after the looper has run.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.fragment.BlankFaFragment;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.fragment.DramaDetailHomeFragment;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.fragment.UserCenterFragment;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The main screen: tabs and pages, banner and popup ads, invite binding, update and checks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Logs in as the operator and lets the start-up work run before the test reads the screen.
     */
    private MainActivity loginAsOperator() {
        MainActivity main = (MainActivity) AppHost.login("13800000000", "yixun2026");
        AppHost.run(1000);
        return main;
    }

    /** The page the main screen shows. */
    private static Fragment page(FragmentActivity activity) {
        // Returns null when no fragment in R.id.content is visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabAndEachAskedForIndexOpensItsPage() {
        MainActivity main = loginAsOperator();
        assertTrue(page(main) instanceof DramaDetailHomeFragment);
        BottomNavigationView nav = main.findViewById(R.id.main_bottom_nv);
        int[] items = {R.id.mine, R.id.sigmob, R.id.shorPlay, R.id.goto_withdraw, R.id.episode};
        // pages[i] is what items[i] selects; the last item brings back the feed shown after login.
        Class<?>[] pages = {MyFragment.class, MyTaskActivity.class, BlankFaFragment.class, ChangeFragment.class, DramaDetailHomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            AppHost.run(300);
            assertEquals(pages[i], page(main).getClass());
        }
        main.navigateToTab(1);
        AppHost.run(300);
        // Tab 1 is the me page, whose fun14 entry swaps in the user centre.
        page(main).getView().findViewById(R.id.fun14).performClick();
        AppHost.run(300);
        assertTrue(page(main) instanceof UserCenterFragment);
    }

    @Test
    public void theH5PageLoadsTheAddressItsCallerSet() {
        MainActivity main = loginAsOperator();
        // Encoded as it appears in the query, so the contains check below matches the current
        // session's token.
        String token = "&token=" + android.net.Uri.encode(com.zenrira.yixun.manager.TokenManager.getInstance().getToken());
        // the shop on its tab, on the sign-in page, and the orders entry of the me page
        int[][] entries = {{18, R.id.v_shop}, {7, R.id.signin_shop1}, {1, R.id.fun_digndan}};
        // Each entry is a tab index and the view on that tab that opens the H5 page.
        for (int[] entry : entries) {
            main.navigateToTab(entry[0]);
            AppHost.run(300);
            page(main).getView().findViewById(entry[1]).performClick();
            AppHost.run(300);
            assertTrue(page(main) instanceof GreedySnakeFragment);
            // The page's root view is the WebView itself, so its last loaded address is read from
            // its shadow.
            String url = Shadows.shadowOf((android.webkit.WebView) page(main).getView()).getLastLoadedUrl();
            // the session's token signs the user in there: no password travels in the address
            assertTrue(url, url.startsWith(host.server.baseUrl() + "h5/") && url.contains("mobile=13800000000")
                    && url.contains(token) && !url.contains("pwd="));
        }
    }

    @Test
    public void theBannerShowsAndReloadsFiveSecondsAfterAnError() throws Exception {
        host.server.settings.setProperty("config.banner_id", "0");
        MainActivity main = loginAsOperator();
        FrameLayout banner = main.findViewById(R.id.banner_ad);
        // Banner code 0 leaves the container empty after login.
        assertEquals(0, banner.getChildCount());
        // The operator sets a banner code; the app fetches the config again when the system has
        // ended its process and the restored main screen is used, and the load after the error
        // five seconds on takes it.
        host.server.settings.setProperty("config.banner_id", "8002");
        AppHost.resetProcess();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nv)).setSelectedItemId(R.id.mine);
        // 5500 ms passes the five-second retry after the error, so the reload with the new code
        // has run.
        AppHost.run(5500);
        assertTrue(AppHost.texts(banner).contains("广告"));
    }

    @Test
    public void thePopupAdShowsAtMostOncePerItsPeriod() {
        MainActivity main = loginAsOperator();
        assertEquals(1, AppHost.dialogsShown("插屏广告"));
        main.navigateToTab(1);
        AppHost.run(1000);
        // A tab switch a second after login adds no popup.
        assertEquals(1, AppHost.dialogsShown("插屏广告"));
        AppHost.run(20000);
        main.navigateToTab(8);
        AppHost.run(1000);
        // After 20 more seconds the period is over, and the next tab switch shows a second popup.
        assertEquals(2, AppHost.dialogsShown("插屏广告"));
    }

    /**
     * Ticks the agreement box before pressing device login, and returns the main screen that login
     * starts after letting its start-up work run.
     */
    private MainActivity deviceUser(String clipboard) {
        if (clipboard != null) {
            ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("code", clipboard));
        }
        Activity login = AppHost.startApp();
        ((CheckBox) login.findViewById(com.kwad.sdk.R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.login_devices).performClick();
        MainActivity main = (MainActivity) AppHost.next(login, 5000);
        AppHost.run(3000);
        return main;
    }

    @Test
    public void anInviteCodeOnTheClipboardIsBound() {
        deviceUser(null);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "100000"));
        AppHost.run(2000);
        String name = AccountManager.getInstance().getProfile().getUsername();
        // The code goes on the clipboard only after the main screen is up; binding makes the
        // operator the new user's parent, so puid equals the operator's id.
        assertEquals(host.server.account("13800000000").id, host.server.account(name).puid);
        assertEquals("绑定成功", AppHost.lastToast());
    }

    @Test
    public void theInvitationDialogRefusesEmptyAndUnknownCodes() {
        MainActivity main = deviceUser(null);
        // The invitation dialog appears by itself for a new device user.
        AppHost.runUntil(() -> AppHost.dialogTexts().contains("请输入邀请码"), 8000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonConfirm).performClick();
        AppHost.run(600);
        // Confirming with the box empty is refused by a toast, and the same dialog is used for the
        // next code.
        assertEquals("邀请码不能为空", AppHost.lastToast());
        ((android.widget.EditText) dialog.findViewById(R.id.editTextInvitationCode)).setText("999999");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        // An unknown code closes this dialog and shows a new one, so the wait is for the latest
        // dialog to change; the next code is typed into that new one.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != dialog, 3000);
        assertEquals("邀请码不存在", AppHost.lastToast());
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        ((android.widget.EditText) again.findViewById(R.id.editTextInvitationCode)).setText("100000");
        again.findViewById(R.id.buttonConfirm).performClick();
        // A valid code binds and the dialog closes.
        AppHost.runUntil(() -> !again.isShowing(), 3000);
        assertEquals("绑定成功", AppHost.lastToast());
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() {
        // The server reports version code 700, after which the test expects the update offer at
        // login.
        host.server.settings.setProperty("version.code", "700");
        MainActivity main = loginAsOperator();
        AppHost.runUntil(() -> AppHost.dialogWith("发现新版本") != null, 4000);
        AlertDialog update = (AlertDialog) AppHost.dialogWith("发现新版本");
        // The app's progress thread divides by the total size, which Robolectric's DownloadManager
        // gives as 0 where a device gives -1: its failure must not reach the crash reporter's
        // handler, which ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> System.out.println("download progress thread: " + error));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(downloads);
        // Exactly one download was requested; the shadow may number it 0 or 1, so the id holding a
        // request is used.
        assertEquals(1, shadow.getRequestCount());
        long id = shadow.getRequest(0) != null ? 0 : 1;
        assertEquals(host.server.baseUrl() + "download/app.apk", Shadows.shadowOf(shadow.getRequest(id)).getUri().toString());
        // The completion broadcast with that id stands for the finished download and brings up the
        // install offer.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHost.run(200);
        AlertDialog done = (AlertDialog) AppHost.dialogWith("下载完成，是否立即安装？");
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        // Accepting starts a VIEW intent on the downloaded file through the app's content
        // provider.
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.yxrj.meilixiangc.provider/download/app_update.apk", install.getData().toString());
    }

    @Test
    public void anotherDevicesLoginAsksToLogInAgain() {
        MainActivity main = loginAsOperator();
        // The server now holds another device id for this account, so after the tab switch and
        // three seconds the log-in-again dialog is expected.
        host.server.account("13800000000").oaid = "another-device";
        main.navigateToTab(1);
        AppHost.run(3000);
        assertTrue(AppHost.allDialogTexts().contains("您的账号在另一台设备登录，请重新登录"));
    }

    @Test
    public void tooManyAccountsOnTheIpBlockTheApp() throws Exception {
        host.server.settings.setProperty("ip_account_limit", "1");
        // A device login posted first fills the IP's limit of 1, so the operator's login is then
        // blocked.
        AppHost.post(host.server.baseUrl() + "api/user/device_login", "oaid", "another-phone");
        loginAsOperator();
        assertTrue(AppHost.allDialogTexts().contains("当前IP下账号过多，已限制使用"));
    }

    @Test
    public void aVpnAndARiskHitShowTheirDialogsAndTheHitIsReported() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected VPN network and an absent SIM are set on the system shadows before login, so
        // both checks fire once the app starts and a risk hit is reported for the operator.
        Network network = ShadowNetwork.newInstance(7);
        Shadows.shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(network, vpn);
        Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        loginAsOperator();
        AppHost.run(1000);
        List<String> texts = AppHost.allDialogTexts();
        assertTrue(texts.toString(), texts.contains("开启了VPN,请关闭vpn") && texts.contains("您未插入手机卡，请先插入手机卡"));
        assertTrue(host.server.riskReports.contains(host.server.account("13800000000").id + ":1:1"));
    }

    @Test
    public void theInvitationPosterIsMadeAfterStart() {
        loginAsOperator();
        // The poster is made after start without blocking the test, so it waits until the static
        // file exists, then requires it non-empty.
        AppHost.runUntil(() -> CommonUtils.posterFile != null && CommonUtils.posterFile.exists(), 8000);
        assertTrue(CommonUtils.posterFile.exists());
        assertFalse(CommonUtils.posterFile.length() == 0);
    }
}
