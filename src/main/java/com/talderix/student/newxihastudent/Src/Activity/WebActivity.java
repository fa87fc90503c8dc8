/*
 * Shows an HTML file bundled in the app's assets in a web view, with a left button that finishes
 * the activity.
 */
package com.talderix.student.newxihastudent.Src.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talderix.student.newxihastudent.R;

/**
 * 用户协议页面
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Closes only this screen and returns to the one beneath it.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/xihaxieyi.html");
    }
}
