package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not on Maven Central; third-party sign-in is a
 * service that is not rebuilt). There is no WeChat or QQ to ask here, so authorize() signs in the
 * platform's stand-in account at once: its user id and nickname come from the system properties
 * {@code sharesdk.<name>.userid} and {@code sharesdk.<name>.nickname} (name in lower case, e.g.
 * {@code sharesdk.wechat.userid}), else from the platform's defaults. They are put in getDb() and
 * the listener's onComplete is told.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    /** What a share sends; filled in by a ShareContentCustomizeCallback. */
    public static class ShareParams {

        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private final String defaultUserId;
    private final String defaultNickname;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String defaultUserId, String defaultNickname) {
        this.name = name;
        this.defaultUserId = defaultUserId;
        this.defaultNickname = defaultNickname;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String key = "sharesdk." + name.toLowerCase(Locale.ROOT) + ".";
        String userId = System.getProperty(key + "userid", defaultUserId);
        String nickname = System.getProperty(key + "nickname", defaultNickname);
        db.put("userID", userId);
        db.put("nickname", nickname);
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("userID", userId);
            res.put("nickname", nickname);
            listener.onComplete(this, ACTION_AUTHORIZING, res);
        }
    }
}
