/*
 * Delivers keyed notifications from any thread to listeners on the main thread, mostly through one
 * shared instance. Listener lists are stored per key and guarded by the instance lock. Each
 * postNotification overload fills a Notification with the fields it takes. post then either
 * delivers at once or queues a runnable on the main looper. Delivery copies the key's list under
 * the lock and calls the listeners outside it, in registration order.
 */
package com.calvotro.csyd.notification;

import android.os.Handler;
import android.os.Looper;

import com.calvotro.csyd.notification.NotificationListener.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知中心：按 key 登记监听者，发出的通知在主线程送达（在主线程发出时立即送达）。
 */
public class NotificationCenter {

    /**
     * Callers share this instance. The constructor is public, so a center built separately keeps
     * its own listener map and never sees these registrations.
     */
    public static final NotificationCenter defaultCenter = new NotificationCenter();

    /**
     * Each key maps to a list in registration order. A list emptied by removal stays in the map.
     */
    private final Map<String, List<NotificationListener>> listeners = new HashMap<>();

    /**
     * 一个监听者可以登记多个 key；同一 key 重复登记只算一次
     */
    public synchronized void addListener(String key, NotificationListener listener) {
        List<NotificationListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // contains uses equals, so two listeners that compare equal count as one.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * 移除监听者登记的所有 key
     */
    public synchronized void removeListener(NotificationListener listener) {
        // Walks every key's list. Removing a listener that was never registered does nothing.
        for (List<NotificationListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void postNotification(String key) {
        Notification notification = new Notification();
        notification.key = key;
        post(notification);
    }

    public void postNotification(String key, int arg1) {
        Notification notification = new Notification();
        notification.key = key;
        notification.arg1 = arg1;
        post(notification);
    }

    public void postNotification(String key, Object object) {
        Notification notification = new Notification();
        notification.key = key;
        notification.object = object;
        post(notification);
    }

    public void postNotification(String key, Object object, int arg1) {
        Notification notification = new Notification();
        notification.key = key;
        notification.object = object;
        notification.arg1 = arg1;
        post(notification);
    }

    public void postNotification(String key, int arg, int arg1, int arg2) {
        Notification notification = new Notification();
        notification.key = key;
        notification.arg = arg;
        notification.arg1 = arg1;
        notification.arg2 = arg2;
        post(notification);
    }

    public void postNotification(String key, Object object, int arg, int arg1, int arg2, int arg3) {
        Notification notification = new Notification();
        notification.key = key;
        notification.object = object;
        notification.arg = arg;
        notification.arg1 = arg1;
        notification.arg2 = arg2;
        notification.arg3 = arg3;
        post(notification);
    }

    private void post(final Notification notification) {
        // Comparing loopers shows whether the caller is on the main thread. If it is, the
        // listeners run before postNotification returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(notification);
        } else {
            // From another thread, a Handler bound to the main looper queues the delivery. The key
            // is looked up only when it runs, so listeners added or removed in the meantime are
            // taken into account.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(notification);
                }
            });
        }
    }

    private void deliver(Notification notification) {
        List<NotificationListener> targets;
        synchronized (this) {
            List<NotificationListener> list = listeners.get(notification.key);
            // A key with no list or an empty list returns without calling anyone.
            if (list == null || list.isEmpty()) {
                return;
            }
            // 监听者在回调中登记或移除时不影响本次送达
            targets = new ArrayList<>(list);
        }
        // Listeners run outside the lock, so a slow callback does not block other threads from
        // registering or posting. An exception from one listener skips the rest of this loop.
        for (NotificationListener listener : targets) {
            listener.onNotification(notification);
        }
    }
}
