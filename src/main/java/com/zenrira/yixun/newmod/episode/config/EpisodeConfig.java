package com.zenrira.yixun.newmod.episode.config;

/**
 * Gold figures of the drama unlock: the reward the server gave for the last ad (giveGold), the
 * price of unlocking the current drama with gold (gold), its episode count (shortEpisodes) and a
 * subsidy shown beside a reward (subsidyGold).
 */
public class EpisodeConfig {
    public static int giveGold;
    public static int gold;
    public static int shortEpisodes;
    public static int subsidyGold;
}
