/*
 * Drives a coach's detail page against the backend replacement. CoachDetailFragment is pushed with
 * the coach id, its child EcoachFragment holds a ViewPager of CoachTimeFragment days, and each day
 * has a RecyclerView grid of time slots. Helpers find these nested fragments and wait for the
 * slots. Some tests also call the backend directly through call() to learn what the page should
 * show, or to book a slot beforehand. The tests cover the detail's content, leaving or recreating
 * it mid-load, picking and unpicking slots, a slot already taken, and booking into PayFragment or,
 * for a free lesson, straight into the order list.
 */
package com.talderix.student.newxihastudent.Coach;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.Order.OrderTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachDetailFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachTimeFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.EcoachFragment;
import com.talderix.student.newxihastudent.Src.Comment.Fragment.CommentListFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A coach's detail page, its four booking days, slot picking and booking into payment. */
@Config(qualifiers = "w360dp-h1600dp")
public class CoachBookingTest extends OrderTestBase {

    /**
     * Starts the app and pushes the detail for coachId under BasicFragment.DefaultKey. It returns
     * once an EcoachFragment child has a view, while the days' slots may still be loading.
     */
    private CoachDetailFragment openCoach(String coachId) {
        startApp();
        Bundle bundle = new Bundle();
        bundle.putString(BasicFragment.DefaultKey, coachId);
        CoachDetailFragment detail = new CoachDetailFragment();
        ApisTabActivity.push(detail, bundle);
        waitUntil(() -> ecoach(detail) != null);
        return detail;
    }

    /**
     * Returns null until the detail has added an EcoachFragment and created its view, so callers
     * poll it with waitUntil.
     */
    private static EcoachFragment ecoach(CoachDetailFragment detail) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof EcoachFragment && f.getView() != null) {
                return (EcoachFragment) f;
            }
        }
        return null;
    }

    private static View dayPage(CoachDetailFragment detail, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the day
        // page is found without going through the adapter. The assertion fails if that page has
        // not been created.
        Fragment day = ecoach(detail).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        assertTrue(day instanceof CoachTimeFragment);
        return day.getView();
    }

    /** The slot grid of booking day {@code page}, once its slots have come. */
    private RecyclerView day(CoachDetailFragment detail, int page) {
        RecyclerView grid = (RecyclerView) dayPage(detail, page).findViewById(R.id.timeGridview);
        // A RecyclerView has a child only for each laid-out item, so the counts match only once
        // every slot is laid out. After that, getChildAt(i) is slot i.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    private static int background(View slot) {
        // Identifies a slot's state by the drawable resource its background was made from.
        return shadowOf(slot.getBackground()).getCreatedFromResId();
    }

    /** Counts the events that a subscriber failed on. */
    public static class Failures {
        int count;

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            count++;
        }
    }

    @Test
    public void detailShowsTheCoachAndFourBookingDays() throws Exception {
        login();
        JsonObject answer = call("/v3/student/coach/detail", "id=1").getAsJsonObject("data").getAsJsonObject("detail");
        // Whether today is bookable decides the date of the first day tab and which day page is
        // which date.
        boolean today = answer.get("is_can_reserve_today").getAsInt() == 1;
        startApp();
        // A day turned before the days' slots have come (held back) fails on no day.
        CountDownLatch coach = holdRequests();
        Bundle bundle = new Bundle();
        bundle.putString(BasicFragment.DefaultKey, "1");
        CoachDetailFragment detail = new CoachDetailFragment();
        ApisTabActivity.push(detail, bundle);
        idle();
        // holdRequests blocks the single request thread. The coach request waits behind the first
        // hold, and this second hold queues behind the coach request.
        CountDownLatch slots = holdRequests();
        // Releasing the first hold lets the coach request run, and the second hold then blocks the
        // day requests that the detail sends next.
        coach.countDown();
        waitUntil(() -> ecoach(detail) != null);
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        ((ViewPager) ecoach(detail).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        slots.countDown();
        // Any event a page failed on while turning without slots has already been counted by now.
        assertEquals(0, failures.count);
        View page = detail.getView();
        assertEquals("教练详情", detail.getTitleLabel().getText().toString());
        assertEquals("王建国.合肥新华驾校", ((TextView) page.findViewById(R.id.coach_name)).getText().toString());
        assertEquals("支持电子教练", ((TextView) page.findViewById(R.id.isecoach)).getText().toString());
        page.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(ApisTabActivity.shareInstance()).getNextStartedActivity();
        // The call button starts a dial intent with the coach's phone number.
        assertEquals("tel:13700000001", dial.getDataString());

        ViewPager days = (ViewPager) ecoach(detail).getView().findViewById(R.id.view_pager);
        // There are four booking days. The first one is today when the coach can be booked today
        // and tomorrow otherwise, titled as MM-dd.
        assertEquals(4, days.getAdapter().getCount());
        Calendar first = Calendar.getInstance();
        if (!today) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(first.getTime()), days.getAdapter().getPageTitle(0));

        RecyclerView grid = day(detail, 1);
        // On day 1 coach 1 has four slots, and the first is 08:00-09:00 at ¥120.0.
        assertEquals(4, grid.getChildCount());
        assertEquals("08:00-09:00", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_TimeSlok)).getText().toString());
        assertEquals("¥120.0", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_AMoney)).getText().toString());
        // The comment count is shown in brackets, e.g. (3) for three entries in the detail
        // answer's comment_list.
        assertEquals("(" + answer.getAsJsonArray("comment_list").size() + ")", ((TextView) dayPage(detail, 1).findViewById(R.id.commentscount)).getText().toString());

        // More comments: the coach's whole comment list.
        dayPage(detail, 1).findViewById(R.id.morecomments).performClick();
        idle();
        assertTrue(top() instanceof CommentListFragment);
        ListView comments = (ListView) top().getView().findViewById(R.id.recyclerView);
        // Waits until the list shows at least as many rows as the detail answer's comment_list
        // held.
        waitUntil(() -> comments.getChildCount() > 0 && comments.getChildCount() >= answer.getAsJsonArray("comment_list").size());
    }

    @Test
    public void leavingTheDetailBeforeItsAnswerComes() throws Exception {
        login();
        startApp();
        Bundle bundle = new Bundle();
        bundle.putString(BasicFragment.DefaultKey, "1");
        // Holds the coach request so that back is pressed before its answer comes.
        CountDownLatch release = holdRequests();
        ApisTabActivity.push(new CoachDetailFragment(), bundle);
        idle();
        pressBack();
        release.countDown();
        waitForAnswers();
        // The late answer must not leave the detail page on top.
        assertFalse(top() instanceof CoachDetailFragment);
    }

    @Test
    public void theActivityIsRecreatedOverACoachsDetail() throws Exception {
        login();
        day(openCoach("1"), 1);
        // Recreates the activity after day 1's slots have shown, and the page then on top must
        // still have a view.
        controller.recreate();
        waitForAnswers();
        assertNotNull(top().getView());
    }

    @Test
    public void bookingTwoSlotsOpensPaymentForTheirTotal() throws Exception {
        login();
        CoachDetailFragment detail = openCoach("1");
        RecyclerView grid = day(detail, 1);
        // Picks slots 0 and 2, and the confirmation has to list both time ranges.
        grid.getChildAt(0).performClick();
        idle();
        grid.getChildAt(2).performClick();
        idle();
        dayPage(detail, 1).findViewById(R.id.sureyuyue).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String lines = ((TextView) confirm.findViewById(R.id.dialogContentTv)).getText().toString();
        assertTrue(lines, lines.contains("08:00 - 09:00") && lines.contains("14:00 - 15:00"));

        confirm.findViewById(R.id.dialogRightBtn).performClick();
        waitUntil(() -> top() instanceof PayFragment && top().getView() != null);
        assertEquals("预约报名成功请支付", ShadowToast.getTextOfLatestToast());
        // The total sums the picked slots and shows two decimals: the 08:00 slot's 120.00 plus
        // 150.00 for the 14:00 one gives ¥270.00.
        assertEquals("¥270.00", ((TextView) top().getView().findViewById(R.id.pay_money)).getText().toString());
        String orderNo = ((TextView) top().getView().findViewById(R.id.pay_order_no)).getText().toString();
        assertTrue(orderNo.startsWith("A"));
    }

    @Test
    public void slotPickingRules() throws Exception {
        login();
        CoachDetailFragment detail = openCoach("1");
        RecyclerView grid = day(detail, 1);
        View dayPage = dayPage(detail, 1);

        // Nothing picked: booking asks for a slot.
        dayPage.findViewById(R.id.sureyuyue).performClick();
        idle();
        assertEquals("请先选择时间段", ShadowToast.getTextOfLatestToast());

        // A second tap unpicks the slot.
        grid.getChildAt(1).performClick();
        idle();
        // A picked slot has the bg_edittext_focused background and an unpicked one has
        // bg_edittext_normal.
        assertEquals(R.drawable.bg_edittext_focused, background(grid.getChildAt(1)));
        grid.getChildAt(1).performClick();
        idle();
        assertEquals(R.drawable.bg_edittext_normal, background(grid.getChildAt(1)));

        // Cancelling the confirmation drops the picked slots.
        grid.getChildAt(1).performClick();
        idle();
        dayPage.findViewById(R.id.sureyuyue).performClick();
        idle();
        // The left button cancels the confirmation, and the normal background then shows the pick
        // was dropped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        idle();
        assertEquals(R.drawable.bg_edittext_normal, background(grid.getChildAt(1)));

        // Turning to another day drops the picks of the days before.
        grid.getChildAt(3).performClick();
        idle();
        ViewPager days = (ViewPager) ecoach(detail).getView().findViewById(R.id.view_pager);
        days.setCurrentItem(2);
        idle();
        // grid and dayPage still refer to day 1's views, and its slot 3 pick is gone after turning
        // to day 2.
        assertEquals(R.drawable.bg_edittext_normal, background(grid.getChildAt(3)));
        // The toast is reset so that the text read next comes from this tap and not from the
        // earlier one with the same text.
        ShadowToast.reset();
        dayPage.findViewById(R.id.sureyuyue).performClick();
        idle();
        assertEquals("请先选择时间段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlotBookedByAnotherOrderCannotBePicked() throws Exception {
        User user = login();
        // Someone holds the 09:00 slot of coach 1 on the third booking day.
        JsonObject detailAnswer = call("/v3/student/coach/detail", "id=1").getAsJsonObject("data").getAsJsonObject("detail");
        Calendar third = Calendar.getInstance();
        // The third booking day is two days ahead when today is bookable and three days ahead
        // otherwise.
        third.add(Calendar.DAY_OF_MONTH, detailAnswer.get("is_can_reserve_today").getAsInt() == 1 ? 2 : 3);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(third.getTime());
        // Entry 1 of that day's slot list is the slot to take, and its id goes into time_id[] of
        // the submit.
        String slot = call("/v3/student/coach/elecoach/service", "id=1&date=" + date).getAsJsonObject("data")
                .getAsJsonArray("list").get(1).getAsJsonObject().get("id").getAsString();
        // Books that slot as the logged-in user directly through the backend, so the page finds it
        // already taken.
        call("/v3/student/order/appoint/submit", "token=" + enc(user.token) + "&coach_id=1&date=" + date
                + "&time_id[]=" + enc(slot) + "&real_name=" + enc(user.real_name) + "&identity_id=" + user.identity_id
                + "&phone=" + user.phone);

        CoachDetailFragment detail = openCoach("1");
        // Day page 2 is the third booking day.
        RecyclerView grid = day(detail, 2);
        View booked = grid.getChildAt(1);
        // The taken slot is disabled with the bg_edittext_unclick background, while slot 0 stays
        // pickable.
        assertFalse(booked.isEnabled());
        assertEquals(R.drawable.bg_edittext_unclick, background(booked));
        assertTrue(grid.getChildAt(0).isEnabled());
    }

    @Test
    public void aFreeLessonIsBookedWithoutPayment() throws Exception {
        login();
        CoachDetailFragment detail = openCoach("2");
        RecyclerView grid = day(detail, 1);
        // Coach 2's slot 1 costs ¥0.0.
        assertEquals("¥0.0", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_AMoney)).getText().toString());
        grid.getChildAt(1).performClick();
        dayPage(detail, 1).findViewById(R.id.sureyuyue).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        // With nothing to pay, the booking lands on the order list instead of PayFragment, and the
        // toast is the success text without the payment request.
        waitUntil(() -> top() instanceof SchoolOrderListFragment);
        assertEquals("预约报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("预约计时订单", top().getTitleLabel().getText().toString());
    }
}
