package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity (ShareSDK is not on Maven Central; WeChat
 * messaging is a service that is not rebuilt). WeChat opens this activity to deliver a message;
 * with no WeChat here no message ever comes, so it closes at once. Subclasses override the two
 * handlers for the messages that would come.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for content. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show content. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
