// Stand-in for com.apis.ui.ScreenManager: the screen density, set by ApisApplication.
package com.apis.ui;

public class ScreenManager {
    public static float density = 1f;
}
