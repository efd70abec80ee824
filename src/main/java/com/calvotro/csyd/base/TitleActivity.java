/*
 * Base activity that adds network tracking to swipe-back handling: onCreate builds the helper,
 * publishes itself in the static evevt slot and reads the current state through NetUtil.
 * onNetChange updates the stored code, and isNetConnect turns it into a yes or no.
 */
package com.calvotro.csyd.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.calvotro.csyd.helper.SwipeBackHelper;
import com.calvotro.csyd.net.NetBroadcastReceiver;
import com.calvotro.csyd.net.NetUtil;

public class TitleActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt {

    private SwipeBackHelper mBackHelper;
    /**
     * Static slot holding the most recently created instance as a NetEvevt; onDestroy clears it
     * only if it still points to that instance.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;
    private int netMobile;//当前网络状态 0是移动网 1是wifi -1当前无网络

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackHelper = new SwipeBackHelper(getWindow());
        evevt = this;
        // Runs after evevt is set, so netMobile holds a freshly read code before onCreate returns.
        inspectNet();
    }

    public SwipeBackHelper getHelper() {
        return mBackHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        return mBackHelper.dispatchTouchEvent(ev, v) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        mBackHelper.finshActivity();
    }

    /**
     * 检查网络变化情况
     */
    public boolean inspectNet() {
        // Prints the code to standard output, then returns isNetConnect; a code other than 1, 0 or
        // -1 prints nothing.
        this.netMobile = NetUtil.getNetWorkState(this);
        if (netMobile == 1) {
            System.out.println("inspectNet：连接wifi");
        } else if(netMobile == 0){
            System.out.println("inspectNet:连接移动数据");

        }else if(netMobile == -1){
            System.out.println("inspectNet:当前没有网络");

        }
        return isNetConnect();
    }

    /**
     * 接收通知
     * @param netMobile 当前网络状态
     */
    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * 判断是否有网络连接
     */
    public boolean isNetConnect() {
        // Codes 1 and 0 give true; -1 and any other value give false.
        if (netMobile == 1) {
            return true;
        } else if(netMobile == 0){
            return true;
        }else if(netMobile == -1){
            return false;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance registered when an older one is destroyed
        // after it.
        if (evevt == this) {
            evevt = null;
        }
    }
}
