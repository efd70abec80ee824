// Plain stand-in for a ShareSDK platform (QQ, Wechat, ...): sign-in and share report to the PlatformActionListener
// later, from the main looper's queue (the real service answers from its own thread; one fixed order keeps runs alike). The signed-in user comes from the settings (system properties)
// sharesdk.<NAME>.userId and sharesdk.<NAME>.userName (no userId: the sign-in is cancelled); the user-info values
// from sharesdk.<NAME>.<key> (city; QQ: gender, figureurl_qq_2; Wechat: sex, headimgurl), empty by default.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null);
    private boolean valid;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true after a successful sign-in, until removeAccount(). */
    public boolean isValid() {
        return valid;
    }

    public void removeAccount() {
        valid = false;
        db = new PlatformDb(null, null);
    }

    /** Signs in (if needed) and reports the user's info: onComplete(this, ACTION_USER_INFOR, res) or onCancel. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String userId = setting("userId");
            if (userId.isEmpty()) {
                if (listener != null) listener.onCancel(this, ACTION_USER_INFOR);
                return;
            }
            db = new PlatformDb(userId, setting("userName"));
            valid = true;
            HashMap<String, Object> res = new HashMap<>();
            String[] keys = "QQ".equals(name) ? new String[]{"city", "gender", "figureurl_qq_2"}
                    : "Wechat".equals(name) ? new String[]{"city", "sex", "headimgurl"} : new String[]{"city"};
            for (String key : keys) res.put(key, setting(key));
            if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    /** Shares and reports onComplete(this, SHARE, empty map). */
    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onComplete(this, SHARE, new HashMap<>());
        });
    }

    private String setting(String key) {
        return System.getProperty("sharesdk." + name + "." + key, "");
    }

    /** What one share sends. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
