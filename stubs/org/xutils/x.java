// Small working replacement for xUtils3's entry point (org.xutils.x), written for this project from its callers.
package org.xutils;

import android.app.Application;

public final class x {
    private static final HttpManager http = new HttpManager();
    private static final ViewInjector view = new ViewInjector();
    private static final ImageManager image = new ImageManager();

    private x() {
    }

    public static HttpManager http() {
        return http;
    }

    public static ViewInjector view() {
        return view;
    }

    public static ImageManager image() {
        return image;
    }

    public static class Ext {
        /** Nothing to set up in this replacement; kept so the application starts it as with xUtils. */
        public static void init(Application app) {
        }
    }
}
