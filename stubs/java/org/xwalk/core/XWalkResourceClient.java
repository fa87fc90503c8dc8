package org.xwalk.core;

/**
 * Stand-in for Crosswalk's XWalkResourceClient (Crosswalk is not on Maven Central; the browser
 * engine is not rebuilt): told when a page of its XWalkView starts and finishes loading.
 */
public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
