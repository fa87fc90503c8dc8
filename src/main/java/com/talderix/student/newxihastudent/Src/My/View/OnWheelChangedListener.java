package com.talderix.student.newxihastudent.Src.My.View;

/**
 * WheelView calls this when its current item changes, passing the old and new values.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value to the current one
     * @param newValue the new value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
