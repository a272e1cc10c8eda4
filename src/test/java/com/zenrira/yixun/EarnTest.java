/*
 * Checks how the app earns and spends gold, under Robolectric with a paused looper against a
 * StubServer that a new AppHost brings for each test. Login is deferred to the first page(tab)
 * call, so a test can change server settings or the account before the app first reads them; the
 * cooling test restarts the process with AppHost.resetProcess to make the app read changed
 * settings again. Gold, sign-in days and risk reports are read from the server side, mostly after
 * runUntil waits for them, while counters and toasts are read from the screen.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.SigmobActivity;
import com.zenrira.yixun.fragment.ChangeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import server.StubServer;

/** Earning gold: sign-in, reward-ad tasks, the tasks page, withdrawing, and the ad test pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EarnTest {
    private static final String USER = "13900000010";
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Lets each test play an ad without being refused as too frequent; the cooling test raises
        // it to 600 first.
        host.server.settings.setProperty("config.Cooling_time", "0");
        host.signUp(USER, "小陈", "100000");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private StubServer.Account user() {
        return host.server.account(USER);
    }

    /**
     * Logs in only on the first call, then switches tab, waits, and returns the view of the
     * visible fragment in R.id.content, failing with an AssertionError instead of returning null
     * when no page is visible.
     */
    private View page(int tab) {
        if (main == null) {
            main = (MainActivity) AppHost.login(USER, "pw123456");
            AppHost.run(1000);
        }
        main.navigateToTab(tab);
        AppHost.run(1500);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /**
     * The id must name a TextView on the page, or the cast or the missing view fails the test.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anAdTaskPaysItsRewardAndCountsIt() {
        View signin = page(7);
        assertEquals("每日必看广告奖金币 (0/10)", text(signin, R.id.ad_num));
        signin.findViewById(R.id.signin_ad).performClick();
        // Waits for the server to credit 100 gold before the dialog and the counter, now 1/10, are
        // checked.
        AppHost.runUntil(() -> user().gold == 100, 8000);
        assertEquals(100, user().gold, 0);
        AppHost.run(500);
        assertNotNull(AppHost.dialogWith("+100金币"));
        assertEquals("每日必看广告奖金币 (1/10)", text(signin, R.id.ad_num));
    }

    @Test
    public void theSignInTaskSignsInAfterItsAdAndTheRowShowsTheDays() {
        user().signIn = 3;
        // The last sign-in is set one day (86400 seconds) back with a 3-day streak, so today's
        // sign-in continues it to 4.
        user().signInTime = System.currentTimeMillis() / 1000 - 86400;
        View signin = page(7);
        assertEquals("已经连续答到3天", text(signin, R.id.signin0_text));
        ImageView third = signin.findViewById(R.id.signin3_Image);
        assertEquals(R.drawable.cp_icon_0, Shadows.shadowOf(third.getDrawable()).getCreatedFromResId());
        signin.findViewById(R.id.signin_task_button).performClick();
        // Read right after the click with no run in between: the row shows 4 days before the
        // server has recorded it.
        assertEquals("已经连续答到4天", text(signin, R.id.signin0_text));
        AppHost.runUntil(() -> user().signIn == 4, 8000);
        assertEquals(4, user().signIn);
        assertEquals(100 + 50, user().gold, 0);
        page(1);
        assertEquals("已经连续答到4天", text(page(7), R.id.signin0_text));
    }

    @Test
    public void theDailyLimitAndTheCoolingTimeRefuseTheAd() throws Exception {
        host.server.settings.setProperty("config.Cooling_time", "600");
        View signin = page(7);
        signin.findViewById(R.id.signin_ad).performClick();
        AppHost.runUntil(() -> user().gold == 100, 8000);
        AppHost.run(500);
        // A second ad right after the first falls inside the 600 cooling time, so it is refused
        // and gold stays at 100.
        signin.findViewById(R.id.signin_ad2).performClick();
        AppHost.run(2000);
        assertTrue(AppHost.lastToast(), AppHost.lastToast().startsWith("观看过于频繁，请稍后再试"));
        assertEquals(100, user().gold, 0);

        host.server.settings.setProperty("config.max_show_reward", "1");
        host.server.settings.setProperty("config.Cooling_time", "0");
        // The process is reset and the app started again so the limit of 1 and cooling time of 0
        // are read anew; main is replaced, so page(7) does not log in again.
        AppHost.resetProcess();
        main = (MainActivity) AppHost.startApp();
        AppHost.run(1000);
        View limited = page(7);
        // The ad already watched fills the limit of 1, so the next press pays nothing.
        assertEquals("每日必看广告奖金币 (1/1)", text(limited, R.id.ad_num));
        limited.findViewById(R.id.signin_ad).performClick();
        AppHost.run(6000);
        assertEquals(100, user().gold, 0);
    }

    @Test
    public void aRiskHitRefusesTheAdTask() {
        View signin = page(7);
        // The SIM is removed after the page is up, so the check runs at the ad press; it refuses
        // the task and the server records the hit for this user.
        Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        signin.findViewById(R.id.signin_ad).performClick();
        AppHost.run(6000);
        assertNotNull(AppHost.dialogWith("您未插入手机卡，请先插入手机卡"));
        assertEquals(0, user().gold, 0);
        assertTrue(host.server.riskReports.contains(user().id + ":1:1"));
    }

    @Test
    public void theTasksPagePlaysATaskAdAndCountsItAgainstItsLimit() {
        View tasks = page(20);
        RecyclerView list = tasks.findViewById(R.id.my_task_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Each task row counts plays against its limit, 0/5 at the start.
        assertEquals("0/5", text(first, R.id.text_content));
        first.findViewById(R.id.task_btn).performClick();
        AppHost.runUntil(() -> user().gold == 100, 10000);
        assertEquals(100, user().gold, 0);
        AppHost.run(2000);
        assertEquals("1/5", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_content));
        // task_btn1 leads to the withdraw page, found by its fragment tag.
        tasks.findViewById(R.id.task_btn1).performClick();
        AppHost.run(500);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CHANGE_FRAGMENT"));
    }

    @Test
    public void aTaskPastItsLimitIsRefused() {
        // A limit of 0 for the first task makes its very first press exceed it.
        host.server.settings.setProperty("config.pang_ks0_limit", "0");
        View tasks = page(20);
        RecyclerView list = tasks.findViewById(R.id.my_task_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_btn).performClick();
        AppHost.run(1000);
        assertEquals("已经超过次数", AppHost.lastToast());
    }

    @Test
    public void onceTheDaysAdsAreUsedUpTheTasksPageRefusesATask() throws Exception {
        host.server.settings.setProperty("config.max_show_reward", "1");
        // One ad is recorded through the API with this user's token before login, so with a daily
        // maximum of 1 the task is refused and the toast gives a wait in minutes or seconds.
        AppHost.postAs(user().token, host.server.baseUrl() + "api/ad/watchAd_sigmob", "distinguish", "0", "android_id", "phone");
        View tasks = page(20);
        RecyclerView list = tasks.findViewById(R.id.my_task_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_btn).performClick();
        AppHost.run(3000);
        assertTrue(AppHost.lastToast(), AppHost.lastToast().matches("今日广告次数已用完\n等待\\d+(分后|秒)再试"));
        assertEquals(0, user().gold, 0);
    }

    /**
     * Returns the amount button whose text equals the label exactly; every item must be laid out,
     * or its view holder is null.
     */
    private Button amount(View change, String label) {
        RecyclerView buttons = change.findViewById(R.id.change_recycler);
        for (int i = 0; i < buttons.getAdapter().getItemCount(); i++) {
            Button button = buttons.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.change_click);
            if (button.getText().toString().equals(label)) {
                return button;
            }
        }
        throw new AssertionError("no amount " + label);
    }

    @Test
    public void withdrawingTakesTheGoldTheUserHas() {
        user().gold = 5000;
        user().alipayAccount = "xc@example.com";
        user().alipayName = "小陈";
        View change = page(8);
        assertEquals("5000.0", text(change, R.id.gold_num));
        // The confirmation prices 0.3 at 3000 gold, so 1 needs 10000, more than the 5000 held, and
        // is refused.
        amount(change, "1元").performClick();
        AppHost.run(300);
        assertEquals("金币不足", AppHost.lastToast());
        amount(change, "0.3元").performClick();
        AlertDialog confirm = (AlertDialog) AppHost.dialogWith("您确定要兑换3000金币吗？");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 5000 - 3000 = 2000 once the server takes the exchange; the page shows it as 2000.0.
        AppHost.runUntil(() -> user().gold == 2000, 3000);
        AppHost.run(1000);
        assertEquals("2000.0", text(change, R.id.gold_num));
        assertEquals("提现申请已提交，请等待审核", AppHost.lastToast());
    }

    @Test
    public void withoutAWithdrawAccountTheAccountPageOpens() {
        user().gold = 5000;
        View change = page(8);
        amount(change, "0.3元").performClick();
        ((AlertDialog) AppHost.dialogWith("您确定要兑换3000金币吗？")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no withdraw account set, confirming opens the account page and takes no gold.
        Activity account = AppHost.next(main, 3000);
        assertTrue(account instanceof AlipayWithdrawlankActivity);
        assertEquals(5000, user().gold, 0);
    }

    @Test
    public void theAdTestPagesLoadAndShowTheirAds() {
        SigmobActivity sigmob = AppHost.launch(SigmobActivity.class);
        sigmob.findViewById(R.id.bt_load_ad).performClick();
        // Show is pressed right after load, before any run; the display button afterwards brings
        // up the reward-video dialog.
        sigmob.findViewById(R.id.bt_show_ad).performClick();
        AppHost.run(500);
        sigmob.findViewById(R.id.bt_display_ad).performClick();
        AppHost.run(500);
        assertNotNull(AppHost.dialogWith("激励视频广告"));

        // On tab 16, btn3 reports the SDK not started until btn2 has started it, and the started
        // state afterwards.
        View ks = page(16);
        ks.findViewById(R.id.btn3).performClick();
        AppHost.run(1000);
        assertEquals("快手SDK未启动", AppHost.lastToast());
        ks.findViewById(R.id.btn2).performClick();
        AppHost.run(1000);
        assertEquals("快手SDK启动成功", AppHost.lastToast());
        ks.findViewById(R.id.btn3).performClick();
        AppHost.run(1000);
        assertEquals("快手SDK启动成功", AppHost.lastToast());
    }
}
