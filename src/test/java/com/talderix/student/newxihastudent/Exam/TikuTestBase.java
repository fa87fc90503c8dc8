package com.talderix.student.newxihastudent.Exam;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuFragment;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuDatabaseHelper;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opens the 题库 tab; each test gets the question bank fresh from the asset. */
public abstract class TikuTestBase extends AppTestBase {

    @Before
    public void freshBank() throws Exception {
        closeBank();
    }

    @After
    public void closeBank() throws Exception {
        Field field = TikuDatabaseHelper.class.getDeclaredField("helper");
        field.setAccessible(true);
        TikuDatabaseHelper helper = (TikuDatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
            field.set(null, null);
        }
    }

    /** Starts the app (allowing its storage request) on the 题库 tab and shows page index (0 科一 … 4 领证). */
    protected Fragment openTiku(int index) {
        startApp();
        allowPermissionRequest();
        clickTab(1);
        assertTrue(top() instanceof TikuFragment);
        ViewPager pager = top().getView().findViewById(R.id.id_pager);
        pager.setCurrentItem(index, false);
        advance(50);
        return ((TabAdapter) pager.getAdapter()).getItem(index);
    }

    /** Runs the main looper with the clock moved on (delayed posts, layout frames). */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected void tap(View view) {
        assertTrue(view.performClick());
        advance(50);
    }

    protected void tap(Fragment fragment, int id) {
        tap(fragment.getView().findViewById(id));
    }

    protected String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    protected String title() {
        return top().getTitleLabel().getText().toString();
    }

    protected String webUrl() {
        return top().getArguments().getString("WebFragment.Url");
    }

    /** The questions of a bank in the order 顺序练习 shows them. */
    protected List<WebNoteModel> bank(String carType, int kemu) {
        return new WebNoteDao(RuntimeEnvironment.getApplication()).queryByAll(carType, kemu, false);
    }

    /** Runs an SQL statement on the question bank, as a bank file that holds other rows would read. */
    protected void sql(String statement) throws Exception {
        TikuDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(statement);
    }

    /** The question cell on the exercise page that shows the given question. */
    protected View cell(WebNoteModel question) throws Exception {
        List<WebNoteModel> shown = questions();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).id == question.id) {
                return ((ListView) page(i).findViewById(R.id.listView)).getChildAt(0);
            }
        }
        fail("the exercise does not hold " + question.Question);
        return null;
    }

    /** The question cell of the page on screen. */
    protected View currentCell() throws Exception {
        ViewPager pager = top().getView().findViewById(R.id.viewPager);
        return ((ListView) page(pager.getCurrentItem()).findViewById(R.id.listView)).getChildAt(0);
    }

    /** The exercise pager's page at a position, found as the pager finds it: by its item's object. */
    private View page(int position) throws Exception {
        advance(50);
        ViewPager pager = top().getView().findViewById(R.id.viewPager);
        Method infoForPosition = ViewPager.class.getDeclaredMethod("infoForPosition", int.class);
        infoForPosition.setAccessible(true);
        Object info = infoForPosition.invoke(pager, position);
        if (info != null) {
            Field object = info.getClass().getDeclaredField("object");
            object.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getAdapter().isViewFromObject(pager.getChildAt(i), object.get(info))) {
                    return pager.getChildAt(i);
                }
            }
        }
        fail("no page at " + position);
        return null;
    }

    /** The questions the exercise page works on. */
    @SuppressWarnings("unchecked")
    protected List<WebNoteModel> questions() throws Exception {
        Field field = top().getClass().getDeclaredField("questionModels");
        field.setAccessible(true);
        return (List<WebNoteModel>) field.get(top());
    }

    /** Picks options of a question (bits 16 A, 32 B, 64 C, 128 D); a multiple choice is confirmed. */
    protected void answer(WebNoteModel question, int mask) throws Exception {
        View cell = cell(question);
        int[] options = {R.id.optionArl, R.id.optionBrl, R.id.optionCrl, R.id.optionDrl};
        for (int i = 0; i < 4; i++) {
            if ((mask & (16 << i)) != 0) {
                cell.findViewById(options[i]).performClick();
            }
        }
        if (question.Type == 3) {
            cell.findViewById(R.id.confirmTv).performClick();
        }
        advance(50);
    }

    protected static int wrongMask(WebNoteModel question) {
        return question.getAnswerTrue() == 16 ? 32 : 16;
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText() {
        return ((TextView) dialog().findViewById(R.id.dialogContentTv)).getText().toString();
    }

    protected void confirmDialog() {
        dialog().findViewById(R.id.dialogRightBtn).performClick();
        advance(50);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
