package com.zenrira.yixun.curl;

import com.zenrira.yixun.common.CommonUtils;

class CheckInRunnable implements Runnable {
    final CheckInCallback outer;

    CheckInRunnable(CheckInCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.shortVideoNum == 0) {
            CommonUtils.showCustomToast(outer.activity, "签到成功,恭喜奖励");
        } else {
            CommonUtils.showCustomToast(outer.activity, "签到成功,恭喜奖励" + outer.shortVideoNum);
        }
    }
}
