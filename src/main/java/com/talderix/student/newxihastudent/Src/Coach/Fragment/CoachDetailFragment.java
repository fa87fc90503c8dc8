/*
 * Shows one coach's details. bindView inflates the layout and finds its views; only when a network
 * connection exists does it read the coach id from the arguments and request the coach info with
 * the current city's coordinates. On a 200 response the JSON is mapped to a CoachDetailEntity,
 * which showData uses to fill the header, wire the call button and build the two tab pages.
 * Without a network, the no-internet image replaces the content and no request is made. initData
 * must run before getCoachInfo, since the request and both page fragments use coachId.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.apis.ui.ScreenManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.TabPageIndicator;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.View.TabAdapter;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONObject;

/**
 * Coach detail screen. It loads the coach by the id passed in its arguments and shows the result
 * under two tabs: 电子教练服务 (booking days) and 驾考服务 (the coach's classes and sign-up).
 */
public class CoachDetailFragment extends BasicFragment {
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels passed to TabAdapter; adding a title needs a matching fragment added in showData.
     */
    private String[] titles = {"电子教练服务", "驾考服务"};
    private FragmentPagerAdapter fragmentPagerAdapter;
    private String coachId;
    private TextView num;
    private ImageView coachimg;
    private TextView coachname;
    private ColoredRatingBar coachxing;
    private TextView isecoach;
    private ImageView call;
    private LinearLayout contents;
    private ImageView nointernet;
    /**
     * Set only when a response carries code 200.
     */
    private CoachDetailEntity coachDetailEntity;
    @Override
    public View bindView() {
        getTitleLabel().setText("教练详情");
        View rootView = layoutView(R.layout.fragment_coach_detail);
        contents = (LinearLayout) rootView.findViewById(R.id.contents);
        nointernet = (ImageView) rootView.findViewById(R.id.nointernet);
        coachimg = (ImageView) rootView.findViewById(R.id.coach_img);
        coachname = (TextView) rootView.findViewById(R.id.coach_name);
        coachxing = (ColoredRatingBar) rootView.findViewById(R.id.coach_item_rating);
        num = (TextView) rootView.findViewById(R.id.most_userful_coach_studentNum);
        isecoach = (TextView) rootView.findViewById(R.id.isecoach);
        call = (ImageView) rootView.findViewById(R.id.call);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Connectivity is checked once, while the view is built; if the network comes back later,
        // this code does not start the load.
        if (!HttpUtil.isNetworkConnected(getContext())) {
            nointernet.setVisibility(View.VISIBLE);
            contents.setVisibility(View.GONE);
        } else {
            nointernet.setVisibility(View.GONE);
            contents.setVisibility(View.VISIBLE);
            initData();
            getCoachInfo();
        }
        return rootView;
    }

    /**
     * Starts a progress indicator and issues a GET; the reply arrives in onComplete, which hands
     * parsed data to showData. It sends the coach id, the stored City's lat and lng, a fixed
     * device value of 3 and the user's token.
     */
    private void getCoachInfo() {
        startProgress("加载中...", 1);
        City city = ASManager.getASObject(City.class);
        Map<String, Object> p = new HashMap<>();
        p.put("id", coachId);
        p.put("lat", city.lat);
        p.put("lng", city.lng);
        p.put("device", 3);
        p.put("token", User.getToekn());

        HttpUtil.get(NetInterface.getCoachInfo(), p, new HttpJsonCallBack() {
            @Override
            public void onComplete(int requestCode, JSONObject data, String info) {
                stopProgress();
                // The progress indicator is stopped before this check, so a null response, or one
                // that comes after the page was left, ends the load quietly, with no toast.
                if (null == data || !isAdded()) return;

                // The message is read before the code check so it is ready for the toast when the
                // code is not 200.
                String res = JsonUtils.parseResultMsg(data.toString());

                if (JsonUtils.parseCode(data.toString()) == 200) {
                    // The whole response body is mapped into the entity, and showData reaches the
                    // coach fields through getData().getDetail().
                    coachDetailEntity = GsonUtil.Json2Bean(data.toString(), CoachDetailEntity.class);
                    showData(coachDetailEntity);
                } else {
                    UIHelper.ToastMessage(getContext(), res);
                }

            }
        });
    }

    private void showData(final CoachDetailEntity coachDetailEntity) {
        // The corner radius is 5 units scaled by density, e.g. 5 × 2.0 = 10 px at density 2.0;
        // DiskCacheStrategy.RESULT caches the transformed image.
        Glide.with(this).load(coachDetailEntity.getData().getDetail().getCoach_imgurl()).bitmapTransform(new RoundedCornersTransformation(getContext(), (int) (5 * ScreenManager.density), 0)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(coachimg);
        // Name and school are joined by a dot, so name A and school B show as A.B.
        coachname.setText(coachDetailEntity.getData().getDetail().getCoach_name() + "." + coachDetailEntity.getData().getDetail().getSchool_name());
        coachxing.setRating(coachDetailEntity.getData().getDetail().getCoach_star());
        // Appending an empty string turns a numeric count into text, so the CharSequence form of
        // setText is used rather than the int form that takes a resource id.
        num.setText(coachDetailEntity.getData().getDetail().getStudent_count() + "");
        // Only a value of 0 changes the label; any other value keeps the text the layout sets.
        if (coachDetailEntity.getData().getDetail().getIs_elecoach() == 0) {
            isecoach.setText("暂不支持电子教练");
        }
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
                // placing the call.
                Intent phoneIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("tel:" + coachDetailEntity.getData().getDetail().getCoach_phone()));
                startActivity(phoneIntent);
            }
        });

        // Cleared so a repeated showData replaces the pages instead of adding more. The list holds
        // one fragment per entry of titles, in the same order.
        fragments.clear();
        // A null or empty comment list uses the constructors without comments.
        if (coachDetailEntity.getData().getDetail().getComment_list() == null || coachDetailEntity.getData().getDetail().getComment_list().size() == 0) {
            // The first page also receives the coach's can-reserve-today value.
            fragments.add(new EcoachFragment(getContext(), coachId, coachDetailEntity.getData().getDetail().getIs_can_reserve_today()));
            fragments.add(new DrivingtestserviceFragment(getContext(), coachId));
        } else {
            fragments.add(new EcoachFragment(getContext(), coachId, coachDetailEntity.getData().getDetail().getIs_can_reserve_today(), coachDetailEntity.getData().getDetail().getComment_list()));
            fragments.add(new DrivingtestserviceFragment(getContext(), coachId, coachDetailEntity.getData().getDetail().getComment_list()));
        }
        // A new adapter is built over the refilled list on each call, using the child
        // FragmentManager because the pages live inside this fragment.
        fragmentPagerAdapter = new TabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // The indicator is linked only after the pager has its adapter.
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    private void initData() {
        // Falls back to an empty string when the key is absent, so the request then sends an empty
        // id.
        coachId = getArguments().getString("Fragment Bundle DefaultKey", "");
    }

    /**
     * 设置TabPageIndicator属性
     */
    private void setTabPagerIndicator() {
        // Sizes are pixels derived from density: the divider padding is 12 × density, e.g. 24 px
        // at density 2.0, and the text size uses the same factor.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        indicator.setDividerColor(Color.parseColor("#dddddd"));
        indicator.setDividerPadding((int) (12 * ScreenManager.density));
        indicator.setIndicatorColor(Color.parseColor("#00a1f2"));
        indicator.setTextColorSelected(Color.parseColor("#00a1f2"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize((int) (12 * ScreenManager.density));
    }
}
