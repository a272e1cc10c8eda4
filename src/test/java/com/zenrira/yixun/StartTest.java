package com.zenrira.yixun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstStartShowsTheSplashAdThenTheLoginScreen() {
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        Activity next = AppHost.next(splash, 15000);
        assertNotNull(next);
        assertTrue(next instanceof LoginActivity);
        System.out.println(AppHost.texts(next.getWindow().getDecorView()));
    }

    @Test
    public void loginOpensTheMainScreen() {
        Activity main = AppHost.login("13800000000", "yixun2026");
        assertTrue(main instanceof MainActivity);
        AppHost.run(8000);
        System.out.println(AppHost.texts(main.getWindow().getDecorView()));
        System.out.println(AppHost.dialogTexts());
    }
}
