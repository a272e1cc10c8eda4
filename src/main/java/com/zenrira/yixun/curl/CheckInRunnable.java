/*
 * Shows the check-in toast. The captured episode count is appended unless it is 0, so a count of 3
 * gives the message followed by 3.
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.common.CommonUtils;

class CheckInRunnable implements Runnable {
    final CheckInCallback checkIn;

    CheckInRunnable(CheckInCallback checkIn) {
        this.checkIn = checkIn;
    }

    @Override
    public void run() {
        if (checkIn.shortVideoNum == 0) {
            CommonUtils.showCustomToast(checkIn.activity, "签到成功,恭喜奖励");
        } else {
            CommonUtils.showCustomToast(checkIn.activity, "签到成功,恭喜奖励" + checkIn.shortVideoNum);
        }
    }
}
