/*
 * Shows the home screen: a top bar with the current city, a search entry and a scan button, an ad
 * banner, and a two-page pager of school and coach lists with a tab strip. onCreate builds the
 * child pages, subscribes to EventBus, requests the banner ads and either prompts for login or
 * checks the user's profile. bindView wires the views and keeps the search hint matched to the
 * visible page. City changes arrive as SelectCitySuccessEvent and refresh the city label, and
 * onDestroy ends the subscription that onCreate starts.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.apis.ui.ScreenManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GlideImageLoader;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.TabPageIndicator;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.HotCoachListFragment;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.SearchCoachFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.Ad;
import com.talderix.student.newxihastudent.Src.HomePage.Model.AdListModel;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.View.HotCityGridDialog;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;
import com.talderix.student.newxihastudent.Src.HomePage.zxing.app.CaptureFragment;
import com.talderix.student.newxihastudent.Src.My.Model.LoginModel;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.Fragment.HotSchoolListFragment;
import com.talderix.student.newxihastudent.Src.Utils.LoginDialogUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomePageFragment extends BasicFragment {

    /**
     * These values match the pager positions: page 0 is the school list and page 1 is the coach
     * list. onPageSelected passes the position straight to setSeacherType, so they must stay
     * equal.
     */
    public static int SearchSchool = 0;
    public static int SearchCoach = 1;

    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private Banner banner;

    private TextView locationTv, seacherHolderTv;
    private RelativeLayout locationBtn;
    private LinearLayout searchBtn;
    private ImageView codeBtn;
    /**
     * Holds the visible page's search type. The search button forwards it so the search page knows
     * whether the user is on schools or coaches.
     */
    private int seacherType;

    private HotCityGridDialog hotCityGridDialog;

    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Filled once in onCreate and handed to TabAdapter in bindView. Its order must follow titles
     * and the SearchSchool/SearchCoach values.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles = {"找驾校", "找教练"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.add(new HotSchoolListFragment());
        fragments.add(new HotCoachListFragment());
        EventBus.getDefault().register(this);
        getBannerInfo();
        // Without a login only the login dialog is shown. With a login the profile is fetched so a
        // missing identity can be caught.
        if (User.isLogin() == false) {
            LoginDialogUtils.showLoginDialog(getContext());
        } else {
            getMyInfo();
        }
    }

    /**
     * Sends the stored user's token to the user-info endpoint. On a 200 reply with an empty
     * identity_id it opens the info dialog. A null JSON reply or any other code does nothing.
     */
    private void getMyInfo() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("token", ASManager.getASObject(User.class).token);
        HttpUtil.get(NetInterface.getUserInfo(), values, new HttpJsonCallBack() {
            @Override
            public void onComplete(int code, JSONObject json, String msg) {
                if (json == null) {
                    return;
                }
                LoginModel model = GsonUtil.Json2Bean(json.toString(), LoginModel.class);
                if (model.code == 200) {
                    if (TextUtils.isEmpty(model.data.identity_id)) {
                        LoginDialogUtils.showInfoDialog(getContext());
                    }
                }
            }
        });
    }


    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_homepage);
        View navV = layoutView(R.layout.nav_home);
        getNavigationBar().addView(navV);
        locationTv = (TextView) navV.findViewById(R.id.locationTv);
        locationBtn = (RelativeLayout) navV.findViewById(R.id.locationBtn);
        searchBtn = (LinearLayout) navV.findViewById(R.id.searchBtn);
        codeBtn = (ImageView) navV.findViewById(R.id.codeBtn);
        seacherHolderTv = (TextView) navV.findViewById(R.id.seacherHolderTv);
        locationBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);

        indicator = (TabPageIndicator) view.findViewById(R.id.id_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.id_pager);
        banner = (Banner) view.findViewById(R.id.banner);

        // The child fragment manager is used because these pages are nested inside this fragment.
        // The indicator is attached after the adapter is set, so it reads the tab titles from the
        // adapter.
        fragmentPagerAdapter = new TabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used directly as the type. Selecting page 1 sets SearchCoach and
                // the coach hint.
                setSeacherType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTabPagerIndicator();
        // The pager opens on page 0, so the hint starts as the school search to match it.
        setSeacherType(SearchSchool);
        // The label is read from the stored City object, and onEvent refreshes it from the same
        // source.
        locationTv.setText(ASManager.getASObject(City.class).city);
        return view;
    }

    public void setSeacherType(int type) {
        seacherType = type;
        if (seacherType == SearchSchool) {
            seacherHolderTv.setHint("搜索驾校");
        } else {
            seacherHolderTv.setHint("搜索教练");
        }
    }

    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#dddddd"));
        // Padding and text size are in dp scaled by the screen density. For example, a density of
        // 2 gives 24 px for both.
        indicator.setDividerPadding((int) (ScreenManager.density * 12));
        indicator.setIndicatorColor(Color.parseColor("#00a1f2"));
        indicator.setTextColorSelected(Color.parseColor("#00a1f2"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize((int) (ScreenManager.density * 12));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == locationBtn) {
            // A new dialog is made on each tap and kept in the field, so onEvent can close the one
            // that is open.
            hotCityGridDialog = new HotCityGridDialog(getContext(), getContainer(), view);
            hotCityGridDialog.show();
        } else if (view == searchBtn) {
            Bundle bundle = new Bundle();
            // The same search page is opened for both tabs, and the stored type under this key
            // tells it which kind to search.
            bundle.putInt("Fragment Bundle DefaultKey", seacherType);
            push(new SearchCoachFragment(), bundle);
        } else if (view == codeBtn) {
            push(new CaptureFragment());
        }
    }

    /**
     * Posted after a city is picked. It closes the city dialog if one was opened and shows the
     * newly stored city.
     */
    @Subscribe
    public void onEvent(SelectCitySuccessEvent event) {
        if (hotCityGridDialog != null) {
            hotCityGridDialog.dismiss();
        }
        locationTv.setText(ASManager.getASObject(City.class).city);
    }


    @Override
    public void onDestroy() {
        // Balances the register call in onCreate, so a destroyed fragment stops getting city
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * These are parallel lists: index i in both comes from the same Ad, one holding the image and
     * one the link. The click handler depends on that pairing.
     */
    public List<String> bannerArray = new ArrayList<String>();
    public List<String> urls = new ArrayList<String>();

    private void getBannerInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scene", 102);
        params.put("location_type", 2);
        // The ads are requested for the stored city's id, so the banner content follows the city
        // saved at creation.
        params.put("location_id", ASManager.getASObject(City.class).cityid);
        params.put("device", 2);

        HttpUtil.get(NetInterface.getAd(), params, new HttpJsonCallBack() {

            @Override
            public void onComplete(int code, JSONObject json, String msg) {
                if (json == null) {
                    return;
                }
                // Both lists are cleared before parsing, so a repeated response replaces the old
                // entries instead of adding to them.
                bannerArray.clear();
                urls.clear();

                AdListModel model = com.apis.ui.GsonUtil.Json2Bean(json.toString(), AdListModel.class);
                if (model == null) {
                    return;
                }
                if (model.code == 200) {
                    if (model.data == null) {
                        return;
                    }
                    for (Ad item : model.data) {
                        bannerArray.add(item.resource_url);
                        urls.add(item.ads_url);
                    }
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Ads with an empty link do nothing when tapped. A link opens only
                            // when the top of the current tab's fragment stack is a
                            // HomePageFragment, and the page is pushed from that instance.
                            if (urls.get(position).length() != 0) {
                                ArrayList<BasicFragment> fragmentStack = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                                Fragment fragment = fragmentStack.get(fragmentStack.size() - 1);
                                if (fragment instanceof HomePageFragment) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("WebFragment.Url", urls.get(position));
                                    ((HomePageFragment) fragment).push(new WebFragment(), bundle);
                                }
                            }
                        }
                    });

                    // The image list is given to the banner only after the click listener is set,
                    // and each image is loaded through Glide.
                    banner.setImages(bannerArray).setImageLoader(new GlideImageLoader()).start();
                }
            }
        });
    }

}
