/*
 * Inflates a web view, enables JavaScript and DOM storage, loads the address passed under UrlKey
 * in the arguments, and copies each finished page's title into the fragment's title label.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talderix.student.newxihastudent.R;

/**
 * 网页页面：加载参数 "WebFragment.Url" 给出的地址
 */
public class WebFragment extends BasicFragment {

    public static final String UrlKey = "WebFragment.Url";

    private WebView webView;

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_web);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages without a title leave the label as it was.
                if (view.getTitle() != null) {
                    getTitleLabel().setText(view.getTitle());
                }
            }
        });
        Bundle bundle = getArguments();
        String url = bundle == null ? null : bundle.getString(UrlKey);
        // Missing arguments, a missing key or an empty string leave the web view blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return view;
    }
}
