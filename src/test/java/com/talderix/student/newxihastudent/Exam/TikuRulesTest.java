/*
 * Checks the scoring and marking rules of the question bank by driving the practice and exam pages
 * and reading stored answers back through bank(). Answers are bitmasks of options; in the cases
 * here A is 16, B 32, C 64 and D 128, so 224 is B, C and D. handIn fills an exam's answers
 * directly on the question models, hands in through the dialogs and returns the result text. The
 * other tests answer through answer() and then check the marks, the counters and the stored
 * my_answer.
 */
package com.talderix.student.newxihastudent.Exam;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.Exam.New.TikuWrongSelectNewFragment;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules practice and exams rest on: scoring, right/wrong marking, wrong and favourite lists. */
public class TikuRulesTest extends TikuTestBase {

    @Test
    public void examScoresOnePointOfHundredOrTwoOfFiftyAndPassesAtNinety() throws Exception {
        Fragment kemu1 = openTiku(0);
        // With 100 questions at one point each, 89 right and 11 wrong scores 89 and fails with
        // none left. 90 right and 5 wrong scores 90 and passes with 5 undone.
        assertEquals("成绩不合格\n剩余未做0题\n当前考试得分89分", handIn(kemu1, 100, 89, 11));
        assertEquals("成绩合格\n剩余未做5题\n当前考试得分90分", handIn(kemu1, 100, 90, 5));

        ViewPager pager = top().getView().findViewById(R.id.id_pager);
        pager.setCurrentItem(3, false);
        advance(50);
        Fragment kemu4 = ((TabAdapter) pager.getAdapter()).getItem(3);
        // The fourth page's exam has 50 questions at two points each. 45 right scores 90 and
        // passes with 5 left; 44 right and 5 wrong scores 88 with 1 left.
        assertEquals("成绩合格\n剩余未做5题\n当前考试得分90分", handIn(kemu4, 50, 45, 0));
        assertEquals("成绩不合格\n剩余未做1题\n当前考试得分88分", handIn(kemu4, 50, 44, 5));

        // A bank with fewer questions than an exam takes gives an exam of all of them.
        sql("DELETE FROM web_note WHERE gs = 'xc' AND kemu = 4 AND ID IN (SELECT ID FROM web_note WHERE gs = 'xc' AND kemu = 4 LIMIT 20)");
        assertEquals("成绩不合格\n剩余未做0题\n当前考试得分80分", handIn(kemu4, 40, 40, 0));
    }

    /** Opens 模拟考试, answers the first questions right, the next ones wrong, and hands in. */
    private String handIn(Fragment page, int count, int right, int wrong) throws Exception {
        // The 模拟考试 entry opens the exam; questions() then returns its question list, whose size
        // must equal count.
        tap(page, R.id.monikaoshiIv);
        List<WebNoteModel> questions = questions();
        assertEquals(count, questions.size());
        for (int i = 0; i < right + wrong; i++) {
            WebNoteModel question = questions.get(i);
            // my_answer is set on the models directly, so nothing is tapped; questions past right
            // + wrong stay unanswered and count as undone.
            question.my_answer = i < right ? question.getAnswerTrue() : wrongMask(question);
        }
        // In exam mode shoucangTv is the 交卷 button. The first dialog asks for confirmation; the
        // second carries the result and is closed after being read.
        tap(top(), R.id.shoucangTv);
        confirmDialog();
        String result = dialogText();
        confirmDialog();
        return result;
    }

    @Test
    public void choicesAreMarkedRightOnlyWhenAllOptionsMatch() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.shunxulianxiIv);
        List<WebNoteModel> bank = bank("xc", 1);
        ViewPager pager = top().getView().findViewById(R.id.viewPager);

        // True/false: 正确 is option A; this question's answer is 错误.
        WebNoteModel judge = bank.get(0);
        // Type 1 is true/false, with 正确 as option A (16) and the answer 错误 as B (32), so answering
        // 16 is wrong.
        assertEquals(1, judge.Type);
        assertEquals(32, judge.getAnswerTrue());
        answer(judge, 16);
        View cell = cell(judge);
        assertEquals("答案：错误", ((TextView) cell.findViewById(R.id.answerTv)).getText().toString());
        // The wrong pick A gets the wrong mark and the right option B gets none.
        assertEquals(R.mipmap.tiku_cuowu, icon(cell.findViewById(R.id.optionAstatusIv)));
        assertFalse(shown(cell.findViewById(R.id.optionBstatusIv)));
        // A tap on B after answering changes nothing: the right count stays 0, the wrong count 1
        // and the stored answer 16.
        cell.findViewById(R.id.optionBrl).performClick();
        assertEquals("0", text(top(), R.id.selectTv));
        assertEquals("1", text(top(), R.id.wrongTv));
        assertEquals(16, bank("xc", 1).get(0).my_answer);
        advance(700);
        // After 700 ms a wrong answer has not moved on, so the page is still on question 1.
        assertEquals("1/120", text(top(), R.id.zuotiTv));

        // Multiple choice B, C, D answered with B and C only: both marks right, the question wrong.
        WebNoteModel multi = bank.get(4);
        // Type 3 is multiple choice.
        assertEquals(3, multi.Type);
        assertEquals(224, multi.getAnswerTrue());
        pager.setCurrentItem(4, false);
        answer(multi, 0); // 确定 with nothing picked counts nothing
        // 32 + 64 picks B and C. Each is marked right, but D is not, so the question counts as
        // wrong; the stored answer is 96.
        answer(multi, 32 + 64);
        cell = cell(multi);
        assertEquals("答案：BCD", ((TextView) cell.findViewById(R.id.answerTv)).getText().toString());
        assertEquals(R.mipmap.tiku_zhengque, icon(cell.findViewById(R.id.optionBstatusIv)));
        assertEquals(R.mipmap.tiku_zhengque, icon(cell.findViewById(R.id.optionCstatusIv)));
        assertFalse(shown(cell.findViewById(R.id.optionDstatusIv)));
        assertEquals("2", text(top(), R.id.wrongTv));

        // Multiple choice A, C answered with A and C.
        WebNoteModel multi2 = bank.get(9);
        // 80 is A (16) plus C (64).
        assertEquals(80, multi2.getAnswerTrue());
        pager.setCurrentItem(9, false);
        answer(multi2, 16 + 64);
        assertEquals("1", text(top(), R.id.selectTv));
        advance(700);
        // A right answer moves on after 700 ms, here from question 10 (index 9) to question 11.
        assertEquals("11/120", text(top(), R.id.zuotiTv));

        // Single choice D, answered right, moves on to the next question.
        WebNoteModel single = bank.get(2);
        // Type 2 is single choice.
        assertEquals(2, single.Type);
        assertEquals(128, single.getAnswerTrue());
        pager.setCurrentItem(2, false);
        answer(single, 128);
        assertEquals(R.mipmap.tiku_zhengque, icon(cell(single).findViewById(R.id.optionDstatusIv)));
        assertEquals("2", text(top(), R.id.selectTv));
        advance(700);
        // From index 2 (question 3), a right answer moves to question 4.
        assertEquals("4/120", text(top(), R.id.zuotiTv));

        // The stored masks are read back from the bank, not from the models answered above.
        List<WebNoteModel> stored = bank("xc", 1);
        assertEquals(96, stored.get(4).my_answer);
        assertEquals(80, stored.get(9).my_answer);
        assertEquals(128, stored.get(2).my_answer);
    }

    @Test
    public void wrongAnswersAndFavouritesFillTheirLists() throws Exception {
        Fragment kemu1 = openTiku(0);
        tap(kemu1, R.id.shunxulianxiIv);
        List<WebNoteModel> bank = bank("xc", 1);
        // The first question is answered wrong; the second is answered right and saved as a
        // favourite.
        WebNoteModel wrong = bank.get(0);
        WebNoteModel right = bank.get(1);
        answer(wrong, wrongMask(wrong));
        ((ViewPager) top().getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        answer(right, right.getAnswerTrue());
        tap(top(), R.id.shoucangTv);
        assertEquals(R.mipmap.tiku_shoucang, icon(top().getView().findViewById(R.id.shoucangIv)));
        pressBack();

        tap(kemu1, R.id.cuotishoucangTv);
        Fragment select = top();
        assertTrue(select instanceof TikuWrongSelectNewFragment);
        tap(select, R.id.wrongTv);
        assertEquals("错题练习", title());
        // The wrong list holds only the question answered wrong, with its answer area hidden until
        // it is answered again.
        assertEquals(1, questions().size());
        assertEquals(wrong.id, questions().get(0).id);
        View cell = cell(wrong);
        assertFalse(shown(cell.findViewById(R.id.answerRl)));
        // Answering it right removes it, so on reopening the wrong list is empty.
        answer(wrong, wrong.getAnswerTrue());
        pressBack();
        tap(select, R.id.wrongTv);
        assertEquals(0, questions().size());
        pressBack();

        tap(select, R.id.selectTv);
        assertEquals("我的收藏", title());
        assertEquals(1, questions().size());
        assertEquals(right.id, questions().get(0).id);
        // Unfavouriting from inside the favourites list flips the icon back. Back then returns to
        // the same selection page, and the list is empty.
        tap(top(), R.id.shoucangTv);
        assertEquals(R.mipmap.tiku_weishoucang, icon(top().getView().findViewById(R.id.shoucangIv)));
        pressBack();
        assertSame(select, top());
        tap(select, R.id.selectTv);
        assertEquals(0, questions().size());
    }

    @Test
    public void aVideoQuestionPlaysItsVideo() throws Exception {
        Fragment kemu1 = openTiku(0);
        WebNoteModel first = bank("xc", 1).get(0);
        // The video path is written straight into the web_note row before the practice opens.
        sql("UPDATE web_note SET video_url = 'q1.mp4' WHERE ID = " + first.id);
        tap(kemu1, R.id.shunxulianxiIv);
        advance(250);
        VideoView video = cell(first).findViewById(R.id.videoView);
        assertTrue(shown(video));
        assertEquals("q1.mp4", shadowOf(video).getVideoPath());
    }

    /** The mipmap an ImageView shows, among the marks of the practice pages. */
    private static int icon(View view) {
        // Compares the shown drawable's constant state with each candidate mark. A view showing
        // none of them returns 0, and a hidden view fails the test.
        int[] icons = {R.mipmap.tiku_zhengque, R.mipmap.tiku_cuowu, R.mipmap.tiku_shoucang, R.mipmap.tiku_weishoucang};
        ImageView image = (ImageView) view;
        assertTrue(shown(image));
        for (int icon : icons) {
            if (RuntimeEnvironment.getApplication().getDrawable(icon).getConstantState()
                    .equals(image.getDrawable().getConstantState())) {
                return icon;
            }
        }
        return 0;
    }
}
