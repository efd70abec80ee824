/*
 * Maps the active network to a small code: Wi-Fi or mobile when connected, none otherwise. The
 * codes are private, so callers compare against the raw numbers.
 */
package com.calvotro.csyd.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /** 没有网络 */
    private static final int NETWORK_NONE = -1;
    /** 移动网络 */
    private static final int NETWORK_MOBILE = 0;
    /** 无线网络 */
    private static final int NETWORK_WIFI = 1;

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected network of any other type, such as Ethernet or a VPN, also falls through to
        // NETWORK_NONE, as does a network that exists but is not connected.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
