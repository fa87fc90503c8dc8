package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (ShareSDK is not on Maven Central; QQ sign-in is a service
 * that is not rebuilt; see Platform). Its stand-in account defaults to id "qq-standin-user",
 * nickname QQ用户 (properties sharesdk.qq.userid / .nickname).
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "qq-standin-user", "QQ用户");
    }
}
