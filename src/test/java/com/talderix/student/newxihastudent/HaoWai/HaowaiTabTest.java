/*
 * Robolectric tests that drive the 号外 tab through its real fragments: open the tab, wait for the
 * category pager's adapter, then read the current category page's article list. Rows are built
 * straight from the list adapter, so assertions do not depend on what is laid out on screen. The
 * assertions pin the fixed article data: titles, counters, thumbnail and recommend visibility,
 * paging by drag, the detail page's fields and HTML, and a tab rebuilt from saved state. The view
 * counter is only matched loosely, because opening an article in another test raises it.
 */
package com.talderix.student.newxihastudent.HaoWai;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HaoWai.fragment.HaowaiDetailFragment;
import com.talderix.student.newxihastudent.Src.HaoWai.fragment.HaowaiFragment;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsListModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 号外 tab: categories over a pager, each category's article pages, an article's detail. */
public class HaowaiTabTest extends AppTestBase {

    /**
     * The tab is at index 2; this returns only once the pager has an adapter, so callers can read
     * its count and pages straight away.
     */
    private HaowaiFragment openTab() {
        startApp();
        clickTab(2);
        final HaowaiFragment haowai = (HaowaiFragment) top();
        waitUntil(() -> pager(haowai).getAdapter() != null);
        return haowai;
    }

    private static ViewPager pager(HaowaiFragment haowai) {
        return (ViewPager) haowai.getView().findViewById(R.id.mViewPager);
    }

    /** The article list of the pager's current page, once its first answer has come. */
    private ListView articles(HaowaiFragment haowai) {
        final ViewPager pager = pager(haowai);
        // The list is looked up again on each poll because the page fragment's view may not exist
        // yet, and list() then gives null instead of throwing.
        waitUntil(() -> {
            ListView list = list(pager);
            return list != null && list.getCount() > 0;
        });
        return list(pager);
    }

    private static ListView list(ViewPager pager) {
        // The page is the adapter's fragment for the current item; its view stays null until that
        // fragment has been created, which yields a null list.
        View page = pager.getAdapter() == null ? null
                : ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.listView);
    }

    /**
     * A depth-first walk that adds the root before its children, in child-index order, so matches
     * come back in layout order; the same out list collects every match and is returned.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static View row(ListView list, int position) {
        // Uses a null convertView, so a fresh row is built for any position, including ones not
        // laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void tabListsTheCategoriesAsIndicatorTitlesOverThePager() {
        HaowaiFragment haowai = openTab();
        assertEquals("嘻哈号外", haowai.getTitleLabel().getText().toString());
        assertEquals(2, pager(haowai).getAdapter().getCount());
        // Searches only inside the indicator, so the two titles found are the category titles, in
        // order.
        List<SimplePagerTitleView> titles = find(haowai.getView().findViewById(R.id.magic_indicator),
                SimplePagerTitleView.class, new ArrayList<SimplePagerTitleView>());
        assertEquals(2, titles.size());
        assertEquals("学车热点", titles.get(0).getText().toString());
        assertEquals("考试技巧", titles.get(1).getText().toString());

        // Clicking the second title must move the pager to item 1, and that page loads its own
        // list.
        titles.get(1).performClick();
        idle();
        assertEquals(1, pager(haowai).getCurrentItem());
        // The second category's own articles, newest first.
        assertEquals("坡道定点停车诀窍", text(row(articles(haowai), 0), R.id.tv_haowai_title));
    }

    @Test
    public void categoryPageShowsItsArticleRows() {
        ListView list = articles(openTab());
        assertEquals(5, list.getCount());
        View first = row(list, 0);
        assertEquals("夜间行车安全", text(first, R.id.tv_haowai_title));
        // Opening an article counts a view, so the count depends on the tests run before.
        assertTrue(text(first, R.id.tv_view_counter).matches("1\\d\\d次浏览"));
        assertEquals("21次赞", text(first, R.id.tv_comment_counter));
        assertTrue(text(first, R.id.tv_comment_time).length() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_haowai_thumb).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_recommend).getVisibility());
        // 驾照年审须知 has no thumbnail.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_haowai_thumb).getVisibility());
    }

    @Test
    public void pullUpAppendsTheNextPageAndPastTheEndAddsNothingPullDownReloadsPageOne() {
        HaowaiFragment haowai = openTab();
        final ListView list = articles(haowai);
        // The pull gestures go to the list's parent, the refresh layout, not to the list itself.
        View refresh = (View) list.getParent();
        // Scrolling to the last row first puts the list at its bottom edge, so the upward drag
        // below counts as a pull-up.
        list.setSelection(list.getCount() - 1);
        settle(100);

        // Dragging from y 400 to y 50 pulls up and appends the next page: 5 rows plus 2 gives the
        // 7 waited for.
        drag(refresh, 400, 50);
        waitUntil(() -> list.getCount() == 7);
        View last = row(list, 6);
        assertEquals("驾考新规解读", text(last, R.id.tv_haowai_title));
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_recommend).getVisibility());

        list.setSelection(list.getCount() - 1);
        settle(100);
        // A second pull-up past the last page must leave the count at 7; the fixed 500 ms settle
        // replaces a wait, since nothing changes.
        drag(refresh, 400, 50);
        settle(500);
        assertEquals(7, list.getCount());

        list.setSelection(0);
        settle(100);
        // From the top, dragging from y 50 down to y 400 reloads page one, so the count drops back
        // to 5.
        drag(refresh, 50, 400);
        waitUntil(() -> list.getCount() == 5);
        assertEquals("夜间行车安全", text(row(list, 0), R.id.tv_haowai_title));
    }

    @Test
    public void tappingAnArticleOpensItsDetail() {
        ListView list = articles(openTab());
        // The article is read before the click so the detail page can be checked against its views
        // and time; for example, views 120 must show as "121阅读".
        NewsListModel.Article_list article = (NewsListModel.Article_list) list.getAdapter().getItem(0);
        list.performItemClick(row(list, 0), 0, 0);
        idle();
        final HaowaiDetailFragment detail = (HaowaiDetailFragment) top();
        final TextView title = (TextView) detail.getView().findViewById(R.id.article_title);
        waitUntil(() -> title.getText().length() > 0);

        assertEquals("夜间行车安全", title.getText().toString());
        assertEquals((article.views + 1) + "阅读", text(detail.getView(), R.id.tv_view_counter));
        assertEquals("学车小编", text(detail.getView(), R.id.tv_article_source));
        assertEquals(article.add_format_time, text(detail.getView(), R.id.tv_article_time));
        WebView web = (WebView) detail.getView().findViewById(R.id.webview_article);
        // The article HTML is checked through the shadow's record of the last loadDataWithBaseURL
        // call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("夜间行车安全的相关内容"));
    }

    @Test
    public void aTabRebuiltFromSavedStateShowsItsCategoryAgain() {
        articles(openTab());
        HaowaiFragment haowai = null;
        // Keeps the last HaowaiFragment among the restored activity's fragments; if none is found,
        // the next line fails with a null pointer.
        for (Fragment fragment : restoreApp().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HaowaiFragment) {
                haowai = (HaowaiFragment) fragment;
            }
        }
        // The first child fragment is taken as the first category's page.
        final View page = haowai.getChildFragmentManager().getFragments().get(0).getView();
        final ListView list = (ListView) page.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() > 0);
        assertEquals("夜间行车安全", text(row(list, 0), R.id.tv_haowai_title));
    }

    @Test
    public void detailOfAMissingArticleToastsTheServerMessage() {
        openTab();
        // An article with id 999 is pushed directly, without going through the list; its title
        // must stay empty while the server's message is toasted.
        NewsListModel.Article_list gone = new NewsListModel.Article_list();
        gone.id = 999;
        com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity.push(new HaowaiDetailFragment(gone), null);
        idle();
        waitUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(top().getView(), R.id.article_title));
    }
}
