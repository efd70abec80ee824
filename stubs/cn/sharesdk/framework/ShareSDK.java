// Plain stand-in for ShareSDK's entry point (sign-in and share service): one Platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Usage statistics of the real service; nothing to record here. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
