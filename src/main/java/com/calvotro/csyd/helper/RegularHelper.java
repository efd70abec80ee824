/*
 * Checks input against three precompiled patterns. Each check must match the whole string, and the
 * argument must not be null.
 */
package com.calvotro.csyd.helper;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegularHelper {

    /** 手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 全部是汉字 */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    public static boolean isMobileNO(String mobiles) {
        return MOBILE.matcher(mobiles).matches();
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean isChinese(String str) {
        return CHINESE.matcher(str).matches();
    }
}
