package com.zenrira.yixun.curl;

/**
 * Runs after the server failed the unlock: the player goes back as after a refusal.
 */
class FailureRunnable extends LimitReachedRunnable {
    FailureRunnable(SkitsUnlockCallback unlock) {
        super(unlock);
    }
}
