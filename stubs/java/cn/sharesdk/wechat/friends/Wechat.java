package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat platform (ShareSDK is not on Maven Central; WeChat sign-in is a
 * service that is not rebuilt; see Platform). Its stand-in account defaults to id
 * "wx-standin-user", nickname 微信用户 (properties sharesdk.wechat.userid / .nickname).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "wx-standin-user", "微信用户");
    }
}
