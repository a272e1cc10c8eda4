package com.zenrira.yixun.curl;

/**
 * Runs after the server refused to unlock an episode by ad: the player goes back to the episode
 * before the locked one.
 */
class LimitReachedRunnable implements Runnable {
    final SkitsUnlockCallback unlock;

    LimitReachedRunnable(SkitsUnlockCallback unlock) {
        this.unlock = unlock;
    }

    @Override
    public void run() {
        unlock.widget.setCurrentDramaIndex(unlock.drama.index - 1);
    }
}
