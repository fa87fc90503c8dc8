package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXAppExtendObject (ShareSDK is not on Maven Central; WeChat messaging is
 * a service that is not rebuilt): app-extension content with its extra info string.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
