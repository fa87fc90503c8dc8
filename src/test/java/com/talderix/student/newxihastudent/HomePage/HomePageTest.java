/*
 * Exercises the home fragment that is on top at app start, from its city label and ad banner to
 * the pager whose first page lists hot schools, the hot-city drop-down, search, quick find and the
 * located-city dialog. openHome() must run first in each test because it sets the home field that
 * the helpers read. schools() then polls until the school list holds rows before any row is read.
 * Most steps end in idle() or waitUntil so that pushed pages and server answers have landed before
 * they are asserted.
 */
package com.talderix.student.newxihastudent.HomePage;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.CommonClass.ComApplication;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.SearchCoachFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.QuickFindFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab: city label, ad banner, school/coach pager, hot-city drop-down, search, quick find. */
public class HomePageTest extends AppTestBase {

    /**
     * Set by openHome(); schoolList(), schools() and label() dereference it, so they need
     * openHome() first.
     */
    private HomePageFragment home;

    private HomePageFragment openHome() {
        startApp();
        assertTrue(top() instanceof HomePageFragment);
        home = (HomePageFragment) top();
        return home;
    }

    /** The list of the pager's first page, the hot schools. */
    private ListView schoolList() {
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.id_pager);
        // Page 0's fragment is reached through the pager's adapter, and its ListView is read from
        // that fragment's view.
        return (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.listView);
    }

    private ListView schools() {
        final ListView list = schoolList();
        // A count above 2 means at least one school beyond the header and footer rows of the list.
        waitUntil(() -> list.getAdapter() != null && list.getCount() > 2);
        return list;
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view with no recycled view and reads the TextView with the given id;
        // position 0 is the header, so schools start at 1.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private String label() {
        return ((TextView) home.getView().findViewById(R.id.locationTv)).getText().toString();
    }

    @Test
    public void appStartsOnHomeWithTheStoredCityAndItsHotSchools() {
        openHome();
        assertEquals("合肥市", label());
        ListView list = schools();
        // Header, the two hot schools of 合肥 (not 合肥长江驾校 nor 杭州西湖驾校), footer.
        assertEquals(2 + 2, list.getCount());
        // Compared as sets, so either order of the two school rows passes.
        assertEquals(new HashSet<>(Arrays.asList("合肥新华驾校", "合肥安达驾校")),
                new HashSet<>(Arrays.asList(rowText(list, 1, R.id.schoolname), rowText(list, 2, R.id.schoolname))));
        // The student count is filled by a later answer; only its being non-empty is checked.
        waitUntil(() -> ((TextView) home.getView().findViewById(R.id.studentNumView)).length() > 0);
        assertEquals("搜索驾校", ((TextView) home.getView().findViewById(R.id.seacherHolderTv)).getHint().toString());
    }

    @Test
    public void anAdWithALinkOpensItAndOneWithoutDoesNothing() {
        openHome();
        // The banner's first child is the ViewPager of its ads.
        final ViewPager pager = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        // The ads of 合肥 and those of every city.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The first ad carries a link, so its click pushes a WebFragment with that URL in its
        // arguments.
        pager.getChildAt(0).performClick();
        idle();
        assertTrue(top() instanceof WebFragment);
        assertEquals("http://127.0.0.1/ad/1.html", top().getArguments().getString(WebFragment.UrlKey));

        pressBack();
        // After going back, the pager moves to the second ad, which has no link, so its click
        // leaves home on top.
        pager.setCurrentItem(1);
        idle();
        ((ViewGroup) pager).getChildAt(1).performClick();
        idle();
        assertSame(home, top());
    }

    @Test
    public void searchFollowsThePagerPage() {
        openHome();
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.id_pager);
        // Page 1 is the coach page; the search hint and the search target both switch with it.
        pager.setCurrentItem(1);
        idle();
        assertEquals("搜索教练", ((TextView) home.getView().findViewById(R.id.seacherHolderTv)).getHint().toString());
        home.getView().findViewById(R.id.searchBtn).performClick();
        idle();
        assertTrue(top() instanceof SearchCoachFragment);
        // The search page reads which kind of search to run from this argument key.
        assertEquals(HomePageFragment.SearchCoach, top().getArguments().getInt("Fragment Bundle DefaultKey"));
    }

    @Test
    public void pickingAHotCityRelabelsHomeAndReloadsItsSchools() {
        openHome();
        schools();
        home.getView().findViewById(R.id.locationBtn).performClick();
        // The city list is fetched 200 ms after a miss in the local table.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The drop-down is added to the home container rather than the fragment's own view, so it
        // is looked up there.
        final GridView grid = (GridView) home.getContainer().findViewById(R.id.hot_city_grid);
        waitUntil(() -> grid.getAdapter() != null);
        // Three hot cities are listed, and item 0 is marked selected.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((City) grid.getAdapter().getItem(0)).isSelected);

        View hangzhou = grid.getAdapter().getView(1, null, grid);
        assertEquals("杭州市", ((TextView) hangzhou).getText().toString());
        hangzhou.performClick();
        idle();
        // Picking a city closes the drop-down, so the grid is gone from the container.
        assertNull(home.getContainer().findViewById(R.id.hot_city_grid));
        assertEquals("杭州市", label());
        // The choice is stored: the saved City now has 杭州's id 330100.
        assertEquals(330100, ASManager.getASObject(City.class).cityid);
        final ListView list = schoolList();
        // One school plus the header and footer rows.
        waitUntil(() -> list.getCount() == 2 + 1);
        assertEquals("杭州西湖驾校", rowText(list, 1, R.id.schoolname));
    }

    @Test
    public void quickFindChecksTheFormThenSendsItAndCloses() {
        openHome();
        // Called for its wait on the school list, so the home page's first load has finished
        // before the form opens.
        schools().getAdapter();
        home.getView().findViewById(R.id.quickfindBtn).performClick();
        idle();
        assertTrue(top() instanceof QuickFindFragment);
        QuickFindFragment form = (QuickFindFragment) top();
        assertEquals("一键找驾校", form.getTitleLabel().getText().toString());

        View v = form.getView();
        ((TextView) v.findViewById(R.id.id_edit_name)).setText("张三");
        ((TextView) v.findViewById(R.id.id_edit_phone)).setText("12345");
        ((TextView) v.findViewById(R.id.id_edit_loc1)).setText("合肥");
        // The second location field is still empty, so the form is refused with a toast.
        v.findViewById(R.id.submitTv).performClick();
        idle();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        ((TextView) v.findViewById(R.id.id_edit_loc2)).setText("蜀山区");
        v.findViewById(R.id.submitTv).performClick();
        // The five-digit phone passes the completeness check but is refused; the toast is polled
        // instead of being read at once.
        waitUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(form, top());

        ((TextView) v.findViewById(R.id.id_edit_phone)).setText("13700137000");
        v.findViewById(R.id.submitTv).performClick();
        // A valid phone sends the form, and success pops back to home.
        waitUntil(() -> top() == home);
        assertEquals("提交成功，稍后会有驾校联系您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocatedCityOtherThanTheStoredOneIsOfferedAndTakenOnConfirm() {
        // The property sets the city that location reports; it is cleared in finally so it cannot
        // reach later tests.
        System.setProperty("location.city", "杭州市");
        try {
            openHome();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonCustomDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("当前定位城市为杭州市", ((TextView) dialog.findViewById(R.id.dialogContentTv)).getText().toString());
            // Until the dialog is confirmed, the stored city stays 合肥 (340100) while the located
            // one is 杭州 (330100).
            assertEquals(340100, ASManager.getASObject(City.class).cityid);
            assertEquals(330100, ComApplication.locationCity.cityid);

            // The right button confirms the located city, which stores it and relabels home.
            dialog.findViewById(R.id.dialogRightBtn).performClick();
            idle();
            assertEquals(330100, ASManager.getASObject(City.class).cityid);
            assertEquals("杭州市", label());
        } finally {
            System.clearProperty("location.city");
        }
    }
}
