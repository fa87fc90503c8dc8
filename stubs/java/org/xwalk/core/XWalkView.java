package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Stand-in for Crosswalk's XWalkView (Crosswalk is not on Maven Central; the browser engine is not
 * rebuilt): a frame around a plain android.webkit.WebView that loads the pages and reports each
 * page's load start and finish to the resource client.
 */
public class XWalkView extends FrameLayout {

    private final WebView webView;
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (resourceClient != null) {
                    resourceClient.onLoadStarted(XWalkView.this, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resourceClient != null) {
                    resourceClient.onLoadFinished(XWalkView.this, url);
                }
            }
        });
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(webView.getSettings());
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
