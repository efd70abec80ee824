/*
 * Callback contract: an implementer receives a Notification holding a key, two objects, four ints
 * and a Uri, and returns a boolean.
 */
package com.calvotro.csyd.notification;

import android.net.Uri;

public interface NotificationListener {
    boolean onNotification(Notification notification);

    class Notification {
        public String key;
        public Object object;
        public Object object1;
        public int arg;
        public int arg1;
        public int arg2;
        public int arg3;
        public Uri uri;
    }
}
