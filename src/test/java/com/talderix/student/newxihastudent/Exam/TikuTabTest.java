/*
 * Exercises the 题库 tab as a user would. It covers the five subject pages, order, chapter, special,
 * random and simulated-exam practice, the web-page entries and car-type selection. It also covers
 * the second and third subjects' video lists, the licence page's links and the older screens
 * pushed directly. Inherited helpers such as openTiku, tap, answer and dialogText carry the steps,
 * and scores() reads uploaded exam scores straight from the test backend. Some tests change shared
 * state as part of their steps: NetInterface.IPTwo, MyTikuInfo, the database or the activity
 * controller.
 */
package com.talderix.student.newxihastudent.Exam;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Activity.UnityPlayerActivity;
import com.talderix.student.newxihastudent.Src.Exam.ExamFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.DoExerciseFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuChapterListFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuSpecialListFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuVideoDetailFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuWrongSelectFragment;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.VideoPlayFragment;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.Exam.New.DoExerciseNewFragment;
import com.talderix.student.newxihastudent.Src.Exam.New.Kemu1NewFragment;
import com.talderix.student.newxihastudent.Src.Exam.New.MyTikuNewFragment;
import com.talderix.student.newxihastudent.Src.Exam.New.TikuChapterNewListFragment;
import com.talderix.student.newxihastudent.Src.Exam.New.TikuSpecialNewListFragment;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyTikuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 题库 tab and the jobs of its pages, as a user runs them. */
public class TikuTabTest extends TikuTestBase {

    @Test
    public void tabShowsFiveSubjectPages() {
        Fragment kemu1 = openTiku(0);
        assertEquals("示例驾校", title());
        ViewPager pager = top().getView().findViewById(R.id.id_pager);
        // The pager has five pages, the last titled 领证; the first subject's bank has 120 questions
        // and the fourth's has 60.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("领证", pager.getAdapter().getPageTitle(4));
        assertTrue(kemu1 instanceof Kemu1NewFragment);
        assertEquals("顺序练习\n1/120", text(kemu1, R.id.shunxulianxiTv));

        pager.setCurrentItem(3, false);
        advance(50);
        Fragment kemu4 = ((TabAdapter) pager.getAdapter()).getItem(3);
        assertEquals("顺序练习\n1/60", text(kemu4, R.id.shunxulianxiTv));
    }

    @Test
    public void orderPracticeStoresAnswerAndPosition() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.shunxulianxiIv);
        assertTrue(top() instanceof DoExerciseNewFragment);
        assertEquals("顺序练习", title());
        assertEquals("1/120", text(top(), R.id.zuotiTv));

        WebNoteModel first = bank("xc", 1).get(0);
        // A right answer counts in selectTv and shows the answer area. After 700 ms it moves to
        // question 2, and the answer is stored in the bank.
        answer(first, first.getAnswerTrue());
        assertEquals("1", text(top(), R.id.selectTv));
        assertTrue(shown(cell(first).findViewById(R.id.answerRl)));
        advance(700);
        assertEquals("2/120", text(top(), R.id.zuotiTv));
        assertEquals(first.getAnswerTrue(), bank("xc", 1).get(0).my_answer);

        // The picker jumps to a question and closes.
        tap(top(), R.id.zuotiTv);
        assertTrue(shown(top().getView().findViewById(R.id.questionChoiceFl)));
        GridView grid = top().getView().findViewById(R.id.gridView);
        // Picking cell 4 of the grid jumps to question 5 and hides the picker.
        grid.performItemClick(null, 4, 4);
        advance(50);
        assertEquals("5/120", text(top(), R.id.zuotiTv));
        assertFalse(shown(top().getView().findViewById(R.id.questionChoiceFl)));

        // Leaving and reopening keeps the position 5/120 and the right count 1, both on the entry
        // and inside the practice.
        pressBack();
        assertEquals("顺序练习\n5/120", text(kemu1, R.id.shunxulianxiTv));
        tap(kemu1, R.id.shunxulianxiIv);
        assertEquals("5/120", text(top(), R.id.zuotiTv));
        assertEquals("1", text(top(), R.id.selectTv));
    }

    @Test
    public void simulatedExamHandsInAndUploadsScore() throws Exception {
        login();
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.monikaoshiIv);
        // The exam counts down from 44:59, and 3 s of looper time later shows 44:56.
        assertEquals("倒计时44:59", title());
        assertEquals("1/100", text(top(), R.id.zuotiTv));
        assertEquals("交卷", text(top(), R.id.shoucangTv));
        advance(3000);
        assertEquals("倒计时44:56", title());

        WebNoteModel first = questions().get(0);
        answer(first, first.getAnswerTrue());
        assertEquals("1", text(top(), R.id.selectTv));
        // Records how many scores the backend already holds, so the new upload is found at that
        // index.
        int uploaded = scores().size();
        tap(top(), R.id.shoucangTv);
        assertEquals("是否交卷", dialogText());
        confirmDialog();
        // One right answer out of 100 scores 1 point with 99 undone.
        assertEquals("成绩不合格\n剩余未做99题\n当前考试得分1分", dialogText());
        waitUntil(() -> scores().size() == uploaded + 1);
        JsonObject score = scores().get(uploaded);
        assertEquals("xc", score.get("car_type").getAsString());
        assertEquals("1", score.get("course").getAsString());
        assertEquals(1, score.get("score").getAsInt());
        // The upload carries the car type, the course, the score and a total time.
        assertEquals(4, score.get("total_time").getAsInt());

        // Closing the result returns to TikuFragment.
        confirmDialog();
        assertTrue(top() instanceof com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuFragment);
    }

    @Test
    public void chapterPracticeShowsThatChaptersQuestions() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.zhangjielianxiTv);
        assertTrue(top() instanceof TikuChapterNewListFragment);
        assertEquals("章节列表", title());
        ListView list = top().getView().findViewById(R.id.listView);
        // There are four chapters; position 1 opens thirty questions, all with chapterid 2.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        advance(50);
        assertEquals("章节练习", title());
        assertEquals(30, questions().size());
        for (WebNoteModel question : questions()) {
            assertEquals(2, question.chapterid);
        }
    }

    @Test
    public void specialTopicsGroupQuestionsAndSprintOpensOldPractice() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.zhuanxianglianxiTv);
        assertTrue(top() instanceof TikuSpecialNewListFragment);
        GridView grid = top().getView().findViewById(R.id.gridView);
        // There are three topic cells; the first opens 40 questions, all of type 交通标志.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        advance(50);
        assertEquals("专项练习", title());
        assertEquals(40, questions().size());
        for (WebNoteModel question : questions()) {
            assertEquals("交通标志", question.moretypes);
        }
        // Two backs close the practice and then the topic list.
        pressBack();
        pressBack();

        // 考前冲刺 opens the old practice screen over the old bank in its own mode.
        tap(kemu1, R.id.kaoqianchongciTv);
        assertTrue(top() instanceof DoExerciseFragment);
        assertEquals("顺序练习", title());
        // The sprint opens DoExerciseFragment with 50 questions.
        assertEquals("1/50", text(top(), R.id.zuotiTv));
        // 确定 on a multiple choice with nothing picked counts nothing.
        ((ViewPager) top().getView().findViewById(R.id.viewPager)).setCurrentItem(4, false);
        tap(currentCell().findViewById(R.id.confirmTv));
        assertEquals("0", text(top(), R.id.wrongTv));
    }

    @Test
    public void entriesOpenTheirWebPages() {
        Fragment kemu1 = openTiku(0);
        // Each expected URL part pairs by index with an id in ids below; the rank and record URLs
        // end with token=.
        String[] expected = {"/jiakaotiku/article?cl=ios&st=1&lt=xc&f=1", "/jiakaotiku/article?cl=ios&st=1&lt=xc&f=2",
                "/jiakaotiku/home/rank?st=1&lt=xc&cl=ios&token=", "/jiakaotiku/home/record?st=1&lt=xc&cl=ios&token=",
                "122.gov.cn/m/map/select"};
        int[] ids = {R.id.kaoguiIv, R.id.jiqiaoIv, R.id.chengjipaihangTv, R.id.kaoshijiluTv, R.id.yuyuekaoshiTv};
        for (int i = 0; i < ids.length; i++) {
            tap(kemu1, ids[i]);
            // webUrl is passed as the message so a failure shows the address that was opened.
            assertTrue(webUrl(), webUrl().contains(expected[i]));
            // The pages that carry the user's token go over HTTPS.
            assertTrue(webUrl(), !expected[i].contains("token=") || webUrl().startsWith("https://"));
            pressBack();
        }
    }

    @Test
    public void carTypeChangesTheBank() throws Exception {
        login();
        Fragment kemu1 = openTiku(0);
        // The bank is chosen from the page under tab 3. The car type is selected at first, and
        // every type shows 180 questions.
        clickTab(3);
        tap(top(), R.id.layout_tiku_bank);
        assertTrue(top() instanceof MyTikuNewFragment);
        assertEquals("我的题库", title());
        assertEquals("共180题", text(top(), R.id.numTv));
        assertTrue(top().getView().findViewById(R.id.carTv).isSelected());
        tap(top(), R.id.motoTv);
        assertEquals("共180题", text(top(), R.id.numTv));
        tap(top(), R.id.truckTv);
        assertEquals("共180题", text(top(), R.id.numTv));
        assertTrue(top().getView().findViewById(R.id.truckTv).isSelected());
        // Confirming truck changes the bank: back on tab 1, random practice has 120 questions, all
        // with gs hc.
        tap(top(), R.id.confirmTv);

        clickTab(1);
        assertEquals("顺序练习\n1/120", text(kemu1, R.id.shunxulianxiTv));
        tap(kemu1, R.id.suijilianxiTv);
        assertEquals("随机练习", title());
        assertEquals(120, questions().size());
        for (WebNoteModel question : questions()) {
            assertEquals("hc", question.gs);
        }
    }

    @Test
    public void kemu2ListsVideosWithDetailAndPlayer() {
        Fragment kemu2 = openTiku(1);
        ListView list = kemu2.getView().findViewById(R.id.listView);
        // The second subject lists 4 videos; its two article entries differ only in f=1 and f=2.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        tap(kemu2, R.id.jiqiaoIv);
        assertTrue(webUrl(), webUrl().endsWith("/jiakaotiku/article?cl=ios&st=kemu2&lt=car&f=1"));
        pressBack();
        tap(kemu2, R.id.mijiIv);
        assertTrue(webUrl(), webUrl().endsWith("&f=2"));
        pressBack();

        // Video 1 opens its detail titled 倒车入库 with three comments, of which the second row is
        // checked.
        list.performItemClick(null, 1, 1);
        advance(50);
        assertTrue(top() instanceof TikuVideoDetailFragment);
        assertEquals("倒车入库", title());
        ListView comments = top().getView().findViewById(R.id.listView);
        waitUntil(() -> comments.getAdapter().getCount() == 3);
        View row = comments.getAdapter().getView(1, null, comments);
        assertEquals("看完一次就过了", ((TextView) row.findViewById(R.id.contentTv)).getText().toString());
        assertEquals("周同学", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());

        // The picture opens the player, and back returns to the detail.
        tap(top(), R.id.videoPicIv);
        assertTrue(top() instanceof VideoPlayFragment);
        assertEquals("学车视频", title());
        pressBack();
        assertTrue(top() instanceof TikuVideoDetailFragment);
        pressBack();

        ViewPager pager = top().getView().findViewById(R.id.id_pager);
        // The third subject's page, index 2, lists three videos.
        pager.setCurrentItem(2, false);
        advance(50);
        Fragment kemu3 = ((TabAdapter) pager.getAdapter()).getItem(2);
        ListView list3 = kemu3.getView().findViewById(R.id.listView);
        waitUntil(() -> list3.getAdapter().getCount() == 3);
    }

    @Test
    public void trajectoryReplayNeedsLogin() throws Exception {
        Fragment kemu2 = openTiku(1);
        // Without a login the replay opens the login page; after logging in it starts
        // UnityPlayerActivity, seen as the activity's next started intent.
        tap(kemu2, R.id.guijihuifangIv);
        assertTrue(top() instanceof LoginByPasswordFragment);
        pressBack();

        login();
        tap(kemu2, R.id.guijihuifangIv);
        Intent started = shadowOf(ApisTabActivity.shareInstance()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lingzhengLinksOpenTheirPages() {
        Fragment lingzheng = openTiku(4);
        int[] ids = {R.id.nalilingTv, R.id.nianshenTv, R.id.guashiTv, R.id.huanjiazhaoTv, R.id.shangluTv,
                R.id.kaicheTv, R.id.tingcheTv, R.id.jiashijiqiaoTv};
        for (int i = 0; i < ids.length; i++) {
            tap(lingzheng, ids[i]);
            assertTrue(webUrl(), webUrl().contains("/jiakaotiku/article/graduate?cl=ios&st=nazheng&lt=car&f="));
            // The links carry f=1 to f=8 in the order of ids.
            assertTrue(webUrl(), webUrl().endsWith("&f=" + (i + 1)));
            pressBack();
        }
    }

    @Test
    public void oldScreensWorkWhenOpened() {
        openTiku(0);
        // The older screens are pushed onto the current page instead of being reached through the
        // tab.
        ExamFragment exam = new ExamFragment();
        top().push(exam);
        advance(50);
        // ExamFragment's WebView is the first child of its webView container. Its loading dialog
        // stays up until onPageFinished is called on its WebViewClient.
        WebView web = (WebView) ((android.view.ViewGroup) exam.getView().findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView shadowWeb = shadowOf(web);
        assertTrue(shadowWeb.getLastLoadedUrl().contains("/jiakaotiku/home/index?st=kemu1&lt=car"));
        assertTrue(dialog().isShowing());
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertFalse(dialog().isShowing());
        assertFalse(shown(exam.getNavigationBar()));
        pressBack();

        top().push(new TikuChapterListFragment());
        advance(50);
        ListView chapters = top().getView().findViewById(R.id.listView);
        // The old chapter list has two chapters.
        assertEquals(2, chapters.getAdapter().getCount());
        chapters.performItemClick(null, 0, 0);
        advance(50);
        assertEquals("章节练习", title());
        pressBack();
        pressBack();

        top().push(new TikuSpecialListFragment());
        advance(50);
        GridView grid = top().getView().findViewById(R.id.gridView);
        // The old topic grid has two topics, and the first opens 25 questions.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        advance(50);
        assertEquals("专项练习", title());
        assertEquals("1/25", text(top(), R.id.zuotiTv));
        pressBack();
        pressBack();

        top().push(new TikuWrongSelectFragment());
        advance(50);
        tap(top(), R.id.selectTv);
        assertTrue(top() instanceof DoExerciseFragment);
        assertEquals("我的收藏", title());
        pressBack();
        pressBack();

        top().push(new MyTikuFragment());
        advance(50);
        // The old bank screen counts 70 questions for cars and 20 for trucks; confirming stores
        // truck as carType in MyTikuInfo.
        assertEquals("共70题", text(top(), R.id.numTv));
        tap(top(), R.id.truckTv);
        assertEquals("共20题", text(top(), R.id.numTv));
        tap(top(), R.id.confirmTv);
        assertEquals("truck", ASManager.getASObject(MyTikuInfo.class).carType);
    }

    @Test
    public void requestsToAnUnreachableServerStillCallBack() throws Exception {
        Fragment kemu2 = openTiku(1);
        ListView list = kemu2.getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        int port;
        // Binding port 0 takes a free port and closing the socket releases it, so nothing listens
        // there once IPTwo points at it.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        NetInterface.IPTwo = "http://127.0.0.1:" + port + "/api2/public";

        // Pulled down, the list refreshes; with no answer the refresh ends and the videos stay.
        drag((View) list.getParent(), 50, 400);
        assertTrue(list.getTranslationY() > 0);
        waitUntil(() -> list.getTranslationY() == 0);
        assertEquals(4, list.getAdapter().getCount());

        // A one-element array lets the lambdas count calls; both the GET and the POST to the dead
        // address must call back.
        int[] calls = new int[1];
        HttpUtil.get(NetInterface.getTikuVideoList(), (status, json, message) -> calls[0]++);
        HttpUtil.post(NetInterface.uploadScore(), new HashMap<>(), (status, json, message) -> calls[0]++);
        waitUntil(() -> calls[0] == 2);
    }

    @Test
    public void examCountdownsStopWhenTheAppCloses() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.monikaoshiIv);
        // The old practice page counts down in its exam mode too.
        ASManager.getASObject(MyTikuInfo.class).currentExcise = "exam";
        top().push(new DoExerciseFragment());
        advance(50);
        int uploaded = scores().size();

        // The activity is paused, stopped and destroyed, and the controller is dropped. 45 minutes
        // of looper time then pass, covering a countdown that starts at 44:59, and no score may be
        // uploaded.
        controller.pause().stop().destroy();
        controller = null;
        advance(45 * 60 * 1000);
        assertEquals(uploaded, scores().size());
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> scores() {
        try {
            // Backend's table method is private, so it is made accessible and called with
            // "scores"; any reflection failure fails the test.
            Method table = Backend.class.getDeclaredMethod("table", String.class);
            table.setAccessible(true);
            return (List<JsonObject>) table.invoke(backend, "scores");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFreshStartAsksForStorageAndAllowedOrderPracticeOpens() {
        // openTiku starts the app and answers its request as a user's "allow" does.
        Fragment kemu1 = openTiku(0);
        // Exactly one permission, WRITE_EXTERNAL_STORAGE, is requested at start.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(ApisTabActivity.shareInstance()).getLastRequestedPermission().requestedPermissions);
        tap(kemu1, R.id.shunxulianxiIv);
        assertTrue(top() instanceof DoExerciseNewFragment);
        assertEquals("顺序练习", title());
    }
}
