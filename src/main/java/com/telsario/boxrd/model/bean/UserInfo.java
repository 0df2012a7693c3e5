/*
 * One user: profile, counts, balance, membership, follow state and third-party sign-in. ApiService
 * caches the signed-in user and stores it as JSON in the preferences.
 */
package com.telsario.boxrd.model.bean;

public class UserInfo {
    public String userId;
    public String userName;
    public String nickName;
    public String userIcon;
    public String userSex;
    public String userIntroduce;
    /** Balance in the app's currency. */
    public int userFee;
    /** Empty or "ore" when the user has no membership. */
    public String vipStatus;
    public String vipName;
    /** "none" when the current user does not follow this user. */
    public String followerStatus;
    public int fansCount;
    public int followerCount;
    public int commentCount;
    public int readedCount;
    /** Third-party sign-in: platform ("wechat", ...), its ids and token. */
    public String platForm;
    public String openId;
    public String unionId;
    public String token;
}
