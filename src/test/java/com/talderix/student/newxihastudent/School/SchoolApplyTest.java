/*
 * Covers signing up from a school's detail page. With a seeded, logged-in user, the form fills
 * from the profile and refuses a shift that is already paid. For another shift it creates a signup
 * order and hands it to PayFragment. Without a login, the tap routes to the password login page;
 * with a saved user that lacks profile fields, a dialog leads to MyInfoFragment. The last test
 * builds the form directly from a JSON argument that has no shifts. The first test cancels its
 * order through the backend's cancel endpoint at the end.
 */
package com.talderix.student.newxihastudent.School;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.apis.ui.ASManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.ApplySchoolFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up for a school (detail page → 立即报名 → the sign-up form → the order's pay page). */
public class SchoolApplyTest extends SchoolTestBase {

    @Test
    public void signingUpForAShiftMakesAnOrderAndOpensItsPayPage() throws Exception {
        User user = login();
        // tapSchool waits until the detail page shows a school name, so the data is loaded before
        // applyLl is tapped.
        SchoolDetailFragment detail = tapSchool(hotSchools(), "合肥新华驾校");
        detail.getView().findViewById(R.id.applyLl).performClick();
        idle();
        assertTrue(top() instanceof ApplySchoolFragment);
        final ApplySchoolFragment form = (ApplySchoolFragment) top();
        final View v = form.getView();
        // The profile is fetched 300 ms after the form is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> text(v, R.id.write_name).length() > 0);
        assertEquals("小王", text(v, R.id.write_name));
        assertEquals(PHONE, text(v, R.id.write_ident));
        assertEquals("340104199001011234", text(v, R.id.id_card));
        // 3980 is the first shift's price, the same figure the detail page shows for C1普通班.
        assertEquals("3980", text(v, R.id.money));

        // The seeded user has paid for the first shift already.
        v.findViewById(R.id.applyTv).performClick();
        // The form stays on top: no order is made for a shift the user has already paid for.
        waitUntil(() -> "您已报名该班制，请到订单中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(form, top());

        ListView shifts = (ListView) v.findViewById(R.id.yixiangbanzhilistview);
        // Picking row 1 switches the form to the second shift, and the price to 5980.
        shifts.performItemClick(shifts.getChildAt(1), 1, 1);
        assertEquals("5980", text(v, R.id.money));
        v.findViewById(R.id.applyTv).performClick();
        waitUntil(() -> top() instanceof PayFragment);
        assertEquals("报名成功请支付", ShadowToast.getTextOfLatestToast());
        // The pay page receives the new order as JSON under DefaultStrKey, with orderType signup
        // and method 1, unlike the appoint order with method 2 that PayFragmentTest builds.
        JsonObject order = JsonParser.parseString(top().getArguments().getString(BasicFragment.DefaultStrKey))
                .getAsJsonObject();
        assertEquals("signup", order.get("orderType").getAsString());
        assertEquals(1, top().getArguments().getInt("method"));
        // The order is withdrawn again, so that the shift stays free for other tests.
        call("/v3/student/order/cancel", "token=" + URLEncoder.encode(user.token, "UTF-8")
                + "&order_type=signup&cancel_reason=test&order_id=" + order.get("order_id").getAsString());
    }

    @Test
    public void applyingNeedsALoginAndACompleteProfile() {
        // No user is logged in yet, so the tap must lead to the login page; pressBack returns to
        // the detail page.
        SchoolDetailFragment detail = tapSchool(hotSchools(), "合肥新华驾校");
        detail.getView().findViewById(R.id.applyLl).performClick();
        idle();
        assertTrue(top() instanceof LoginByPasswordFragment);
        pressBack();

        // Saved through ASManager with a token and isLogin set but without real_name or
        // identity_id, this user passes the login check but not the profile check.
        User user = new User();
        user.token = "t";
        user.isLogin = 1;
        user.user_name = "小李";
        user.phone = "13900139000";
        ASManager.saveObject(user);
        detail.getView().findViewById(R.id.applyLl).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonCustomDialog);
        // The dialog's message is read from its content view; its right button then leads to the
        // profile page.
        assertEquals("您的个人信息不完整，请先完善", text(dialog.findViewById(android.R.id.content), R.id.dialogContentTv));
        assertSame(detail, top());
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        idle();
        assertTrue(top() instanceof MyInfoFragment);
    }

    @Test
    public void aSchoolWithoutShiftsOpensAnEmptyForm() {
        startApp();
        Bundle bundle = new Bundle();
        // The argument is a backend-shaped answer with an empty shifts_list, so the form has no
        // rows to pick.
        bundle.putString("Fragment Bundle DefaultKey", "{\"code\":200,\"data\":{\"shifts_info\":{\"shifts_list\":[]}}}");
        bundle.putString(ApplySchoolFragment.TypeKey, ApplySchoolFragment.BanZhi_Normal);
        ApisTabActivity.push(new ApplySchoolFragment(), bundle);
        idle();
        assertTrue(top() instanceof ApplySchoolFragment);
        assertEquals(0, ((ListView) top().getView().findViewById(R.id.yixiangbanzhilistview)).getCount());
        // With no shift picked, the money field stays empty.
        assertEquals("", text(top().getView(), R.id.money));
    }
}
