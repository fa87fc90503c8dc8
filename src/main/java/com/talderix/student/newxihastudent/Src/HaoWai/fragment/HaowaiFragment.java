/*
 * Builds the tabbed news screen. onCreate requests the category list, and on a code-200 reply
 * initView creates one HomeMediaFragmentHotPoint per category. It places them in a ViewPager
 * through a FragmentPagerAdapter and links the pager to a MagicIndicator tab strip. initView needs
 * mViewPager and magicIndicator, so the reply must be handled after bindView has found them.
 * titleModel is shared by both adapters, which read its category list for the page count and the
 * titles, and fragmentList holds the pages in the same order. Tapping a tab title moves the pager
 * to that index, and swiping the pager moves the highlighted title.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.View.ScaleTransitionPagerTitleView;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsTitleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;

public class HaowaiFragment extends BasicFragment {

    private ViewPager mViewPager;

    private MagicIndicator magicIndicator;

    /**
     * Set on each reply with a body; both the pager adapter and the navigator adapter read the
     * category count and titles from it.
     */
    private NewsTitleModel titleModel;

    /**
     * Pages in category order: entry i is the page for cate_list item i and for tab i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, before bindView, so loading can begin while the view is being
        // built.
        getNews();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("嘻哈号外");
        View view = layoutView(R.layout.fragment_haowai);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        return view;
    }

    private void getNews() {
        startProgress("加载中...", 1);
        // The map stays empty, so the request carries no parameters.
        final HashMap<String, Object> map = new HashMap<>();
        HttpUtil.get(NetInterface.getxihashouye(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject object, String message) {
                stopProgress();
                if (object == null) {
                    return;
                }
                titleModel = GsonUtil.Json2Bean(object.toString(), NewsTitleModel.class);
                if (titleModel.code == 200) {
                    initView();
                } else {
                    // Any non-200 code shows a fixed toast; the server's message is not used here.
                    UIHelper.ToastMessage(getContext(), "服务异常");
                }
            }
        });
    }

    private void initView() {
        // Clearing first means a second successful reply replaces the pages instead of appending,
        // which keeps list index i matched to category i.
        fragmentList.clear();
        for (int i = 0; i < titleModel.data.cate_list.size(); i++) {
            // Each page gets its context, its position and its category.
            HomeMediaFragmentHotPoint commonFragment = new HomeMediaFragmentHotPoint(getContext(), i, titleModel.data.cate_list.get(i));
            fragmentList.add(commonFragment);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Equals fragmentList.size() because the list was just rebuilt from the same
                // cate_list.
                return titleModel.data.cate_list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleModel.data.cate_list.get(position).title;
            }
        };
        // Keeps the views of two pages on each side of the current one; with tab 3 shown, tabs 1
        // to 5 keep their views and do not rebuild when swiped back to.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPersistentDrawingCache(ViewPager.PERSISTENT_ALL_CACHES);
        mViewPager.setAdapter(adapter);
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The navigator built here supplies the titles the indicator draws; its count comes from
        // the same cate_list as the pager's.
        initMagicIndicatorStyle();
    }

    private void initMagicIndicatorStyle() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleModel.data.cate_list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ScaleTransitionPagerTitleView is used through its SimplePagerTitleView type, so
                // the setters below apply to it.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setText(titleModel.data.cate_list.get(index).title);
                simplePagerTitleView.setTextSize(14);
                // The grey color is used for unselected titles and the green one for the selected
                // title.
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1fcc7b"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each listener keeps the position of its own tab.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles; only the title colors mark
                // the selected tab.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }
}
