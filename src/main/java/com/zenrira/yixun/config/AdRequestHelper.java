package com.zenrira.yixun.config;

/**
 * Marks a screen that requests interstitial ads; the request itself goes through
 * AdConfigManager and the WindMill SDK.
 */
public class AdRequestHelper {
}
