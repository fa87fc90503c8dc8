// Stand-in for com.apis.ui.EventModel: an EventBus event with a type.
package com.apis.ui;

public class EventModel {
    public static final int KeyboardHide = 1;

    public int eventType;
}
