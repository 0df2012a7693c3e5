/*
 * One entry of the reward list that getRewards returns.
 */
package com.telsario.boxrd.model.bean;

public class Reward {
    public String userId;
    public String nickName;
    public String userIcon;
    /** What the user gave in all, in the app's currency. */
    public String rewardFee;
}
