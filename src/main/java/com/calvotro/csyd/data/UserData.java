/*
 * Keeps one process-wide copy of the signed-in user's profile, token, balance, VIP fields and
 * first-visit flags, mirrored in a private SharedPreferences file. getInstance creates the copy on
 * first use and loads every field from that file. The setters change only memory, so a change
 * survives a restart only after saveUserInfo is called. clearUserInfo resets the account fields
 * and saves at once, while clearVipUserInfo resets memory only.
 */
package com.calvotro.csyd.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.utils.ABConfig;

/**
 * 用户信息：登录用户的资料、余额、VIP 状态和几个首次进入的标志，保存在 SharedPreferences 中，
 * 应用重启后仍然存在（密码除外：只在本次运行中保留，不写入存储）。
 */
public class UserData {

    /**
     * The single instance, null until getInstance is first called.
     */
    private static UserData userData;

    /** 已绑定的登录方式（QQ_LOGIN、WECHAT_LOGIN、PHONE_LOGIN 连在一起） */
    public String LoginTypeStr = "";
    /**
     * Stays 0 when no user is stored; readUserInfo also falls back to 0.
     */
    private int userId;
    /**
     * These string fields start as "" rather than null. readUserInfo and clearUserInfo use the
     * same default, so the getters return "" for an absent value.
     */
    private String phone = "";
    /**
     * Only setPassword fills this during a run. saveUserInfo removes the stored key, so once a
     * save has happened, readUserInfo finds nothing and the field is "" after a restart.
     */
    private String password = "";
    private String token = "";
    private String createIp = "";
    private String location = "";
    private String companyName = "";
    private String nickname = "";
    private String vocation = "";
    private String avatar = "";
    /** 1 男 0 女 */
    private int sex;
    /** 会员标识位：0 会员，1 非会员 */
    private String isvip = "1";
    /** 会员到期时间（毫秒） */
    private String lastLoginTime = "";
    /** 账户余额 */
    private String acount = "";
    private String qqThread_id = "";
    private String wxThread_id = "";

    /** 首次进入的标志，退出登录时保留 */
    private boolean isfirst;
    /**
     * Like isfirst, these default to false when absent, so a fresh install reads all six as false.
     * clearUserInfo leaves them alone, and its save writes their current values back.
     */
    private boolean isfirstToMain;
    private boolean isfirstShowRed;
    private boolean isfirstToMy;
    private boolean isfirstToMywork;
    private boolean isfirstToStartCreate;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private UserData() {
    }

    /**
     * Builds and loads the instance on the first call and returns the same object afterwards.
     * readUserInfo runs only on that first call, so later changes to the preference file made
     * without this object are not seen.
     */
    public static UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
            // Needs MyApplication.getInstance() to be ready, because getPreferences opens the file
            // through it.
            userData.readUserInfo();
        }
        return userData;
    }

    /**
     * Opens the same private preference file, named by ABConfig.PREFERENCE_CACHE_NAME, on each
     * call; both loading and saving go through here.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(ABConfig.PREFERENCE_CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Copies every stored key into its field, and each default matches the field's initial value.
     * For example, isvip falls back to "1" (non-member) and token to "", so a missing file yields
     * a logged-out non-member.
     */
    private void readUserInfo() {
        SharedPreferences sp = getPreferences();
        LoginTypeStr = sp.getString("loginTypeStr", "");
        userId = sp.getInt("userId", 0);
        phone = sp.getString("phone", "");
        password = sp.getString("password", "");
        token = sp.getString("token", "");
        createIp = sp.getString("createIp", "");
        location = sp.getString("location", "");
        companyName = sp.getString("companyName", "");
        nickname = sp.getString("nickname", "");
        vocation = sp.getString("vocation", "");
        avatar = sp.getString("avatar", "");
        sex = sp.getInt("sex", 0);
        isvip = sp.getString("isvip", "1");
        lastLoginTime = sp.getString("lastLoginTime", "");
        acount = sp.getString("acount", "");
        qqThread_id = sp.getString("qqThread_id", "");
        wxThread_id = sp.getString("wxThread_id", "");
        isfirst = sp.getBoolean("isfirst", false);
        isfirstToMain = sp.getBoolean("isfirstToMain", false);
        isfirstShowRed = sp.getBoolean("isfirstShowRed", false);
        isfirstToMy = sp.getBoolean("isfirstToMy", false);
        isfirstToMywork = sp.getBoolean("isfirstToMywork", false);
        isfirstToStartCreate = sp.getBoolean("isfirstToStartCreate", false);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // Writes all fields except password in one editor and commits synchronously on the calling
        // thread. The key names must stay identical to those in readUserInfo, or a value is
        // written but read back as its default.
        getPreferences().edit()
                .putString("loginTypeStr", LoginTypeStr)
                .putInt("userId", userId)
                .putString("phone", phone)
                .remove("password")   // the password is held for this run only, never stored
                .putString("token", token)
                .putString("createIp", createIp)
                .putString("location", location)
                .putString("companyName", companyName)
                .putString("nickname", nickname)
                .putString("vocation", vocation)
                .putString("avatar", avatar)
                .putInt("sex", sex)
                .putString("isvip", isvip)
                .putString("lastLoginTime", lastLoginTime)
                .putString("acount", acount)
                .putString("qqThread_id", qqThread_id)
                .putString("wxThread_id", wxThread_id)
                .putBoolean("isfirst", isfirst)
                .putBoolean("isfirstToMain", isfirstToMain)
                .putBoolean("isfirstShowRed", isfirstShowRed)
                .putBoolean("isfirstToMy", isfirstToMy)
                .putBoolean("isfirstToMywork", isfirstToMywork)
                .putBoolean("isfirstToStartCreate", isfirstToStartCreate)
                .commit();
    }

    /**
     * 清除用户信息（退出登录），首次进入的标志保留
     */
    public void clearUserInfo() {
        // Resets each account field to the default readUserInfo uses, so after a restart the user
        // still reads as logged out.
        LoginTypeStr = "";
        userId = 0;
        phone = "";
        password = "";
        token = "";
        createIp = "";
        location = "";
        companyName = "";
        nickname = "";
        vocation = "";
        avatar = "";
        sex = 0;
        isvip = "1";
        lastLoginTime = "";
        acount = "";
        qqThread_id = "";
        wxThread_id = "";
        // Saving here makes the logout last across restarts, and the first-visit flags are written
        // back unchanged.
        saveUserInfo();
    }

    /**
     * 清除会员信息（会员标识和到期时间），随后由调用者重新填写
     */
    public void clearVipUserInfo() {
        // Changes memory only; nothing reaches storage until saveUserInfo runs. Until refilled,
        // the user reads as a non-member with an empty expiry.
        isvip = "1";
        lastLoginTime = "";
    }

    public boolean isLogin() {
        // TextUtils.isEmpty is true for null as well as "", so setToken(null) also counts as
        // logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 未登录时打开登录页
     */
    public boolean isLogin(Context context) {
        // Returns true at once when logged in. Otherwise it opens LoginActivity from the given
        // context and returns false, so the caller can stop the action it was about to take.
        if (isLogin()) {
            return true;
        }
        UIHelper.startActivity(context, LoginActivity.class);
        return false;
    }

    /** 屏幕宽度（像素） */
    public int getWidthPixels() {
        // Read from the application's resources on every call rather than cached, so it follows
        // the current display metrics.
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public String getLoginTypeStr() {
        return LoginTypeStr;
    }

    public void setLoginTypeStr(String loginTypeStr) {
        LoginTypeStr = loginTypeStr;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Compare with "0" for a member: the flag is a String, and "1" means non-member.
     */
    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Holds the VIP expiry in milliseconds as text. Parse it with Long.parseLong before comparing
     * it with System.currentTimeMillis().
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getAcount() {
        return acount;
    }

    /**
     * The balance is stored as text; nothing here parses or formats it.
     */
    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getQqThread_id() {
        return qqThread_id;
    }

    public void setQqThread_id(String qqThread_id) {
        this.qqThread_id = qqThread_id;
    }

    public String getWxThread_id() {
        return wxThread_id;
    }

    public void setWxThread_id(String wxThread_id) {
        this.wxThread_id = wxThread_id;
    }

    public boolean isfirst() {
        return isfirst;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public boolean isfirstToMain() {
        return isfirstToMain;
    }

    public void setIsfirstToMain(boolean isfirstToMain) {
        this.isfirstToMain = isfirstToMain;
    }

    public boolean isfirstShowRed() {
        return isfirstShowRed;
    }

    public void setIsfirstShowRed(boolean isfirstShowRed) {
        this.isfirstShowRed = isfirstShowRed;
    }

    public boolean isfirstToMy() {
        return isfirstToMy;
    }

    public void setIsfirstToMy(boolean isfirstToMy) {
        this.isfirstToMy = isfirstToMy;
    }

    public boolean isfirstToMywork() {
        return isfirstToMywork;
    }

    public void setIsfirstToMywork(boolean isfirstToMywork) {
        this.isfirstToMywork = isfirstToMywork;
    }

    public boolean isfirstToStartCreate() {
        return isfirstToStartCreate;
    }

    public void setIsfirstToStartCreate(boolean isfirstToStartCreate) {
        this.isfirstToStartCreate = isfirstToStartCreate;
    }
}
