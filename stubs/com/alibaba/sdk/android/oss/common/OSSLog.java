// Small working replacement for the Aliyun OSS log switch, written for this project from its caller.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static boolean enableLog;

    public static void enableLog() {
        enableLog = true;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }
}
