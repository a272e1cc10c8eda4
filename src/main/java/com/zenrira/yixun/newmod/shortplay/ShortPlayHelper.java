package com.zenrira.yixun.newmod.shortplay;

import com.zenrira.yixun.newmod.episode.listener.DramaDetailListener;

/**
 * Settings of the drama player: the episodes free to watch, and the screen the unlock of a
 * locked episode runs on.
 */
public class ShortPlayHelper {
    public static int unlockConfig = 3;
    public static DramaDetailListener.EpisodeCallback episodeCallback;
}
