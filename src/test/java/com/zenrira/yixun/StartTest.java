/*
 * Robolectric tests, with a paused main looper, of the app's start-up and account flows against a
 * local server that AppHost holds. setUp builds a new AppHost for each test and tearDown stops it.
 * filledForm goes from the login screen to the register screen and fills every field, using the
 * SMS code the server issued, without submitting. register submits that form, and several tests
 * then look at what the register screen opens. Checks read the activities, the latest toast and
 * dialog, the app's "MyPrefs" shared preferences, and the server's account records.
 * host.network(false) turns requests into failures for the offline cases.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.yxrj.meilixiangc.R;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.activity.InstallActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.activity.PwdForgetActivity;
import com.zenrira.yixun.activity.RegisterActivity;
import com.zenrira.yixun.activity.SplashActivity;
import com.zenrira.yixun.activity.TestActivity;
import com.zenrira.yixun.activity.UpdateUserActivity;
import com.zenrira.yixun.activity.UserAgreementActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.manager.AccountManager;
import com.zenrira.yixun.manager.TokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The launcher path: start, sign up, log in, log out, agreements, passwords, invite links. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    /**
     * Mobile of the account the server holds from the start, logged in with the password
     * yixun2026.
     */
    private static final String SEED = "13800000000";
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
     * Casts to TextView, so the id must belong to a TextView or a subclass such as EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTheWindMillSplashAdThenTheLoginScreen() {
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        // The default splash ad puts its texts in the splash window. When done, the app moves on
        // to the login screen, because no token is saved.
        AppHost.runUntil(() -> AppHost.texts(splash.getWindow().getDecorView()).contains("开屏广告"), 3000);
        assertTrue(AppHost.texts(splash.getWindow().getDecorView()).contains("开屏广告"));
        assertTrue(AppHost.next(splash, 10000) instanceof LoginActivity);
    }

    @Test
    public void theCsjSplashShowsWhenTheConfigSelectsIt() {
        // Setting this config key to "0" selects the other splash provider. Its ad renders inside
        // splash_container.
        host.server.settings.setProperty("config.gromore_sigmob", "0");
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.runUntil(() -> AppHost.texts(splash.findViewById(R.id.splash_container)).contains("开屏广告"), 3000);
        assertTrue(AppHost.texts(splash.findViewById(R.id.splash_container)).contains("开屏广告"));
        assertTrue(AppHost.next(splash, 10000) instanceof LoginActivity);
    }

    /**
     * Returns the register screen, not the screen it opens, so callers can wait for the next
     * screen or check that none opens.
     */
    private Activity register(String mobile, String password, String repeated) {
        Activity register = filledForm(mobile, password, repeated);
        register.findViewById(R.id.register_phone).performClick();
        return register;
    }

    private Activity filledForm(String mobile, String password, String repeated) {
        Activity login = AppHost.startApp();
        login.findViewById(R.id.reg_in).performClick();
        Activity register = AppHost.next(login, 2000);
        AppHost.type(register, R.id.mobile, mobile);
        register.findViewById(R.id.send_sms_code).performClick();
        // The SMS code is read from the server, which keys codes by mobile and purpose, here
        // "register".
        AppHost.runUntil(() -> host.server.smsCode(mobile, "register") != null, 3000);
        AppHost.type(register, R.id.username, "小明");
        AppHost.type(register, R.id.password, password);
        AppHost.type(register, R.id.repassword, repeated);
        AppHost.type(register, R.id.invitation_code, "100000");
        AppHost.type(register, R.id.sms_code, host.server.smsCode(mobile, "register"));
        register.findViewById(R.id.invitation_address).performClick();
        // The address sheet opens three times, for province, city and district. Picking the first
        // entry each time gives the comma-joined value asserted below.
        for (int level = 0; level < 3; level++) {
            AppHost.run(200);
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        assertEquals("广东省,广州市,天河区", text(register, R.id.invitation_address));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        return register;
    }

    @Test
    public void aRegisteredAccountLogsInToTheMainScreen() {
        Activity register = register("13900000001", "abc12345", "abc12345");
        // Successful registration returns to the login screen, and logging in then stores the
        // mobile in AccountManager.
        assertTrue(AppHost.next(register, 5000) instanceof LoginActivity);
        assertTrue(AppHost.login("13900000001", "abc12345") instanceof MainActivity);
        assertEquals("13900000001", AccountManager.getInstance().getMobile());
    }

    @Test
    public void differentPasswordsAreRefusedBeforeAnythingIsSent() {
        Activity register = register("13900000002", "abc12345", "abc99999");
        AppHost.run(1000);
        // The mismatch is caught on the device. No account appears on the server and no screen
        // opens.
        assertEquals("密码和确认密码不同", AppHost.lastToast());
        assertNull(host.server.account("13900000002"));
        assertNull(AppHost.follow(register));
    }

    @Test
    public void loginSavesTheTokenAndAWrongPasswordStaysWithTheServersMessage() {
        Activity login = AppHost.startApp();
        AppHost.type(login, R.id.username, SEED);
        AppHost.type(login, R.id.password, "wrong");
        ((CheckBox) login.findViewById(com.kwad.sdk.R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // A wrong password leaves the login screen in place and shows the server's message as the
        // toast.
        assertNull(AppHost.next(login, 3000));
        assertEquals("账号或密码错误", AppHost.lastToast());

        AppHost.type(login, R.id.password, "yixun2026");
        login.findViewById(R.id.login).performClick();
        assertTrue(AppHost.next(login, 5000) instanceof MainActivity);
        // After a good login the token saved in MyPrefs under "token" equals the one the server
        // issued.
        String token = login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(host.server.account(SEED).token, token);
    }

    @Test
    public void deviceLoginOpensTheMainScreen() {
        Activity login = AppHost.startApp();
        ((CheckBox) login.findViewById(com.kwad.sdk.R.id.checkbox)).setChecked(true);
        // Device login needs no credentials: it opens the main screen with an account named with
        // the device-user prefix.
        login.findViewById(R.id.login_devices).performClick();
        assertTrue(AppHost.next(login, 5000) instanceof MainActivity);
        assertTrue(AccountManager.getInstance().getProfile().getUsername().startsWith("设备用户"));
        // the account is this device's own
        String device = login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("androidId", "");
        // The device account's mobile is "device:" followed by the androidId the app keeps in
        // MyPrefs.
        assertEquals("device:" + device, AccountManager.getInstance().getProfile().getMobile());
    }

    @Test
    public void aSavedTokenStartsStraightIntoTheMainScreen() throws Exception {
        AppHost.login(SEED, "yixun2026");
        String token = TokenManager.getInstance().getToken();
        // After the process reset, the saved token alone must open the main screen, with the token
        // unchanged.
        AppHost.resetProcess();
        assertTrue(AppHost.startApp() instanceof MainActivity);
        assertEquals(token, TokenManager.getInstance().getToken());
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginScreen() {
        // The app cannot tell a stale token on the device, so it opens the main screen first. It
        // goes back to the login screen once the server rejects the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.next(splash, 10000) instanceof MainActivity);
        assertTrue(AppHost.next(splash, 5000) instanceof LoginActivity);
    }

    @Test
    public void logoutClearsTheTokenAndOpensTheLoginScreen() {
        Activity main = AppHost.login(SEED, "yixun2026");
        Activity site = AppHost.launch(UserSiteActivity.class);
        site.findViewById(R.id.logout_icon).performClick();
        assertTrue(AppHost.next(site, 3000) instanceof LoginActivity);
        // The default "x" tells an emptied token apart from a missing key: logout must leave "" in
        // MyPrefs, and the server's token must be cleared too.
        assertEquals("", main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("token", "x"));
        assertEquals("", host.server.account(SEED).token);
    }

    @Test
    public void theAgreementsOpenWithTheServersTexts() throws Exception {
        Activity login = AppHost.startApp();
        // privacy_policy opens ContentActivity with the privacy title and the server's policy
        // text.
        login.findViewById(R.id.privacy_policy).performClick();
        Activity content = AppHost.next(login, 2000);
        assertTrue(content instanceof ContentActivity);
        assertEquals("隐私政策", text(content, R.id.content_title));
        assertTrue(text(content, R.id.content_text).contains("我们仅收集提供服务所必需的信息"));

        UserAgreementActivity terms = AppHost.launch(UserAgreementActivity.class);
        AppHost.run(1000);
        // The terms page loads the server's HTML into its WebView through loadDataWithBaseURL.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("服务条款"));

        // an error answer whose data is an array loads an empty page
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port. Every path answers with code 0, a busy message
        // and data as an empty JSON array.
        busy.createContext("/", exchange -> {
            byte[] answer = "{\"code\":0,\"msg\":\"系统繁忙\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        busy.start();
        // Moves the app's API base to this server before loadAgreement runs again. The data loaded
        // into the WebView must then be the empty string.
        System.setProperty("yixun.api", "http://127.0.0.1:" + busy.getAddress().getPort() + "/yixun/");
        terms.loadAgreement();
        AppHost.run(1000);
        busy.stop(0);
        assertEquals("", Shadows.shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void withNoNetworkTheRegisterFormAndTheSplashSaySo() {
        Activity register = filledForm("13900000009", "abc12345", "abc12345");
        host.network(false);
        // Submitting the filled form offline must end in the network-failure toast.
        register.findViewById(R.id.register_phone).performClick();
        AppHost.run(1500);
        assertEquals("网络请求失败", AppHost.lastToast());

        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.run(2000);
        // Offline, the splash shows a dialog asking the user to check the network and retry, and
        // hides its loading dialog.
        assertNotNull(AppHost.dialogWith("网络请求失败，请检查网络后重试"));
        assertTrue(!splash.loadingDialog.isShowing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        Activity login = AppHost.startApp();
        login.findViewById(R.id.forget_passwrod).performClick();
        Activity forget = AppHost.next(login, 2000);
        assertTrue(forget instanceof PwdForgetActivity);
        AppHost.type(forget, R.id.mobile, SEED);
        forget.findViewById(R.id.send_sms_code).performClick();
        // Codes for resetting a password are kept under the purpose "resetpwd", apart from
        // registration codes.
        AppHost.runUntil(() -> host.server.smsCode(SEED, "resetpwd") != null, 3000);
        AppHost.type(forget, R.id.sms_code, host.server.smsCode(SEED, "resetpwd"));
        AppHost.type(forget, R.id.password, "newpass1");
        AppHost.type(forget, R.id.password2, "newpass1");
        forget.findViewById(R.id.button).performClick();
        assertTrue(AppHost.next(forget, 3000) instanceof LoginActivity);
        assertEquals("newpass1", host.server.account(SEED).password);
    }

    @Test
    public void thePasswordIsChangedFromTheMeScreen() {
        AppHost.login(SEED, "yixun2026");
        Activity update = AppHost.launch(UpdateUserActivity.class);
        // The change form shows the logged-in mobile, and its SMS code is requested under the
        // purpose "changepwd".
        assertEquals(SEED, text(update, R.id.mobile));
        update.findViewById(R.id.send_sms_code).performClick();
        AppHost.runUntil(() -> host.server.smsCode(SEED, "changepwd") != null, 3000);
        AppHost.type(update, R.id.ordpassword, "yixun2026");
        AppHost.type(update, R.id.password, "changed1");
        AppHost.type(update, R.id.password2, "changed1");
        AppHost.run(1000);
        update.findViewById(R.id.button).performClick();
        AppHost.run(300);
        // A submit with an empty code is refused on the device with the "code cannot be empty"
        // toast, and the loading dialog must not be left showing.
        assertEquals("验证码不能为空", AppHost.lastToast());
        assertTrue(!((UpdateUserActivity) update).loadingDialog.isShowing());
        AppHost.type(update, R.id.sms_code, host.server.smsCode(SEED, "changepwd"));
        update.findViewById(R.id.button).performClick();
        // With the code filled in, the change succeeds: the app returns to the login screen and
        // the server stores the new password.
        assertTrue(AppHost.next(update, 5000) instanceof LoginActivity);
        assertEquals("changed1", host.server.account(SEED).password);
    }

    @Test
    public void anInstallLinksInviteCodeFillsTheRegisterForm() {
        // Opening the install link starts TestActivity and saves the link's inviteCode in MyPrefs
        // under "invite_code". The register screen then shows that code prefilled.
        Activity install = AppHost.launch(InstallActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yixun://install?inviteCode=654321")));
        Intent next = Shadows.shadowOf(install).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("654321", install.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("invite_code", ""));
        Activity register = AppHost.launch(RegisterActivity.class);
        assertEquals("654321", text(register, R.id.invitation_code));
    }
}
