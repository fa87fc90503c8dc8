/*
 * Hosts four tabs, each owning a list of BasicFragments used as a stack whose entry 0 is the tab's
 * root. selectTab hides every root and then shows the chosen one, or creates it the first time.
 * push and the back key act on the top of the current tab's stack through BasicFragment's push and
 * pop. A static instance set in onCreate lets other code reach the activity, so push works only
 * after onCreate. Startup also starts LocationMap and requests storage permission when it is not
 * granted.
 */
package com.talderix.student.newxihastudent.Src.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.TikuFragment;
import com.talderix.student.newxihastudent.Src.HaoWai.fragment.HaowaiFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.LocationMap;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;

import java.util.ArrayList;

/**
 * 主界面：底部四个标签（首页、题库、号外、我的），每个标签有自己的页面栈
 */
public class ApisTabActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_STORAGE = 1;

    /**
     * Set in onCreate and never cleared, so it refers to the most recently created instance.
     */
    private static ApisTabActivity instance;

    /**
     * Index i holds the stack for tab i, in the same order as tabs and createRoot. Stacks start
     * empty and get their root on first selection.
     */
    private final ArrayList<ArrayList<BasicFragment>> tabFragmentArray = new ArrayList<>();
    /**
     * A value of -1 means no tab is selected yet, so the first selectTab(0) is not skipped as a
     * reselection.
     */
    private int currentIndex = -1;
    private View tabBar;
    private TextView[] tabs;

    public static ApisTabActivity shareInstance() {
        return instance;
    }

    /**
     * 在当前标签的栈顶页面上打开新页面
     */
    public static void push(BasicFragment fragment, Bundle bundle) {
        ArrayList<BasicFragment> stack = instance.getCurrentFragmentStack();
        // Delegates to the top fragment so the new page joins the current tab's stack; the stack
        // is non-empty once its tab has been selected.
        stack.get(stack.size() - 1).push(fragment, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_tab);
        tabBar = findViewById(R.id.tabBar);
        tabs = new TextView[]{(TextView) findViewById(R.id.tabHome), (TextView) findViewById(R.id.tabTiku),
                (TextView) findViewById(R.id.tabHaowai), (TextView) findViewById(R.id.tabMy)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
            // Adds one empty stack per tab button, so the stack list is as long as tabs.
            tabFragmentArray.add(new ArrayList<BasicFragment>());
        }
        selectTab(0);
        new LocationMap(this).start();
        // 题库的练习与视频都要存储权限（Kemu1NewFragment 等只检查不申请），未授予时在启动时申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    private BasicFragment createRoot(int index) {
        switch (index) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new TikuFragment();
            case 2:
                return new HaowaiFragment();
            // Index 3, and any other value, gets MyFragment.
            default:
                return new MyFragment();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * 切换标签：每个标签的根页面只创建一次，之后只显示或隐藏
     */
    public void selectTab(int index) {
        // Reselecting the current tab does nothing, and its stack is not popped back to the root.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (ArrayList<BasicFragment> stack : tabFragmentArray) {
            if (!stack.isEmpty()) {
                // Only entry 0 of each stack is hidden or shown here.
                transaction.hide(stack.get(0));
            }
        }
        ArrayList<BasicFragment> stack = tabFragmentArray.get(index);
        if (stack.isEmpty()) {
            stack.add(createRoot(index));
            transaction.add(R.id.fragmentGrounp, stack.get(0));
        } else {
            transaction.show(stack.get(0));
        }
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // commitNow applies the change synchronously, so the new root is added before anything
        // pushes onto it.
        transaction.commitNow();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ArrayList<ArrayList<BasicFragment>> getTabFragmentArray() {
        return tabFragmentArray;
    }

    public ArrayList<BasicFragment> getCurrentFragmentStack() {
        return tabFragmentArray.get(currentIndex);
    }

    public View getTabBar() {
        return tabBar;
    }

    /**
     * 返回键：栈中有多页时由栈顶页面自己返回，只有在标签根页面才退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ArrayList<BasicFragment> stack = getCurrentFragmentStack();
            // With a root and two pushed pages, back pops the top page; with only the root, back
            // finishes the activity.
            if (stack.size() > 1) {
                stack.get(stack.size() - 1).pop();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back action through the same stack logic; the event is null, which
        // onKeyDown does not read for the back key.
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
