package com.zenrira.yixun.activity;

/**
 * Where an install link lands after InstallActivity stored its invite code: the app's normal
 * start, so the code is at hand on the login and register screens.
 */
public class TestActivity extends SplashActivity {
}
