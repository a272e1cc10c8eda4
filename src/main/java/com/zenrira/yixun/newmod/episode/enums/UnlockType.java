package com.zenrira.yixun.newmod.episode.enums;

/**
 * How a locked episode is unlocked.
 */
public enum UnlockType {
    VIDEO_AD,
    GOLD
}
