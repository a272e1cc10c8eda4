/*
 * Runs on the UI thread and shows the team dialog with the reply and the tapped member's user id,
 * skipping it while the adapter has no activity.
 */
package com.zenrira.yixun.newmod.ks.adapter;

class UiUpdateTask implements Runnable {
    final TeamNumberCallback callback ;
    final String response ;

    UiUpdateTask(TeamNumberCallback callback , String res) {
        this.callback = callback;
        this.response = res;
    }
    @Override
    public void run() {
        if (callback.clickListener.adapter.activity != null) {
            callback.clickListener
                    .adapter
                    .showTeamDialog(response , callback.clickListener.member.getUserId());
        }
    }
}
