/*
 * Robolectric tests, run with a paused main looper, that log in to the app against a local server
 * held by AppHost and drive the profile tab and the screens it opens. They check three things: the
 * texts shown, the latest toast, and the fields of the account records the server keeps. setUp
 * builds a new AppHost before each test and tearDown stops it. Most tests first create accounts
 * with signUp, sometimes set a server record's field directly, then log in and act on views.
 * mePage finds the profile fragment for the MainActivity tests. Gallery answers the avatar
 * picker's lookup of a picked picture. secondPageAfterAFailure is one paging check shared by the
 * withdraw log and the area list.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.HelpActivity;
import com.zenrira.yixun.activity.ImageSliderAdActivity;
import com.zenrira.yixun.activity.MemberActivity;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.activity.RankTypeActivity;
import com.zenrira.yixun.activity.SubsidygoldActivity;
import com.zenrira.yixun.activity.TransferActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.activity.WithdrawLogActivity;
import com.zenrira.yixun.activity.YaoqingActivity;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.activity.PerformanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The "me" page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MePageTest {
    /**
     * Mobile of the account the server holds before any signUp. Tests log in with it, and the
     * profile test expects an account signed up with invite code 100000 to show this account's id
     * as its inviter.
     */
    private static final String SEED = "13800000000";
    /**
     * Replaced in setUp before every test and stopped in tearDown, so no test reuses another's
     * host.
     */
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
     * Reads the activity's own window only. A dialog has a window of its own, which is why the
     * tests read dialog.getWindow().getDecorView() separately.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /**
     * Tab 1 of MainActivity holds the profile page.
     */
    private Fragment mePage(MainActivity main) {
        main.navigateToTab(1);
        AppHost.run(1000);
        // The fragment manager can hold more than one fragment, so the visible MyFragment is
        // picked. If there is none, the test fails here with a clear message instead of a
        // NullPointerException on getView later.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment && fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no me page");
    }

    /** The picture gallery of the device, which answers where a picked picture is stored. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach the answer through the class. A null here still yields one row, whose DATA column
         * is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a single row with a single column, MediaStore's DATA, whatever the
            // uri, projection or selection. The page therefore always finds a row and has to judge
            // the path itself.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same MIME type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert gives no uri, and delete and update report zero rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theProfileShowsTheUserAndChangesAvatarAndName() throws Exception {
        // signUp takes mobile, nickname and invite code. Setting gold to 0.3 on the server record
        // before login is what makes "0.3" one of the expected texts.
        host.signUp("13900000003", "小红", "100000");
        host.server.account("13900000003").gold = 0.3;
        MainActivity main = (MainActivity) AppHost.login("13900000003", "pw123456");
        Fragment me = mePage(main);
        List<String> shown = AppHost.texts(me.getView());
        int id = host.server.account("13900000003").id;
        // The registered number is shown masked, keeping its first three and last four digits:
        // 13900000003 becomes 139****0003.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("昵称: 小红", "注册号码: 139****0003", "UID : " + id, "(普通会员)",
                "分享人UID: " + host.server.account(SEED).id, "0.3")));

        // a picture the gallery gives no file for is refused
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // The pick result goes straight to the fragment with request code 1, so no real picker is
        // opened. A row with no file path must end in the upload-failed toast.
        me.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        assertEquals("头像上传失败", AppHost.lastToast());

        // Three bytes are enough: the test needs only an existing file at the path the provider
        // returns, not a valid image.
        File picture = new File(main.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Gallery.path = picture.getPath();
        me.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // The upload completes on the looper, so the test waits up to 3000 ms for the success
        // toast before reading the server record.
        AppHost.runUntil(() -> "头像更新成功".equals(AppHost.lastToast()), 3000);
        // The server stores the new avatar as a path under /uploads/.
        assertTrue(host.server.account("13900000003").avatar.contains("/uploads/"));

        me.getView().findViewById(R.id.update_name).performClick();
        // The rename dialog is the latest dialog shown. Its EditText is found through the dialog's
        // own window, and the positive button sends the new name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.find(dialog.getWindow().getDecorView(), EditText.class).setText("红红");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // First the server record must hold the new name; the extra 500 ms then lets the page
        // update its nickname label.
        AppHost.runUntil(() -> "红红".equals(host.server.account("13900000003").username), 3000);
        AppHost.run(500);
        assertEquals("昵称: 红红", ((TextView) me.getView().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void theGoldLogListsBySourceAndPages() throws Exception {
        // signUp returns the new account's token, which watchAd uses to act as that account.
        String invitee = host.signUp("13900000004", "小刚", "100000");
        String seedToken = host.signUp("13900000005", "小李", "100000");
        // 22 ads by one account plus 1 by the other gives 23 entries in the operator's gold log.
        for (int i = 0; i < 22; i++) {
            host.watchAd(invitee);
        }
        host.watchAd(seedToken);
        AppHost.login(SEED, "yixun2026");
        RankGoldLogActivity log = AppHost.launch(RankGoldLogActivity.class);
        AppHost.run(1000);
        RecyclerView list = log.findViewById(R.id.rank_goldlog);
        // A page holds 20 rows. After two flings to the end, the list must hold 20 + 3 = 23 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        list.fling(0, 8000);
        AppHost.run(1500);
        list.fling(0, 8000);
        AppHost.run(1500);
        assertEquals(23, list.getAdapter().getItemCount());
        // the answer for the list left at once is not added to the next
        log.findViewById(R.id.all_list).performClick();
        log.findViewById(R.id.own_list).performClick();
        AppHost.run(1000);
        // The own list is empty because the logged-in operator account watched no ads itself. A
        // count of 0 also shows that the all-list answer arriving after the switch was dropped.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, log.findViewById(R.id.no_record).getVisibility());
        log.findViewById(R.id.puid_list).performClick();
        AppHost.run(1000);
        // The list by inviter again starts from its first page of 20, and each ad row shows +10.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(AppHost.texts(list).contains("+10"));

        SubsidygoldActivity subsidy = AppHost.launch(SubsidygoldActivity.class);
        AppHost.run(1000);
        // No subsidy entries exist in this test, so the empty-state view must be visible.
        assertEquals(View.VISIBLE, subsidy.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void theWithdrawLogListsTheWithdrawals() throws Exception {
        String token = host.signUp("13900000006", "小王", "100000");
        // A large balance lets all 41 withdrawals of 1.0 pass on the server. The payout account is
        // bound first, by direct POSTs with the account's token.
        host.server.account("13900000006").gold = 1000000;
        AppHost.postAs(token, host.server.baseUrl() + "api/user/bind_alipay", "alipayaccount", "xw@example.com", "alipayname", "小王");
        // 41 rows at 20 a page gives three pages, the last holding a single row.
        for (int i = 0; i < 41; i++) {
            AppHost.postAs(token, host.server.baseUrl() + "api/ad/withdraw", "num", "1.0");
        }
        AppHost.login("13900000006", "pw123456");
        WithdrawLogActivity log = AppHost.launch(WithdrawLogActivity.class);
        AppHost.run(1000);
        // Each withdrawal of 1.0 is listed as 1 yuan with the pending-review status.
        assertTrue(texts(log).toString(), texts(log).containsAll(Arrays.asList("提现1元", "审核中")));
        RecyclerView list = log.findViewById(R.id.withdraw_log);
        // Leaves the list at 40 rows. Two more flings then fetch the third page's single row, for
        // 41.
        secondPageAfterAFailure(list);
        for (int i = 0; i < 2; i++) {
            list.fling(0, 8000);
            AppHost.run(1500);
        }
        assertEquals(41, list.getAdapter().getItemCount());
    }

    /**
     * A list of 20 rows a page, with more than 40 on the server: the second page fails with no
     * network, the next scroll asks for it again, and a drag and a fling while it loads ask for it
     * once.
     */
    private void secondPageAfterAFailure(RecyclerView list) {
        // The list must hold only its first page before any scrolling.
        assertEquals(20, list.getAdapter().getItemCount());
        list.fling(0, 8000);
        AppHost.run(1500);
        // With the network off, the next page request fails and shows the network-failure toast.
        host.network(false);
        list.fling(0, 8000);
        AppHost.run(1500);
        assertEquals("网络请求失败", AppHost.lastToast());
        host.network(true);
        // stopScroll between two flings plays a drag interrupting a fling while the page request
        // is under way.
        list.fling(0, 8000);
        list.stopScroll();
        list.fling(0, 8000);
        AppHost.run(1500);
        // Exactly 40 means the failed request added nothing and the second page was added once.
        // Loading it twice would give 60 rows while the server still has more.
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void statisticsCountTheTeamAndOpenTheRanks() throws Exception {
        // One invitee watching one ad gives the operator's team statistics: a member count of 1
        // and recommended gold of 10, matching the +10 per ad in the gold log.
        host.watchAd(host.signUp("13900000007", "小周", "100000"));
        MainActivity main = (MainActivity) AppHost.login(SEED, "yixun2026");
        // Tab 5 of MainActivity is the statistics page.
        main.navigateToTab(5);
        AppHost.run(1500);
        Activity screen = main;
        assertEquals("1", ((TextView) screen.findViewById(R.id.total_num)).getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.total_recommend_gold)).getText().toString());
        // The area list shows the new member's province, city and district with a count of 1.
        assertTrue(AppHost.texts(screen.findViewById(R.id.area_log)).containsAll(Arrays.asList("广东省 广州市 天河区", "1")));
        // type_3 opens RankTypeActivity for today's invite counts, where the operator account is
        // listed with 1.
        screen.findViewById(R.id.type_3).performClick();
        Activity rank = AppHost.next(main, 2000);
        assertTrue(rank instanceof RankTypeActivity);
        AppHost.run(1000);
        assertTrue(texts(rank).containsAll(Arrays.asList("今日邀请人数", "易讯运营", "1")));
        // fun7 on the profile page opens the overall ranking, which shows the accumulated 10.
        mePage(main).getView().findViewById(R.id.fun7).performClick();
        Activity overall = AppHost.next(main, 2000);
        AppHost.run(1000);
        assertTrue(texts(overall).containsAll(Arrays.asList("累计推荐成绩", "易讯运营", "10")));

        // 41 areas, paged
        for (int i = 0; i < 40; i++) {
            // %04d pads the index to four digits: i = 7 gives 1390001 followed by 0007, eleven
            // digits like the other mobiles.
            String mobile = String.format("1390001%04d", i);
            host.signUp(mobile, "小" + i, "100000");
            host.server.account(mobile).district = "第" + i + "区";
        }
        // Opening tab 5 again makes the page load the area list from its first page with the new
        // accounts.
        main.navigateToTab(5);
        AppHost.run(1500);
        secondPageAfterAFailure(main.findViewById(R.id.area_log));
    }

    @Test
    public void theTeamScreensListMembersAndTheirFigures() throws Exception {
        String token = host.signUp("13900000008", "小吴", "100000");
        host.watchAd(token);
        AppHost.login(SEED, "yixun2026");
        MyTeamActivity team = AppHost.launch(MyTeamActivity.class);
        AppHost.run(2000);
        // The new account is one direct invitee and there are no indirect ones.
        assertTrue(texts(team).containsAll(Arrays.asList("直推(1)", "间推(0)", "小吴")));
        RecyclerView members = team.findViewById(R.id.my_team_type_viewB);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first member row opens a figures dialog. The test waits until that dialog
        // shows the member's id, since the figures come from the server.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(String.valueOf(host.server.account("13900000008").id)), 3000);
        Dialog figures = ShadowDialog.getLatestDialog();
        // Seven fields, tv0 to tv6, are compared in order. The first is the member id, and the
        // last is the 10 earned from the one ad.
        int[] ids = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
        String[] expected = {String.valueOf(host.server.account("13900000008").id), "0", "100", "0", "100", "0", "10"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) figures.findViewById(ids[i])).getText().toString());
        }
        // a member no longer in the team: the server's refusal shows
        figures.dismiss();
        int inviter = host.server.account("13900000008").puid;
        // Clearing puid on the server takes the member out of the operator's team, so the next
        // click gets the server's refusal as a toast.
        host.server.account("13900000008").puid = 0;
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.run(1500);
        assertEquals("该用户不在您的团队中", AppHost.lastToast());
        // puid is restored so that MemberActivity below still lists the member.
        host.server.account("13900000008").puid = inviter;

        MemberActivity memberList = AppHost.launch(MemberActivity.class);
        AppHost.run(1000);
        assertTrue(texts(memberList).contains("小吴"));

        PerformanceActivity performance = AppHost.launch(PerformanceActivity.class);
        // btna sets text1 to the current date.
        performance.findViewById(R.id.btna).performClick();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar months start at 0, hence the + 1. The parts are joined with "/" and not
        // zero-padded, so month 2 in Calendar shows as 3.
        String date = today.get(java.util.Calendar.YEAR) + "/" + (today.get(java.util.Calendar.MONTH) + 1) + "/" + today.get(java.util.Calendar.DAY_OF_MONTH);
        assertEquals(date, ((TextView) performance.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void theSettingsScreenAndThePagesItOpens() throws Exception {
        AppHost.login(SEED, "yixun2026");
        UserSiteActivity site = AppHost.launch(UserSiteActivity.class);
        site.findViewById(R.id.help_icon).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The help dialog shows the support mailbox.
        assertTrue(AppHost.texts(help.getWindow().getDecorView()).toString().contains("客服邮箱：service@yixun.example"));
        // The neutral button copies the help text. The clipboard holds the markup with its <p>
        // tags, not the rendered text.
        help.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.run(200);
        ClipboardManager clipboard = (ClipboardManager) site.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("<p>客服邮箱：service@yixun.example</p>", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        site.findViewById(R.id.contact_us_icon).performClick();
        // contact_us_icon shows the support group dialog, which the test waits for by its text.
        AppHost.runUntil(() -> AppHost.dialogWith("官方客服QQ群：123456789") != null, 2000);
        assertNotNull(AppHost.dialogWith("官方客服QQ群：123456789"));
        site.findViewById(R.id.withdraw_icon).performClick();
        // withdraw_icon opens AlipayWithdrawlankActivity. Binding finishes that screen, and only
        // then is the server record checked.
        Activity account = AppHost.follow(site);
        assertTrue(account instanceof AlipayWithdrawlankActivity);
        AppHost.type(account, R.id.alipay_account, "op@example.com");
        AppHost.type(account, R.id.alipay_name, "运营");
        account.findViewById(R.id.bind_button).performClick();
        AppHost.runUntil(account::isFinishing, 3000);
        assertEquals("op@example.com", host.server.account(SEED).alipayAccount);

        assertTrue(texts(AppHost.launch(HelpActivity.class)).toString().contains("客服邮箱：service@yixun.example"));
        YaoqingActivity invite = AppHost.launch(YaoqingActivity.class);
        // The invite page shows the operator's invite code, 100000, which the other tests pass to
        // signUp.
        assertTrue(texts(invite).contains("邀请码：100000"));
        // TransferActivity only has to place a fragment in its transfer_container.
        assertNotNull(AppHost.launch(TransferActivity.class).getSupportFragmentManager().findFragmentById(R.id.transfer_container));
    }

    @Test
    public void ordersAndThePictureCarousel() {
        MainActivity main = (MainActivity) AppHost.login(SEED, "yixun2026");
        // fun2 on the profile page opens the order list, which must end up with two rows.
        mePage(main).getView().findViewById(R.id.fun2).performClick();
        Activity orders = AppHost.follow(main);
        RecyclerView rows = orders.findViewById(R.id.order_list);
        AppHost.runUntil(() -> rows.getChildCount() == 2, 3000);
        assertEquals(View.GONE, orders.findViewById(R.id.no_record).getVisibility());
        // All texts of the first row, in view order: product, time, redemption code, points paid,
        // order number and redeemer.
        assertEquals(Arrays.asList("保温杯", "2026-12-01 10:20:00", "核销码：830412", "实付：300 积分", "GO202612010001", "核销员:10001"),
                AppHost.texts(rows.getChildAt(0)));
        // The second order is not yet redeemed, so its status shows the waiting text in black.
        TextView waiting = rows.getChildAt(1).findViewById(R.id.status);
        assertEquals("核销员：等待核销", waiting.getText().toString());
        assertEquals(Color.BLACK, waiting.getCurrentTextColor());


        ImageSliderAdActivity slider = AppHost.launch(ImageSliderAdActivity.class);
        // The picture carousel's adapter holds two pages.
        assertEquals(2, ((ViewPager2) slider.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }
}
