package com.zenrira.yixun.newmod.shortplay.view;

/**
 * Names the log tag that the short-play screens and adapters share.
 */
public class DrawVideoFullScreenActivity {
}
