/*
 * Tests that drive the city picker from the home page. The location button opens a hot-city
 * drop-down, and 更多城市 pushes the full list. A picked row returns to home, updates its location
 * label and stores the City through ASManager. The local advance helper moves the clock in steps
 * to cover the delayed fetch, and tap sends raw down and up touches so the list's own touch
 * handling picks the row. Further tests cover a failed request, the side bar's letter overlay, and
 * the search page with its blank, case and name matching.
 */
package com.talderix.student.newxihastudent.HomePage;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.CityListFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.SearchCityFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.View.SideBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full city list (hot-city drop-down → 更多城市) and the city search behind its search box. */
public class CityListTest extends AppTestBase {

    /**
     * Kept from openCityList so the tests can assert that this same instance is back on top after
     * a city is picked.
     */
    private HomePageFragment home;

    /** Lets the city lists load: a miss in the local table fetches them 200 ms later. */
    private void advance() {
        // Three rounds of 300 ms idling, each followed by settle(100), move the clock well past
        // the 200 ms deferred fetch.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            settle(100);
        }
    }

    private CityListFragment openCityList() {
        startApp();
        home = (HomePageFragment) top();
        home.getView().findViewById(R.id.locationBtn).performClick();
        advance();
        // 更多城市 is in the drop-down held by home's container, not in the fragment's own view.
        home.getContainer().findViewById(R.id.more_city).performClick();
        idle();
        assertTrue(top() instanceof CityListFragment);
        final ListView list = (ListView) top().getView().findViewById(R.id.location_city_list);
        // The clock has to move inside the poll, because the list fills only after the deferred
        // fetch; more than one row is needed since position 0 is not a city row, as the count of 1
        // + names.length below shows.
        waitUntil(() -> {
            advance();
            return list.getCount() > 1;
        });
        return (CityListFragment) top();
    }

    /** A finger tap on {@code target}, given to the list that holds it. */
    private void tap(View list, View target) {
        // Converts the target's window position into list coordinates and aims at its centre; for
        // example, target at y 300 with height 60 and list at y 100 gives y = 230.
        int[] at = new int[2];
        int[] base = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + target.getWidth() / 2f;
        float y = at[1] - base[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets the list's delayed click handling run after the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void citiesAreSortedByPinyinUnderTheirLettersAndARowPicksTheCity() {
        CityListFragment page = openCityList();
        assertEquals("选择城市", page.getTitleLabel().getText().toString());
        GridView hot = (GridView) page.getView().findViewById(R.id.grid_hot_city);
        assertEquals(3, hot.getAdapter().getCount());

        ListView list = (ListView) page.getView().findViewById(R.id.location_city_list);
        String[] names = {"北京市", "杭州市", "合肥市", "南京市", "芜湖市"};
        // 合肥市 has no letter because it follows 杭州市 under the same H; only the first city of a
        // letter shows the header.
        String[] letters = {"B", "H", null, "N", "W"};
        assertEquals(1 + names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], text(row, R.id.city_name));
            View letter = row.findViewById(R.id.city_letter);
            assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
            if (letters[i] != null) {
                assertEquals(letters[i], text(row, R.id.city_letter));
            }
        }

        // Child 4 is 南京市 when the list sits at its top with the non-city row as child 0.
        tap(list, list.getChildAt(4));
        assertSame(home, top());
        assertEquals("南京市", ((TextView) home.getView().findViewById(R.id.locationTv)).getText().toString());
        assertEquals(320100, ASManager.getASObject(City.class).cityid);
    }

    @Test
    public void aFailedRequestLeavesTheListEmptyAndTheSideBarWaitsForIt() throws Exception {
        startApp();
        waitForAnswers();
        // With the gateway down, the page is pushed directly; touching the side bar on the empty
        // list must neither leave the page nor fill the list.
        gatewayDown();
        CityListFragment page = new CityListFragment();
        ApisTabActivity.push(page, null);
        idle();
        SideBar bar = (SideBar) page.getView().findViewById(R.id.sidrbar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        advance();
        waitForAnswers();
        assertSame(page, top());
        assertEquals(0, ((ListView) page.getView().findViewById(R.id.location_city_list)).getCount());
    }

    @Test
    public void theSideBarShowsTheTouchedLetterUntilReleased() {
        CityListFragment page = openCityList();
        SideBar bar = (SideBar) page.getView().findViewById(R.id.sidrbar);
        TextView overlay = (TextView) page.getView().findViewById(R.id.dialog);
        assertTrue(bar.getHeight() > 0);
        // Slots are of equal height, so 13.5 slots down is the centre of the slot at index 13,
        // which the overlay must show as N.
        float y = bar.getHeight() * (13.5f / SideBar.LETTERS.length);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("N", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void searchMatchesNameOrSpellingAndAPickReturnsHome() {
        CityListFragment page = openCityList();
        page.getView().findViewById(R.id.search_city_edit).performClick();
        idle();
        assertTrue(top() instanceof SearchCityFragment);
        SearchCityFragment search = (SearchCityFragment) top();
        advance();
        EditText box = (EditText) search.getView().findViewById(R.id.edit_city_search);
        ListView results = (ListView) search.getView().findViewById(R.id.lv_search_city);
        View empty = search.getView().findViewById(R.id.default_image);

        // A blank term of only spaces counts as empty and only toasts.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索词不能为空", ShadowToast.getTextOfLatestToast());

        // Upper-case "Han" finds nothing and shows the empty image, while lower-case "han" matches
        // only 杭州市.
        box.setText("Han");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, empty.getVisibility());

        box.setText("han");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, results.getCount());
        assertEquals("杭州市", text(results.getAdapter().getView(0, null, results), R.id.city_name));

        // A Chinese fragment matches by name; 南京市 comes first.
        box.setText("南");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("南京市", text(results.getAdapter().getView(0, null, results), R.id.city_name));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
        assertSame(home, top());
        // The stack holds one fragment, so both the search page and the city list were popped when
        // the city was picked.
        assertEquals(1, ApisTabActivity.shareInstance().getCurrentFragmentStack().size());
        assertEquals("南京市", ((TextView) home.getView().findViewById(R.id.locationTv)).getText().toString());
    }
}
