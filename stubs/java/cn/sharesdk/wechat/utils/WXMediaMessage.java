package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXMediaMessage (ShareSDK is not on Maven Central; WeChat messaging is a
 * service that is not rebuilt): a message from WeChat and the media object it carries.
 */
public class WXMediaMessage {

    /** The kind of content a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
