package com.talderix.student.newxihastudent.My;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: taps and text on the top page, toasts, popups, direct backend calls. */
abstract class MyTestBase extends AppTestBase {

    /** Opens the 我的 tab of a freshly started app. */
    protected void openMyTab() {
        startApp();
        clickTab(3);
    }

    protected View view(int id) {
        return top().getView().findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Token of a password login made straight against the backend, or null when it is refused. */
    protected String tokenFor(String phone, String pass) throws IOException {
        JsonObject answer = call("/v3/student/ucenter/login", "phone=" + phone + "&pass=" + pass);
        return answer.get("code").getAsInt() == 200 ? answer.getAsJsonObject("data").get("token").getAsString() : null;
    }

    /** Puts a password back after a test changed it. */
    protected void restorePassword(String phone, String current, String original) throws IOException {
        call("/v3/student/ucenter/changepass", "token=" + tokenFor(phone, current) + "&old_pass=" + current
                + "&new_pass=" + original + "&repeat_pass=" + original);
    }
}
