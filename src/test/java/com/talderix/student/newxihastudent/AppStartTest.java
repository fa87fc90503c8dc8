/*
 * Checks app start-up and tab navigation through the shared AppTestBase helpers: startApp builds
 * ApisTabActivity, clickTab and pressBack drive it, and top() reads the last fragment of the
 * current tab's stack. The tests cover the default stored city, the tab bar showing at a tab root
 * and hiding over a pushed page, the back key, a separate stack for each tab, and ASManager's
 * storage across a second run of Application.onCreate.
 */
package com.talderix.student.newxihastudent;

import android.app.Application;
import android.view.View;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComApplication;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuFragment;
import com.talderix.student.newxihastudent.Src.HaoWai.fragment.HaowaiFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app starts, keeps one page stack per tab, and keeps its stored objects across a restart. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartStoresDefaultCityAndShowsTabBar() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof ComApplication);
        // This is read before startApp, so the stored default city comes from the Application's
        // start-up alone, not from the activity.
        assertEquals(340100, ASManager.getASObject(City.class).cityid);

        ApisTabActivity activity = startApp();
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());
        assertEquals(0, activity.getCurrentIndex());
        assertTrue(activity.findViewById(R.id.tabHome).isSelected());
        // A fresh start holds just the home root on the current tab's stack.
        assertEquals(1, activity.getCurrentFragmentStack().size());
        assertTrue(top() instanceof HomePageFragment);
    }

    @Test
    public void eachTabOpensItsRootScreen() {
        ApisTabActivity activity = startApp();
        Class<?>[] roots = {HomePageFragment.class, TikuFragment.class, HaowaiFragment.class, MyFragment.class};
        // Going from tab 3 down to 0 makes every click switch away from a different current tab,
        // ending back on home.
        for (int i = roots.length - 1; i >= 0; i--) {
            clickTab(i);
            assertEquals(i, activity.getCurrentIndex());
            assertTrue(roots[i].isInstance(top()));
            // The root must be visible after the switch, not merely present on the stack.
            assertTrue(top().isVisible());
        }
    }

    @Test
    public void pushAndBackKeepTheTabStackAndTabBarInStep() {
        ApisTabActivity activity = startApp();
        BasicFragment root = top();
        BasicFragment page = new BasicFragment();
        root.push(page);
        // Runs the main looper so the push has settled before top() and the tab bar are checked.
        idle();
        assertSame(page, top());
        assertEquals(View.GONE, activity.getTabBar().getVisibility());
        // Over a pushed page the tab bar is gone and the page shows its left button.
        assertEquals(View.VISIBLE, page.getLeftBtn().getVisibility());

        pressBack();
        assertSame(root, top());
        assertEquals(1, activity.getCurrentFragmentStack().size());
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        // At a tab root the back key leaves the app.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabKeepsItsOwnRootAndStack() {
        ApisTabActivity activity = startApp();
        BasicFragment home = top();
        clickTab(3);
        BasicFragment my = top();
        // Tab 3 has its own root, distinct from home's.
        assertNotSame(home, my);
        my.push(new BasicFragment());
        idle();
        assertEquals(2, activity.getCurrentFragmentStack().size());
        // Pops the pushed page so tab 3 is back at its root before home is selected.
        pressBack();
        clickTab(0);
        assertSame(home, top());
        clickTab(3);
        assertSame(my, top());
        // Coming back to tab 3 finds its root alone on the stack, not a fresh root.
        assertEquals(1, activity.getCurrentFragmentStack().size());
    }

    @Test
    public void savedObjectSurvivesARestart() {
        City city = new City();
        city.cityid = 320100;
        city.city = "南京市";
        ASManager.saveObject(city);

        // A restart: the Application starts again and ASManager reads what it stored.
        RuntimeEnvironment.getApplication().onCreate();
        City read = ASManager.getASObject(City.class);
        // A different instance, so the value was read back from storage and is not the object
        // given to saveObject.
        assertNotSame(city, read);
        assertEquals(320100, read.cityid);
        assertEquals("南京市", read.city);
        // Repeated reads return the same instance.
        assertSame(read, ASManager.getASObject(City.class));
    }
}
