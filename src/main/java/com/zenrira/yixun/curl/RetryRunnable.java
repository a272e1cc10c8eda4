package com.zenrira.yixun.curl;

/**
 * Runs after the server asked to wait before the next unlock ad: the player goes back as after a
 * refusal.
 */
class RetryRunnable extends LimitReachedRunnable {
    RetryRunnable(SkitsUnlockCallback unlock) {
        super(unlock);
    }
}
