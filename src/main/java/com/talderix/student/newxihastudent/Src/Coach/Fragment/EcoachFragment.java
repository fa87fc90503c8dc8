/*
 * Builds a four-tab date picker for booking a coach's time. onCreate works out the dates, starting
 * today or tomorrow depending on IsTodayYuYueFlag. It fills two parallel lists: short MM-dd titles
 * and yyyy-MM-dd request parameters. onViewCreated then creates one CoachTimeFragment per date
 * inside a ViewPager and binds a MagicIndicator tab strip to it. Each page change is posted on the
 * default EventBus as a MyPageInfo carrying the page index.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.Coach.Model.MyPageInfo;
import com.talderix.student.newxihastudent.Src.Coach.View.MyFragmentPagerAdapter;
import com.talderix.student.newxihastudent.Src.Coach.View.ScaleTransitionPagerTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 时间预约情况
 */

public class EcoachFragment extends Fragment{
    private Context mContext;
    private String coachid;
    private Fragment coachTimeFragment;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    /**
     * mtabtitlelist and dateparameter are parallel: index i holds the title and the date parameter
     * of tab i. Both are filled in onCreate before initData reads them.
     */
    private ArrayList<String> mtabtitlelist=new ArrayList<>();
    private ArrayList<String> dateparameter=new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> comments=new ArrayList<>();
    /**
     * 0 makes the first tab tomorrow; any other value makes it today.
     */
    private int IsTodayYuYueFlag;//是否显示今天

    /**
     * The system re-creates the page with this constructor; onCreate reads the fields back from the
     * arguments.
     */
    public EcoachFragment(){
    }

    /**
     * Like the other constructor, this one stores the fields in the arguments so they survive the
     * system re-creating the page.
     */
    public EcoachFragment(Context mContext,String coachid, int IsTodayYuYueFlag){
        this.mContext=mContext;
        this.coachid=coachid;
        this.IsTodayYuYueFlag=IsTodayYuYueFlag;
        keepArguments();
    }

    public EcoachFragment(Context mContext,String coachid,int IsTodayYuYueFlag,ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> comments){
        this.mContext=mContext;
        this.comments=comments;
        this.coachid=coachid;
        this.IsTodayYuYueFlag=IsTodayYuYueFlag;
        keepArguments();
    }

    /**
     * The fields go into the arguments as well, which the system keeps when it re-creates the page.
     */
    private void keepArguments(){
        Bundle bundle=new Bundle();
        bundle.putString("coachid",coachid);
        bundle.putInt("IsTodayYuYueFlag",IsTodayYuYueFlag);
        bundle.putSerializable("comments",comments);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ecoach,null);
        magicIndicator=(MagicIndicator)view.findViewById(R.id.magic_indicator);
        mViewPager=(ViewPager)view.findViewById(R.id.view_pager);
        // The default bus is kept in a field because the page-change listener posts to it.
        eventBus = EventBus.getDefault();
        if(eventBus == null) {
            eventBus.register(this);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read back from the arguments, because after re-creation only the
        // arguments hold them.
        coachid=getArguments().getString("coachid");
        IsTodayYuYueFlag=getArguments().getInt("IsTodayYuYueFlag");
        comments=(ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean>) getArguments().getSerializable("comments");
        if (mContext==null){
            mContext=getActivity();
        }
        SimpleDateFormat myRili=new SimpleDateFormat("yyyy-MM-dd");//日期参数
        SimpleDateFormat pformat=new SimpleDateFormat("MM-dd");//显示
        Calendar calendar=Calendar.getInstance();
        // Calendar.add rolls over month and year ends; for example, with flag 0 on day 30 of a
        // 30-day month, the first tab is day 1 of the next month.
        if (IsTodayYuYueFlag==0){
            calendar.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天.整数往后推,负数往前移动
        }
        // Each step appends the same day to both lists in two formats, so there are always exactly
        // four tabs of consecutive days.
        mtabtitlelist.add(pformat.format(calendar.getTime()));
        dateparameter.add(myRili.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天.整数往后推,负数往前移动
        mtabtitlelist.add(pformat.format(calendar.getTime()));
        dateparameter.add(myRili.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天.整数往后推,负数往前移动
        mtabtitlelist.add(pformat.format(calendar.getTime()));
        dateparameter.add(myRili.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天.整数往后推,负数往前移动
        mtabtitlelist.add(pformat.format(calendar.getTime()));
        dateparameter.add(myRili.format(calendar.getTime()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initUI();
    }

    private void initData() {
        // Pages use the child fragment manager because they live inside this fragment.
        myFragmentPagerAdapter=new MyFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mtabtitlelist.size(); i++) {
            // With comments, the page gets the coach id, the comments, the date and its tab index.
            // Without them it gets only the date and index.
            if (comments!=null){
                coachTimeFragment = new CoachTimeFragment(mContext, coachid, comments,dateparameter.get(i),i);
            }else{
                coachTimeFragment = new CoachTimeFragment(mContext, dateparameter.get(i),i);
            }
            myFragmentPagerAdapter.addFragment(coachTimeFragment, mtabtitlelist.get(i));
        }
        mViewPager.setPersistentDrawingCache(ViewPager.PERSISTENT_ALL_CACHES);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
        // With four pages, an offscreen limit of 3 keeps every page alive, so moving between dates
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The selected index goes out as an event so that other parts can follow the
                // current date tab.
                MyPageInfo myPageInfo=new MyPageInfo();
                myPageInfo.setPage(position);
                eventBus.post(myPageInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initUI() {
        initMagicIndicatorStyle();
        // Binding makes the tab strip follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initMagicIndicatorStyle() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator mApplyCommonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the four titles evenly across the width instead of letting them
        // scroll.
        mApplyCommonNavigator.setAdjustMode(true);
        mApplyCommonNavigator.setScrollPivotX(0.9f);
        mApplyCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mtabtitlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mtabtitlelist.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#a0a0a0"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#10c5bd"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the page with the same index, because titles and
                        // pages share index order.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                final LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below, rather than
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#10c5bd"));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mApplyCommonNavigator);
    }

    EventBus eventBus;
    @Override
    public void onDestroy() {
        if(eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
