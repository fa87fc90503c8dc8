/*
 * Hosts the question bank's five tabs in a ViewPager with a TabPageIndicator strip. bindView
 * builds the tab fragments in display order and gives each of the first four its subject through
 * the "ti ku tiem key" argument. It hands them, with the titles, to a TabAdapter on the child
 * fragment manager, then binds and styles the indicator. The fifth tab is a LingzhengFragment
 * created without arguments.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.apis.ui.ScreenManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.TabPageIndicator;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.New.Kemu1NewFragment;
import com.talderix.student.newxihastudent.Src.Exam.New.TiKuDataNewTable;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;

import java.util.ArrayList;

public class TikuFragment extends BasicFragment {
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;

    private ArrayList<Fragment> list = new ArrayList<>();
    /**
     * Titles are paired with list by index, so this array and the order of the list.add calls
     * below must stay in step; both have five entries.
     */
    private String[] titles = {"科一", "科二", "科三", "科四", "领证"};

    @Override
    public View bindView() {
        getTitleLabel().setText("示例驾校");
        View view = layoutView(R.layout.fragment_tiku);

        Bundle bundle1 = new Bundle();
        Kemu1NewFragment kemu1Fragment = new Kemu1NewFragment();
        // Kemu1NewFragment receives its subject as an int constant from TiKuDataNewTable, while
        // Kemu2Fragment below receives a string. The same key therefore carries a different type
        // depending on the fragment class.
        bundle1.putInt("ti ku tiem key", TiKuDataNewTable.KEMU1);
        kemu1Fragment.setArguments(bundle1);
        list.add(kemu1Fragment);

        Bundle bundle2 = new Bundle();
        Kemu2Fragment kemu2Fragment = new Kemu2Fragment();
        bundle2.putString("ti ku tiem key", "kemu2");
        kemu2Fragment.setArguments(bundle2);
        list.add(kemu2Fragment);

        Bundle bundle3 = new Bundle();
        Kemu2Fragment kemu3Fragment = new Kemu2Fragment();
        bundle3.putString("ti ku tiem key", "kemu3");
        kemu3Fragment.setArguments(bundle3);
        list.add(kemu3Fragment);

        Bundle bundle4 = new Bundle();
        Kemu1NewFragment kemu4Fragment = new Kemu1NewFragment();
        bundle4.putInt("ti ku tiem key", TiKuDataNewTable.KEMU4);
        kemu4Fragment.setArguments(bundle4);
        list.add(kemu4Fragment);

        list.add(new LingzhengFragment());

        indicator = (TabPageIndicator) view.findViewById(R.id.id_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.id_pager);
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows this fragment's.
        fragmentPagerAdapter = new TabAdapter(getChildFragmentManager(), list, titles);
        viewPager.setAdapter(fragmentPagerAdapter);

        indicator.setViewPager(viewPager);

        setTabPagerIndicator();

        // All three callbacks are empty, so a page change triggers nothing here beyond what the
        // pager and indicator do themselves.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);//设置大小样式
        indicator.setDividerColor(Color.parseColor("#dddddd"));//设置分割线颜色
        // Sizes are dp values multiplied by ScreenManager.density and truncated to int. At density
        // 2.0, 12 becomes 24 pixels; at 1.5 it becomes 18.
        indicator.setDividerPadding((int) (12 * ScreenManager.density));//设置分割线上下留白
        indicator.setIndicatorColor(Color.parseColor("#00a1f2"));
        indicator.setTextColorSelected(Color.parseColor("#00a1f2"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize((int) (12 * ScreenManager.density));
    }
}
