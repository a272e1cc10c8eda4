/*
 * Drives the signed-in main screen under Robolectric with a paused looper, against a StubServer
 * that a new AppHost brings for each test and stops afterwards. Tests switch pages by tab index,
 * take the visible fragment in R.id.content, press views found by their shown text through row and
 * find, and wait with AppHost.run or runUntil before asserting. Gold is read and set on the
 * server-side account from user(), so assertions see what the server recorded. Opening a drama
 * starts a new activity, which the tests take from AppHost.next.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.fragment.BlankBaFragment;
import com.zenrira.yixun.fragment.DramaDetailHomeFragment;
import com.zenrira.yixun.fragment.SigninUserFragment;
import com.zenrira.yixun.newmod.episode.DramaHomeMod2Fragment;
import com.zenrira.yixun.newmod.episode.active.DramaDetailActivity;
import com.zenrira.yixun.newmod.episode.active.DramaTypeVideoActivity;
import com.zenrira.yixun.newmod.episode.active.SearchEpisodeActivity;
import com.zenrira.yixun.newmod.shopping.ShoppingFragment;
import com.zenrira.yixun.newmod.shortplay.ShortPlayFragment;
import com.vip.search.SearchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import server.StubServer;

/** Short dramas, short videos, novels and the shop, through the content-SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DramaTest {
    private static final String USER = "13900000020";
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Set before the user logs in, so back-to-back reward ads within one test, as in the
        // unlock tests, are not refused as too frequent; EarnTest shows 600 refusing a second ad.
        host.server.settings.setProperty("config.Cooling_time", "0");
        host.signUp(USER, "小赵", "100000");
        main = (MainActivity) AppHost.login(USER, "pw123456");
        AppHost.run(1500);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private StubServer.Account user() {
        return host.server.account(USER);
    }

    /**
     * Picks the first fragment in R.id.content that is visible, skipping ones kept there but
     * hidden, like the feed while another page shows; returns null when none is visible, so
     * callers that call getClass fail.
     */
    private Fragment page() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private Fragment page(int tab) {
        main.navigateToTab(tab);
        AppHost.run(1500);
        return page();
    }

    private static List<String> texts(View view) {
        return AppHost.texts(view);
    }

    /**
     * Matches by prefix, so 《神医归来》 finds the row 《神医归来》 都市 · 共24集, then looks up that exact text
     * in the tree; the first match in texts order wins. The result may be a Button, since Button
     * extends TextView, which is why callers cast it. No match fails with every shown text in the
     * message.
     */
    private static TextView row(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.startsWith(text)) {
                return find(root, shown);
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the string, or null
     * when the subtree has none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFeedShowsTheCatalogueItsButtonsSwitchPagesAndATapOpensTheDrama() {
        Fragment feed = page();
        assertTrue(feed instanceof DramaDetailHomeFragment);
        assertTrue(texts(feed.getView()).contains("《神医归来》 都市 · 共24集"));
        Class<?>[] pages = {DramaDetailHomeFragment.class, DramaHomeMod2Fragment.class, BlankBaFragment.class, SigninUserFragment.class};
        int[] buttons = {R.id.btn_open_page1, R.id.btn_open_page2, R.id.btn_open_page3, R.id.btn_open_page4};
        // the feed keeps its view while another page shows; each button is pressed from another
        // page than the one it opens
        View feedView = feed.getView();
        // Runs from the last button to the first: buttons 4, 3 and 2 are pressed with tab 17, the
        // feed, showing, and button 1, which opens the feed itself, with tab 9 showing; every
        // press goes through feedView taken before the loop.
        for (int i = buttons.length - 1; i >= 0; i--) {
            page(i == 0 ? 9 : 17);
            feedView.findViewById(buttons[i]).performClick();
            AppHost.run(500);
            assertEquals(pages[i], page().getClass());
        }
        feed = page(17);
        row(feed.getView(), "《神医归来》").performClick();
        Activity detail = AppHost.next(main, 2000);
        assertTrue(detail instanceof DramaDetailActivity);
        // A drama opened from the feed starts at episode 1 and plays it.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("神医归来", "第1集 / 共24集", "播放中")));
    }

    /**
     * Clicks the first home item whose texts include the title and returns the activity that click
     * started. findViewHolderForAdapterPosition gives null for positions not laid out, so the
     * title must be on an item already bound.
     */
    private Activity openFromHome(String title) {
        Fragment home = page(9);
        RecyclerView dramas = home.getView().findViewById(R.id.drama_home_view);
        for (int i = 0; i < dramas.getAdapter().getItemCount(); i++) {
            View item = dramas.findViewHolderForAdapterPosition(i).itemView;
            if (texts(item).contains(title)) {
                item.performClick();
                return AppHost.next(main, 2000);
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void theDramaHomeListsDramasWithTheirRewardCategoriesAndWhatWasWatched() {
        Fragment home = page(9);
        RecyclerView dramas = home.getView().findViewById(R.id.drama_home_view);
        assertEquals(9, dramas.getAdapter().getItemCount());
        assertTrue(texts(dramas.findViewHolderForAdapterPosition(0).itemView).containsAll(List.of("大夏圣主", "预估可赚15元")));

        Activity detail = openFromHome("宫墙柳");
        ((Button) row(detail.getWindow().getDecorView(), "下一集")).performClick();
        detail.finish();
        // Leaving for tab 1 and returning to tab 9 comes before the history list is read, so it is
        // read from the page shown again after watching.
        home = page(1);
        home = page(9);
        RecyclerView history = home.getView().findViewById(R.id.drama_history_view);
        assertEquals(1, history.getAdapter().getItemCount());
        View watched = history.findViewHolderForAdapterPosition(0).itemView;
        // From episode 1, one next press reached episode 2, so the row reads watched to 2 of 28.
        assertTrue(texts(watched).contains("共28集 观看至2集"));
        watched.findViewById(R.id.videoBelow).performClick();
        Activity resumed = AppHost.next(main, 2000);
        // Resuming continues one past the last watched: 2 + 1 gives episode 3.
        assertTrue(texts(resumed.getWindow().getDecorView()).contains("第3集 / 共28集"));

        RecyclerView types = home.getView().findViewById(R.id.drama_type_view);
        ((View) row(types, "甜宠").getParent()).performClick();
        Activity category = AppHost.next(main, 2000);
        assertTrue(category instanceof DramaTypeVideoActivity);
        AppHost.run(300);
        List<String> shown = texts(category.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("闪婚后总裁天天宠我", "萌宝来袭")) && !shown.contains("大夏圣主"));
        ((View) row(category.findViewById(R.id.drama_type_view), "逆袭").getParent()).performClick();
        AppHost.run(500);
        shown = texts(category.findViewById(R.id.drama_list_view));
        assertTrue(shown.toString(), shown.contains("废材老公是大佬") && !shown.contains("萌宝来袭"));

        home.getView().findViewById(R.id.search_entry).performClick();
        assertTrue(AppHost.next(main, 2000) instanceof SearchEpisodeActivity);
    }

    @Test
    public void searchListsTheMatchingDramasAndNothingForNoMatch() {
        SearchEpisodeActivity search = AppHost.launch(SearchEpisodeActivity.class);
        EditText box = ((SearchLayout) search.findViewById(R.id.search_layout)).getSearchEdit();
        box.setText("神医");
        // The keyboard search action runs the first query and btn_search the second, so both
        // triggers are covered.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(1000);
        RecyclerView results = search.findViewById(R.id.video_search_view);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(texts(results).containsAll(List.of("神医归来", "共24集")));
        box.setText("不存在的剧");
        search.findViewById(R.id.btn_search).performClick();
        AppHost.run(1000);
        // The same results view is kept, and a query matching nothing leaves its adapter at zero
        // rather than the earlier row.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * From episode 1, three next presses reach episode 4 of 30, which must show locked; callers
     * then find the unlock dialog with AppHost.dialogWith.
     */
    private Activity lockedEpisode(String title) {
        Activity detail = openFromHome(title);
        Button next = (Button) row(detail.getWindow().getDecorView(), "下一集");
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        AppHost.run(500);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("第4集 / 共30集", "未解锁")));
        return detail;
    }

    @Test
    public void aLockedEpisodeUnlocksByRewardAd() {
        Activity detail = lockedEpisode("大夏圣主");
        // with no network the player goes back to the episode before
        host.network(false);
        // With the network off, the ad unlock fails: the player returns to episode 3 and the
        // failure toast shows.
        AppHost.dialogWith("看广告解锁").findViewById(R.id.btn_unlock_by_ad).performClick();
        AppHost.run(1500);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("第3集 / 共30集"));
        assertEquals("网络请求失败", AppHost.lastToast());
        host.network(true);
        ((Button) row(detail.getWindow().getDecorView(), "下一集")).performClick();
        Dialog unlock = AppHost.dialogWith("看广告解锁");
        unlock.findViewById(R.id.btn_unlock_by_ad).performClick();
        // Waits on the server's gold, 100 for one reward ad, before looking for the reward dialog.
        AppHost.runUntil(() -> user().gold == 100, 10000);
        assertEquals(100, user().gold, 0);
        AppHost.runUntil(() -> AppHost.dialogWith("+100金币") != null, 3000);
        AppHost.dialogWith("+100金币").findViewById(R.id.yes_btn).performClick();
        AppHost.run(1000);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("领取成功,关闭领取页面2"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("第4集 / 共30集", "播放中")));

        // the network fails while the next episode's ad plays: the reward is not reported, and the user is told
        ((Button) row(detail.getWindow().getDecorView(), "下一集")).performClick();
        AppHost.dialogWith("看广告解锁").findViewById(R.id.btn_unlock_by_ad).performClick();
        // The network is cut only once the ad dialog is up, so the failure comes while the ad
        // plays and not before it starts.
        AppHost.runUntil(() -> AppHost.dialogWith("激励视频广告") != null, 3000);
        host.network(false);
        AppHost.runUntil(() -> "网络请求失败".equals(AppHost.lastToast()), 8000);
        assertEquals("网络请求失败", AppHost.lastToast());
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("第5集 / 共30集", "未解锁")));
    }

    @Test
    public void aLockedEpisodeUnlocksByGoldOrIsRefusedForTooLittle() {
        // 150 gold is below the unlock price, which the second half shows to be 200: 500 goes to
        // 300.
        user().gold = 150;
        Activity detail = lockedEpisode("大夏圣主");
        AppHost.dialogWith("金币解锁").findViewById(R.id.btn_unlock_by_money).performClick();
        AppHost.run(1500);
        assertEquals("余额不足", AppHost.lastToast());
        assertEquals(150, user().gold, 0);

        assertTrue(texts(detail.getWindow().getDecorView()).contains("第3集 / 共30集"));
        user().gold = 500;
        ((Button) row(detail.getWindow().getDecorView(), "下一集")).performClick();
        AppHost.dialogWith("金币解锁").findViewById(R.id.btn_unlock_by_money).performClick();
        // 500 - 200 = 300: the wait ends once the server has taken the price.
        AppHost.runUntil(() -> user().gold == 300, 3000);
        AppHost.run(500);
        assertEquals(300, user().gold, 0);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("播放中"));
    }

    @Test
    public void theShortVideoFeedShowsWithItsBanner() {
        Fragment videos = page(2);
        assertTrue(texts(videos.getView()).containsAll(List.of("城市夜景延时摄影", "广告")));

        // a view destroyed while the SDK is still starting takes its loading dialog with it
        ShortPlayFragment closed = new ShortPlayFragment();
        // commitNow attaches the fragment at once, so its loading dialog is already showing when
        // the field is read directly.
        main.getSupportFragmentManager().beginTransaction().add(R.id.content, closed).commitNow();
        assertTrue(closed.loadingDialog.isShowing());
        // Removing it with commitNow destroys the view while loading is still pending, which must
        // dismiss the dialog.
        main.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
        assertTrue(!closed.loadingDialog.isShowing());
    }

    @Test
    public void aLockedNovelChapterUnlocksWithTheRewardAd() {
        Fragment novels = page(10);
        row(novels.getView(), "《星河入梦》").performClick();
        Button next = (Button) row(novels.getView(), "下一章");
        next.performClick();
        next.performClick();
        assertTrue(texts(novels.getView()).contains("《星河入梦》 第3章 未解锁"));
        // List contains compares whole strings, so the wait ends only when the locked label has
        // been replaced by the plain chapter label after the reward ad.
        AppHost.runUntil(() -> texts(novels.getView()).contains("《星河入梦》 第3章"), 8000);
        assertTrue(texts(novels.getView()).contains("《星河入梦》 第3章"));
    }

    @Test
    public void theShopListsItsCatalogue() {
        // The shop is added straight into R.id.content rather than reached through a tab.
        ShoppingFragment shop = new ShoppingFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.content, shop).commitNow();
        AppHost.run(300);
        RecyclerView categories = shop.getView().findViewById(R.id.leftRecyclerView);
        RecyclerView products = shop.getView().findViewById(R.id.rightRecyclerView);
        assertEquals(6, categories.getAdapter().getItemCount());
        assertEquals(5, products.getAdapter().getItemCount());
        String first = texts(products).get(0);
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.run(300);
        // Picking the third category replaces the product list, so its former first entry is gone.
        assertTrue(!texts(products).contains(first));
    }
}
