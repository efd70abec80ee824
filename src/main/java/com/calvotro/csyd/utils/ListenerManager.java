/*
 * Keeps one shared list of IListener objects and sends each event name and payload to every
 * registered listener, in the order they registered. Because the list is a CopyOnWriteArrayList,
 * sendBroadCast loops over a snapshot, so a listener may register or unregister during a broadcast
 * without breaking the loop.
 */
package com.calvotro.csyd.utils;

import com.calvotro.csyd.interf.IListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    public static ListenerManager instance;
    private List<IListener> iListenerList = new CopyOnWriteArrayList<>();

    //单例
    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    //注册广播
    public void registerListener(IListener iListener) {
        // Registering the same listener twice is ignored, so each listener gets each event once.
        if (!iListenerList.contains(iListener)) {
            iListenerList.add(iListener);
        }
    }

    //反注册广播
    public void unRegisterListener(IListener iListener) {
        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    //事件发送
    public void sendBroadCast(String event, Object obj) {
        for (IListener iListener : iListenerList) {
            iListener.notifyEvent(event, obj);
        }
    }
}
