/*
 * Copies a reward result out of a Bundle, using reward_extra_key_* keys, into fields at
 * construction. Later changes to the Bundle do not affect it.
 */
package com.zenrira.yixun.utils;

import android.os.Bundle;

public class RewardInfo {
    private int errorCode;

    private String errorMsg;

    private String rewardName;

    private int rewardAmount;

    private float rewardPropose;

    public RewardInfo(Bundle bundle){
        // Missing int and float keys read as 0 and missing strings as null, so an empty Bundle
        // yields amount 0, propose 0 and a null name.
        this.errorCode = bundle.getInt("reward_extra_key_error_code");
        this.errorMsg = bundle.getString("reward_extra_key_error_msg");
        this.rewardName = bundle.getString("reward_extra_key_reward_name");
        this.rewardAmount = bundle.getInt("reward_extra_key_reward_amount");
        this.rewardPropose = bundle.getFloat("reward_extra_key_reward_propose");
    }

    public int getRewardAmount(){
        // 奖励数量
        return  this.rewardAmount;
    }

    public String getRewardName(){
        // 奖励类型名称
        return  this.rewardName;
    }

    public float getRewardPropose(){
        return  this.rewardPropose;
    }

}
