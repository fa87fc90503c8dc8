/*
 * Drives the coach screens through the running app: the recommended list on the home page, the
 * full coach list with its tabs and filter popup, the name search, and a coach's
 * driving-test-service tab through sign-up and payment. Each test logs in and starts the app
 * first. It then finds views by id on whatever fragment top() returns, so every step depends on
 * the previous tap having opened the expected page. Answers arrive asynchronously, so lists are
 * checked with waitUntil on the names the rows show rather than read once.
 */
package com.talderix.student.newxihastudent.Coach;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.Order.OrderTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachDetailFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachListFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.DrivingtestserviceFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.HotCoachListFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.SearchCoachFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderAllFragment;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.ApplySchoolFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach lists: recommended coaches on the home page, the filtered coach list and the search. */
@Config(qualifiers = "w360dp-h1600dp")
public class CoachListTest extends OrderTestBase {

    /**
     * Searches the child fragments of the page on top for the recommended-coach list. Only one
     * whose view exists is returned, because callers immediately look up views in it. If none is
     * found, the test fails with an AssertionError.
     */
    private HotCoachListFragment recommended() {
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof HotCoachListFragment && f.getView() != null) {
                return (HotCoachListFragment) f;
            }
        }
        throw new AssertionError("no recommended coaches page");
    }

    /** Names of the coach rows shown (rows of the list, without header or footer). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A list that is not VISIBLE yields an empty result, so waits on a size or on exact names
        // also wait for the list to be shown. Children without a coach_name view are skipped,
        // which drops header and footer rows. Only rows currently laid out as children are read,
        // not the whole adapter.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.coach_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Confirms that a tap opened the coach detail and that its name view has been filled, which
     * needs the detail's data to have arrived.
     */
    private void assertDetailShown() {
        assertTrue(top() instanceof CoachDetailFragment);
        TextView name = (TextView) top().getView().findViewById(R.id.coach_name);
        waitUntil(() -> name.getText().length() > 0);
    }

    private void advance(long millis) {
        // Runs the main looper's tasks that fall due within the given span of simulated time, so
        // delays pass without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recommendedCoachesOpenTheirDetail() throws Exception {
        login();
        startApp();
        assertTrue(top() instanceof HomePageFragment);
        HotCoachListFragment hot = recommended();
        ListView list = (ListView) hot.getView().findViewById(R.id.listView);
        // The home page shows three recommended coaches, with 王建国 first; the studentNumView count
        // fills in on its own, so it is waited for too.
        waitUntil(() -> names(list).size() == 3);
        assertEquals("王建国", names(list).get(0));
        TextView booked = (TextView) list.getChildAt(0).findViewById(R.id.studentNumView);
        waitUntil(() -> booked.getText().length() > 0);
        assertEquals("推荐教练", ((TextView) list.getChildAt(0).findViewById(R.id.tuijian)).getText().toString());

        // Tapping the second row (position 1) opens that coach's detail.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idle();
        assertDetailShown();
    }

    @Test
    public void coachListTabsAndFilter() throws Exception {
        login();
        startApp();
        ListView hot = (ListView) recommended().getView().findViewById(R.id.listView);
        waitUntil(() -> names(hot).size() == 3);
        // The last child of the recommended list, after its three coach rows, opens the full coach
        // list, which then becomes top().
        hot.getChildAt(hot.getChildCount() - 1).performClick();
        idle();
        CoachListFragment coaches = (CoachListFragment) top();
        View page = coaches.getView();
        ListView list = (ListView) page.findViewById(R.id.ls_view);
        // Lets 300 ms of delayed work pass before the four coaches of the full list are expected.
        advance(300);
        waitUntil(() -> names(list).size() == 4);

        // 电子教练 keeps the e-coaches, 学费低 sorts by the lowest lesson price.
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tabs);
        tabs.getChildAt(1).performClick();
        // A row tapped before the tab's answer comes opens nothing and leaves the list whole.
        View row = list.getChildAt(0);
        // A drag whose start and end y are equal acts as a tap at the vertical middle of the first
        // row.
        drag(list, row.getTop() + row.getHeight() / 2f, row.getTop() + row.getHeight() / 2f);
        // After 电子教练, two of the four coaches remain; tab 2 then brings back all four in a new
        // order.
        waitUntil(() -> names(list).equals(Arrays.asList("王建国", "李明")));
        tabs.getChildAt(2).performClick();
        waitUntil(() -> names(list).equals(Arrays.asList("李明", "赵强", "王建国", "张伟")));

        // Licence C2 in the filter leaves its coach; 不限 afterwards shows them all again.
        page.findViewById(R.id.filter).performClick();
        idle();
        // The filter opens as a PopupWindow, reached through the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView licences = (GridView) popup.getContentView().findViewById(R.id.GridView3);
        // Position 7 of GridView3 is the C2 licence cell; submitting closes the popup and leaves
        // only 张伟.
        licences.performItemClick(null, 7, 7);
        popup.getContentView().findViewById(R.id.submit).performClick();
        waitUntil(() -> names(list).equals(Arrays.asList("张伟")));
        assertTrue(!popup.isShowing());

        // The licence stays through opening, closing and reopening the popup, and through a tab change.
        for (int i = 0; i < 3; i++) {
            // An odd number of taps ends with the popup open, so the latest popup's submit can be
            // tapped.
            page.findViewById(R.id.filter).performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
        // waitForAnswers is used instead of waitUntil because the expected names equal the current
        // ones; only the arrival of the pending answers shows that the licence filter survived.
        waitForAnswers();
        assertEquals(Arrays.asList("张伟"), names(list));
        tabs.getChildAt(0).performClick();
        waitForAnswers();
        assertEquals(Arrays.asList("张伟"), names(list));

        // Reopening the popup and picking position 0 of GridView3 (不限) clears the licence.
        page.findViewById(R.id.filter).performClick();
        idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(R.id.GridView3)).performItemClick(null, 0, 0);
        // A price range, then 不限 for the price.
        GridView prices = (GridView) popup.getContentView().findViewById(R.id.GridView2);
        // Position 2 of the price grid picks a range and position 0 clears it again, so with no
        // filter left all four coaches return.
        prices.performItemClick(null, 2, 2);
        prices.performItemClick(null, 0, 0);
        popup.getContentView().findViewById(R.id.submit).performClick();
        waitUntil(() -> names(list).size() == 4);

        // Rows of the full list open the detail just as the recommended rows do.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertDetailShown();
    }

    @Test
    public void searchFindsCoachesByName() throws Exception {
        login();
        startApp();
        ((ViewPager) top().getView().findViewById(R.id.id_pager)).setCurrentItem(1);
        idle();
        // The search button on the pager's second page opens SearchCoachFragment.
        top().getView().findViewById(R.id.searchBtn).performClick();
        idle();
        SearchCoachFragment search = (SearchCoachFragment) top();
        View page = search.getView();
        // The search is by coach name, so typing 王 gives just 王建国.
        assertEquals("教练名称", ((TextView) page.findViewById(R.id.searchKey1Tv)).getText().toString());
        ((EditText) page.findViewById(R.id.edit_city_search)).setText("王");
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitUntil(() -> names(list).equals(Arrays.asList("王建国")));

        // A row tapped while the answer to an edited keyword is held back (5 s at most) opens nothing.
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        // The latch keeps server answers back until it is counted down. y was taken from the row
        // before the edit, so the tap lands where the earlier result still sits.
        CountDownLatch release = holdRequests();
        ((EditText) page.findViewById(R.id.edit_city_search)).setText("王建");
        idle();
        // Equal start and end make this a tap; the page must stay on the search.
        drag(list, y, y);
        assertTrue(top() instanceof SearchCoachFragment);
        // Releasing the held answer lets 王建 resolve, which still matches only 王建国.
        release.countDown();
        waitUntil(() -> names(list).equals(Arrays.asList("王建国")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertDetailShown();
    }

    @Test
    public void aCoachsDrivingTestServiceTabListsItsClassesAndSignsUp() throws Exception {
        // The returned user's token is needed to cancel the order at the end.
        User user = login();
        startApp();
        ListView coaches = (ListView) recommended().getView().findViewById(R.id.listView);
        waitUntil(() -> names(coaches).size() == 3);
        // The second recommended coach is the one the rest of the test uses.
        coaches.performItemClick(coaches.getChildAt(1), 1, 0);
        idle();
        assertDetailShown();
        CoachDetailFragment detail = (CoachDetailFragment) top();
        // The tab TextViews are children of the indicator's first child; index 1 is 驾考服务, and
        // tapping it moves the viewPager to page 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.indicator)).getChildAt(0);
        TextView service = (TextView) tabs.getChildAt(1);
        assertEquals("驾考服务", service.getText().toString());
        service.performClick();
        idle();
        assertEquals(1, ((ViewPager) detail.getView().findViewById(R.id.viewPager)).getCurrentItem());

        // The page is found by the tag FragmentPagerAdapter gives its fragments:
        // "android:switcher:" followed by the pager id and the position.
        Fragment page = detail.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(page instanceof DrivingtestserviceFragment);
        ListView classes = (ListView) page.getView().findViewById(R.id.cbanzhilistview);
        // The adapter is checked first because the list has none until the answer arrives; one
        // class is expected.
        waitUntil(() -> classes.getAdapter() != null && classes.getChildCount() == 1);
        assertEquals("王教练C1陪练班", text(classes.getChildAt(0), R.id.banzhiname));

        // Signing up opens ApplySchoolFragment in its coach-class mode, showing the class price
        // 3680.
        page.getView().findViewById(R.id.signbanzhi).performClick();
        idle();
        assertTrue(top() instanceof ApplySchoolFragment);
        assertEquals(ApplySchoolFragment.BanZhi_Coach, top().getArguments().getString(ApplySchoolFragment.TypeKey));
        assertEquals("3680", text(top().getView(), R.id.money));

        // 确认报名 makes the class's order; its row in 报名班制订单 opens the class's coach, not the school.
        View form = top().getView();
        // Lets 400 ms of delayed main-looper work run, then waits until the form's name field has
        // text before 确认报名 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> text(form, R.id.write_name).length() > 0);
        form.findViewById(R.id.applyTv).performClick();
        waitUntil(() -> top() instanceof PayFragment);
        // The pay page receives the new order as a JSON string under DefaultStrKey; order_no finds
        // its row in the order list and order_id is used to cancel it.
        JsonObject order = JsonParser.parseString(top().getArguments().getString(BasicFragment.DefaultStrKey))
                .getAsJsonObject();
        ListView all = list(openOrders("报名班制订单"), OrderAllFragment.class);
        // The order's row is looked up by order_no once the list's answer has arrived.
        waitUntil(() -> row(all, order.get("order_no").getAsString()) != null);
        row(all, order.get("order_no").getAsString()).findViewById(R.id.order_detail_layout).performClick();
        idle();
        assertTrue(top() instanceof CoachDetailFragment);
        TextView coach = (TextView) top().getView().findViewById(R.id.coach_name);
        // startsWith allows for text after the name in the coach_name view.
        waitUntil(() -> coach.getText().toString().startsWith("王建国"));
        // The order is withdrawn again, so that the class stays free for other tests.
        call("/v3/student/order/cancel", "token=" + enc(user.token) + "&order_type=signup&cancel_reason=test&order_id="
                + order.get("order_id").getAsString());
    }
}
