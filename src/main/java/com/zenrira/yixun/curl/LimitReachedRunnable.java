package com.zenrira.yixun.curl;

/**
 * Runs after the server refused to unlock an episode by ad: the player goes back to the episode
 * before the locked one.
 */
class LimitReachedRunnable implements Runnable {
    final SkitsUnlockCallback outer;

    LimitReachedRunnable(SkitsUnlockCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.widget.setCurrentDramaIndex(outer.drama.index - 1);
    }
}
