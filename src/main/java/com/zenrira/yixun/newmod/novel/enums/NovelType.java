package com.zenrira.yixun.newmod.novel.enums;

/**
 * How a locked novel chapter is unlocked.
 */
public enum NovelType {
    NOV_TYPE_AD
}
