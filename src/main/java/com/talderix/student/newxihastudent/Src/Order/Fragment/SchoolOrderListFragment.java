/*
 * Hosts the order tabs: it reads title, position and coachId from the arguments, builds child
 * fragments chosen by title, and shows them in a ViewPager under a MagicIndicator tab strip.
 * "报名班制订单" gets three pages and any other title gets four, adding OrderOtherFragment. The
 * four-page case also starts a Handler timer that calls checkCountDown on the all and unpaid pages
 * once per second until onDestroy. Children read the public title field from this parent in their
 * own onCreate, so it must be set first. The tab titles in initMagicIndicator must match
 * fragmentList in count and order.
 */
package com.talderix.student.newxihastudent.Src.Order.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.NetWorkUtils;
import com.talderix.student.newxihastudent.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SchoolOrderListFragment extends BasicFragment {


    private RelativeLayout appNetWorkImage;

    /**
     * Public because each child fragment casts its parent to this class and reads this field.
     */
    public String title ;
    private int position = 0;
    private ArrayList<String> fragmentTitleArray = new ArrayList<>();
    private ArrayList<Fragment> fragmentList;
    private MagicIndicator magicIndicator;
    private ViewPager pager;
    /**
     * Created with no Looper argument, so it binds to the creating thread's looper and the timer
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private String coachId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle= getArguments();
        // Without arguments the title defaults to "报名班制订单" and coachId stays null.
        if(bundle!=null) {
            this.title = bundle.getString("tag");
            this.position = bundle.getInt("position");
            this.coachId = bundle.getString("coachId");
        }else {
            this.title = "报名班制订单";
            this.position = 1;
        }
    }

    @Override
    public View bindView() {
        View view = this.layoutView(R.layout.fragment_school_order_list);
        appNetWorkImage = view.findViewById(R.id.app_network_layout);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        // Network state is checked only when the view is bound; the banner does not change
        // afterwards.
        if (NetWorkUtils.checkNet(getContext())) {
            appNetWorkImage.setVisibility(View.GONE);
        }else {
            appNetWorkImage.setVisibility(View.VISIBLE);
        }

        pager = view.findViewById(R.id.pager);
        // initView attaches the pager adapter before initMagicIndicator binds the strip to the
        // same pager.
        initView();
        initMagicIndicator();
        return view;
    }

    private void initView() {
        getTitleLabel().setText(title);
        fragmentList = new ArrayList<>();
        if (title.equals("报名班制订单")) {
            fragmentList.add(OrderAllFragment.newInstance(coachId));
            fragmentList.add(OrderNopayFragment.newInstance(coachId));
            fragmentList.add(OrderEvaluateFragment.newInstance(coachId));
        }else {
            // Held in locals so the timer calls checkCountDown on exactly these page instances.
            OrderAllFragment orderAllFragment = OrderAllFragment.newInstance(coachId);
            OrderNopayFragment orderNopayFragment = OrderNopayFragment.newInstance(coachId);
            fragmentList.add(orderAllFragment);
            fragmentList.add(orderNopayFragment);
            fragmentList.add(OrderOtherFragment.newInstance(coachId));
            fragmentList.add(OrderEvaluateFragment.newInstance(coachId));
            // The timer exists only in the non-enrollment branch; it reposts itself, ticking every
            // 1000 ms and decrementing countdowns by one per tick, until onDestroy removes it.
            runnable = new Runnable() {
                @Override
                public void run() { // 定时器执行的代码逻辑
                    orderNopayFragment.checkCountDown();
                    orderAllFragment.checkCountDown();
                    // Reposting from inside run keeps the 1000 ms chain going until
                    // removeCallbacks breaks it.
                    handler.postDelayed(this, 1000);
                }
            };
            // The first tick comes 1000 ms after setup.
            handler.postDelayed(runnable, 1000); // 开始运行定时器

        }

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With at most four pages, the farthest page is three positions away, so a limit of 4
        // keeps every page alive and adapters keep receiving countdown updates off screen.
        pager.setOffscreenPageLimit(4);

    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting timer so it no longer touches the pages after this fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initMagicIndicator() {
        // Clearing first keeps repeated bindView calls from stacking duplicate titles.
        fragmentTitleArray.clear();
        if (title.equals("报名班制订单")) {
            fragmentTitleArray.add("全部");
            fragmentTitleArray.add("待付款");
            fragmentTitleArray.add("待评价");
        }else {
            fragmentTitleArray.add("全部");
            fragmentTitleArray.add("待付款");
            fragmentTitleArray.add("待完成");
            fragmentTitleArray.add("待评价");
        }
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Sets the horizontal scroll pivot of the tab strip to 0.25.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentTitleArray == null ? 0 : fragmentTitleArray.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(fragmentTitleArray.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#343434"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1fcc7b"));
                simplePagerTitleView.setTextSize(12);
                // Each tab gets an equal share of the screen width; for example, 1080 px split
                // across four titles gives 270 px, and across three gives 360 px.
                simplePagerTitleView.setWidth(getWindowWidth(getContext()) / fragmentTitleArray.size());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind then moves the
                        // indicator to match.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 20 dp line width set below instead of sizing the
                // line to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#1fcc7b"));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                return indicator;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
    }


    /**
     * Returns widthPixels of the default display's metrics, queried through WindowManager.
     */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Serves the prebuilt fragment list. FragmentPagerAdapter asks getItem only for positions it
     * has not yet attached, so the instances created in initView, including those the timer holds,
     * are the ones shown.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }
}
