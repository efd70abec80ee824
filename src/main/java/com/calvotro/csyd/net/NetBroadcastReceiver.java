/*
 * Forwards connectivity-change broadcasts to the single static listener held by TitleActivity,
 * after NetUtil works out the current network type. Other actions are ignored, and when no
 * listener is set the broadcast is dropped.
 */
package com.calvotro.csyd.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calvotro.csyd.base.TitleActivity;

/**
 * 网络变化广播：把新的网络状态交给最近打开的 TitleActivity
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetWorkState(context);
            if (TitleActivity.evevt != null) {
                TitleActivity.evevt.onNetChange(netWorkState);
            }
        }
    }

    /**
     * Implementers receive the codes from NetUtil: -1 for none, 0 for mobile, 1 for Wi-Fi.
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
