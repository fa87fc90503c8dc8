package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not on Maven Central; third-party sign-in is a
 * service that is not rebuilt). There is no WeChat or QQ to ask here, so authorize() reports an
 * error to the listener and never signs anyone in.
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
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new UnsupportedOperationException(name + " sign-in is not available in this build"));
        }
    }
}
