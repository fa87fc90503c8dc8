/*
 * Checks school browsing against the backend: the hot list on the home pager, a school's detail
 * with its shifts, comments, phone and banner picture, the full city list behind the hot list's
 * last row, the student's own schools on the 我的 tab, and search by name. Most tests go through
 * SchoolTestBase's hotSchools and tapSchool, which start the app and wait for lists and detail
 * pages to load. Two tests stand apart. One removes the active network before startApp to reach
 * the offline placeholder. The other builds shift adapters directly to check that a recycled row
 * drops the tags of the row it showed before.
 */
package com.talderix.student.newxihastudent.School;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.SearchCoachFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.MySchoolListFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolListFragment;
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;
import com.talderix.student.newxihastudent.Src.School.View.CsignBanZhiAdapter;
import com.talderix.student.newxihastudent.Src.School.View.SignBanZhiAdapter;
import com.talderix.student.newxihastudent.Src.School.View.schoolbanzhiAdpater;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Schools from the 首页 tab: the hot list, the full list behind its footer, a school's detail. */
public class SchoolTest extends SchoolTestBase {

    @Test
    public void aHotSchoolOpensItsDetailWithShiftsCommentsAndPhone() {
        SchoolDetailFragment detail = tapSchool(hotSchools(), "合肥新华驾校");
        View v = detail.getView();
        assertEquals("驾校详情", detail.getTitleLabel().getText().toString());
        assertEquals("0551-65550001", text(v, R.id.schoolphone));
        assertEquals("合肥市蜀山区黄山路100号", text(v, R.id.address));
        // Only the suffix is compared, leaving the sign-up count free.
        assertTrue(text(v, R.id.signnum).endsWith("人已经报名"));
        assertEquals("(6)", text(v, R.id.commentcount));
        ListView shifts = (ListView) v.findViewById(R.id.banzhilistview);
        // The adapter is asked for row 0 directly, so the check does not depend on the list having
        // laid out its rows.
        assertEquals("C1普通班", text(shifts.getAdapter().getView(0, null, shifts), R.id.banzhiname));
        assertEquals("3980", text(shifts.getAdapter().getView(0, null, shifts), R.id.banzhimoney));
        ListView comments = (ListView) v.findViewById(R.id.pingjialistview);
        // Three comment rows are shown under a count label of (6).
        assertEquals(3, comments.getCount());
        assertEquals(View.GONE, v.findViewById(R.id.nocommentsimg).getVisibility());

        v.findViewById(R.id.CallPhoneLl).performClick();
        // The tap starts a VIEW intent with a tel: URI, not a direct call; Robolectric records it
        // as the next started activity.
        Intent dial = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0551-65550001", dial.getDataString());
    }

    @Test
    public void aSchoolsBannerShowsThePictureTheBackendNames() {
        SchoolDetailFragment detail = tapSchool(hotSchools(), "合肥新华驾校");
        // The banner's first child holds its pages; the first page's ImageView gets the picture
        // once Glide has loaded it.
        ViewGroup pages = (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        Drawable picture = ((ImageView) pages.getChildAt(0)).getDrawable();
        // A GlideBitmapDrawable with a bitmap shows that the image the backend named was loaded
        // and decoded.
        assertTrue(picture instanceof GlideBitmapDrawable);
        assertNotNull(((GlideBitmapDrawable) picture).getBitmap());
    }

    @Test
    public void theFooterOpensAllSchoolsOfTheCity() {
        ListView hot = hotSchools();
        // The hot list's last item is its footer. Its view is taken from the adapter and clicked
        // directly, which opens the full list.
        hot.getAdapter().getView(hot.getCount() - 1, null, hot).performClick();
        idle();
        assertTrue(top() instanceof SchoolListFragment);
        final ListView all = (ListView) top().getView().findViewById(R.id.recyclerView);
        // The backend's data holds three schools for this city.
        waitUntil(() -> all.getCount() == 3);
        SchoolDetailFragment detail = tapSchool(all, "合肥长江驾校");
        // A school without comments shows the placeholder instead.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.nocommentsimg).getVisibility());
        assertEquals("(0)", text(detail.getView(), R.id.commentcount));
    }

    @Test
    public void mySchoolsListTheSchoolTheStudentSignedUpWith() throws Exception {
        // The student logs in before the app starts; index 3 is the 我的 tab, which carries the
        // school row.
        login();
        startApp();
        clickTab(3);
        top().getView().findViewById(R.id.school).performClick();
        idle();
        assertTrue(top() instanceof MySchoolListFragment);
        assertEquals("我的驾校", top().getTitleLabel().getText().toString());
        final ListView list = (ListView) top().getView().findViewById(R.id.list_newsignup_view);
        waitUntil(() -> list.getCount() > 0);
        assertEquals("合肥新华驾校", text(list.getAdapter().getView(0, null, list), R.id.schoolname));
        // emptyIv stays hidden once a school is listed.
        assertEquals(View.GONE, top().getView().findViewById(R.id.emptyIv).getVisibility());
    }

    @Test
    public void searchingSchoolsByNameFindsTheMatchAndOpensIt() throws Exception {
        login();
        hotSchools();
        top().getView().findViewById(R.id.searchBtn).performClick();
        idle();
        assertTrue(top() instanceof SearchCoachFragment);
        ((EditText) top().getView().findViewById(R.id.edit_city_search)).setText("长江");
        final ListView found = (ListView) top().getView().findViewById(R.id.listview);
        // The adapter is set only when results arrive, so it is checked for null before its count
        // is read.
        waitUntil(() -> found.getAdapter() != null && found.getCount() == 1);
        SchoolDetailFragment detail = tapSchool(found, "合肥长江驾校");
        assertEquals("合肥市瑶海区长江东路9号", text(detail.getView(), R.id.address));
    }

    @Test
    public void withoutANetworkTheHotListGivesWayToItsPlaceholder() {
        // The active network is cleared before startApp, so the home page is offline from its
        // first load.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        startApp();
        ViewPager pager = (ViewPager) top().getView().findViewById(R.id.id_pager);
        // instantiateItem hands back the first page's fragment, whose view holds both the list and
        // the no-network view.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nointernetView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void aRecycledShiftRowShowsOnlyItsOwnTags() {
        // Row 0 has two tags, and row 1 has one tag with an empty second tag, so reusing row 0's
        // view for row 1 shows whether the stale tags are cleared.
        BanZhi two = new BanZhi();
        two.sh_tag = "一人一车";
        two.sh_tag_two = "包接送";
        BanZhi one = new BanZhi();
        one.sh_tag = "实惠";
        one.sh_tag_two = "";
        List<BanZhi> shifts = Arrays.asList(two, one);
        Context context = RuntimeEnvironment.getApplication();
        for (BaseAdapter adapter : new BaseAdapter[] {new SignBanZhiAdapter(context, shifts, 0),
                new CsignBanZhiAdapter(context, shifts, 0)}) {
            // Passing the view just made for row 0 as convertView for row 1 is the recycling case.
            View row = adapter.getView(1, adapter.getView(0, null, null), null);
            assertEquals("实惠", text(row, R.id.biaoqian));
            assertEquals("", text(row, R.id.biaoqian1));
        }
        // The school's detail page shows the second tag alone.
        schoolbanzhiAdpater detail = new schoolbanzhiAdpater(context, shifts);
        // Row 1's second tag is empty, so the recycled row's biaoqian must be blank rather than
        // keep 包接送.
        assertEquals("", text(detail.getView(1, detail.getView(0, null, null), null), R.id.biaoqian));
    }
}
