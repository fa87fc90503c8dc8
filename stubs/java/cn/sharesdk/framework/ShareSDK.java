package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's ShareSDK entry class (ShareSDK is not on Maven Central; third-party
 * sign-in and sharing are services that are not rebuilt): hands out the platform stand-ins.
 */
public class ShareSDK {

    /** The platform with the given NAME, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }
}
