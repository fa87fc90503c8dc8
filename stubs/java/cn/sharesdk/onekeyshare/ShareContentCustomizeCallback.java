package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback (ShareSDK is not on Maven
 * Central; sharing is a service that is not rebuilt): adjusts what is shared to one platform.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
