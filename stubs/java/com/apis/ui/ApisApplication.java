// Stand-in for com.apis.ui.ApisApplication (the app framework's Application; no artifact exists).
// It keeps the running Application in a static field and sets ScreenManager.density before the
// app's own onCreate goes on.
package com.apis.ui;

import android.app.Application;

public class ApisApplication extends Application {

    public static Application retainApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        retainApplication = this;
        ScreenManager.density = getResources().getDisplayMetrics().density;
        ASManager.init(this);
    }
}
