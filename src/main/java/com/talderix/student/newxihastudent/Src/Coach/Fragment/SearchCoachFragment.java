/*
 * Runs a paged search for either coaches or schools, chosen by an int argument, with the search
 * box placed in the navigation bar. Each non-empty text change posts eChanged, which resets to
 * page 1 and calls initData. initData adds city, page and token to the shared queryMap, calls the
 * coach or school endpoint, and adds the results to the matching cache before setting a new
 * adapter. Load-more asks for the next page, and clearing the box brings back the hint panel. Row
 * taps open coach or school details for logged-in users and the login screen for everyone else.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Model.Coach;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachListModel;
import com.talderix.student.newxihastudent.Src.Coach.View.BesCoachListAdapter;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;
import com.talderix.student.newxihastudent.Src.School.Model.HotSchoolListModel;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.View.SchoolListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchCoachFragment extends BasicFragment implements AdapterView.OnItemClickListener {
	/**
	 * It is 0 until the first search; eChanged sets it to 1 and each load-more adds one.
	 */
	public int PageId;// 当前请求的页码

	private ImageView leftBtn;
	private RefreshLayout refreshLayout;
	private ImageView nodataImg;
	private LinearLayout showview;

	private ListView listView;
	private BesCoachListAdapter coachListAdapter;
	private EditText edittext;
	/**
	 * Holds every page loaded so far for the current keyword; row positions index into it directly
	 * because this list has no header.
	 */
	private List<Coach> listDataCache = new ArrayList<Coach>();// 缓存列表数据
	private List<School> schoolDataCache = new ArrayList<School>();
	/**
	 * Shared across every request and never rebuilt: keyword, city_id, page and token are
	 * overwritten on each call, and lat/lng are added only by school searches.
	 */
	private Map<String, Object> queryMap = new HashMap<String, Object>();
	private SchoolListAdapter schoolListAdapter;
	private TextView searchKey1Tv,searchKey2Tv;

	/**
	 * Coach search is the default when no arguments are passed; onCreate replaces it with the
	 * argument.
	 */
	private int searchType = HomePageFragment.SearchCoach;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			// Bundle.getInt yields 0 when the key is missing, so that value is compared with
			// HomePageFragment's constants.
			searchType = bundle.getInt("Fragment Bundle DefaultKey");
		}
	}
	@Override
	public View bindView() {
		View rootView = layoutView(R.layout.fragment_search);
		View navigationView = layoutView(R.layout.nav_search);
		// The shared navigation bar is emptied and replaced by the search layout, which holds the
		// back button and the edit box.
		getNavigationBar().removeAllViews();
		getNavigationBar().addView(navigationView);
		leftBtn = (ImageView) navigationView.findViewById(R.id.titlebar_back);
		leftBtn.setOnClickListener(this);

		refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh);
		showview = (LinearLayout) rootView.findViewById(R.id.showview);
		listView = (ListView) rootView.findViewById(R.id.listview);
		nodataImg = (ImageView) rootView.findViewById(R.id.coach_nodata);


		edittext = (EditText) navigationView.findViewById(R.id.edit_city_search);
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke that leaves text stores the keyword and posts eChanged on the UI
				// thread's looper, starting a page-1 search for the new text.
				if (s.length() > 0) {
					queryMap.put("keyword", s.toString());

					Handler handler = new Handler();
					handler.post(eChanged);
				} else {
					// An empty box drops the keyword and the coach rows, then shows the hint panel
					// in place of the list.
					listDataCache.clear();
					queryMap.remove("keyword");

					nodataImg.setVisibility(View.GONE);
					showview.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);

				}
			}
		});

		 searchKey1Tv = (TextView) rootView.findViewById(R.id.searchKey1Tv);
		 searchKey2Tv = (TextView) rootView.findViewById(R.id.searchKey2Tv);

		// Labels follow searchType: schools get one label and hide the second; any other value
		// leaves the layout's text.
		if(searchType == HomePageFragment.SearchSchool)
		{
			searchKey1Tv.setText("驾校名称");
			searchKey2Tv.setVisibility(View.GONE);
		}
		else if(searchType == HomePageFragment.SearchCoach)
		{
			searchKey1Tv.setText("教练名称");
			searchKey2Tv.setText("陪练名称");
		}


		initView();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == leftBtn) {
			pop();
		}
	}

	private void initView() {

		refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(true));// 设置下拉刷新
		refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));// 设置加载样式
		// Only load-more is enabled on this screen.
		refreshLayout.setEnableRefresh(false); // 禁用下拉刷新

		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {// 加载事件
				// Before any search PageId is 0, so the first load-more only moves it to 1 without
				// a request and ends the spinner; after a search, 1 becomes 2 and page 2 is fetched.
				PageId++;
				if (PageId != 1) {
					initData(PageId);
					// The load-more spinner ends as soon as the request is sent, not when its
					// response arrives.
					refreshlayout.finishLoadmore();
				} else {
					refreshlayout.finishLoadmore();
				}
			}
		});

	}

	/***
	 * 按页请求搜索结果,参数以Map键值对传递
	 */
	private void initData(final int PageId) {
		City city = ASManager.getASObject(City.class);

		// Writes into the shared queryMap, so the keyword from the last text change goes out with
		// every page.
		queryMap.put("city_id", city.cityid);
		queryMap.put("page", PageId);
		queryMap.put("token", User.getToekn());


		// Any searchType other than SearchCoach uses the school endpoint.
		if(searchType == HomePageFragment.SearchCoach) {
			HttpUtil.get(NetInterface.getCoachList(), queryMap, new HttpJsonCallBack() {
				@Override
				public void onComplete(int status, JSONObject responseJSON, String msg) {
					if (responseJSON == null) {
						return;
					}

					CoachListModel model = GsonUtil.Json2Bean(responseJSON.toString(), CoachListModel.class);

					// Coach replies nest their rows at data.list.data, while school replies keep
					// them at data.list.
					if (model == null || model.data == null || model.data.list == null || model.data.list.data == null) {
						return;
					}

					if (model.code == 200) {
						// Page 1 replaces the cache and later pages append to it; for example, two
						// pages of 10 give 20 rows.
						if (PageId == 1) {
							listDataCache.clear();
						}

						listDataCache.addAll(model.data.list.data);
						showData(listDataCache);


						nodataImg.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						showview.setVisibility(View.GONE);


					} else {
						UIHelper.ToastMessage(getContext(), model.msg);
					}
				}
			});
		}
		else
		{
			// The school search also sends the city's coordinates along with its id.
			city = ASManager.getASObject(City.class);

			queryMap.put("city_id", city.cityid);
			queryMap.put("lat",city.lat);
			queryMap.put("lng",city.lng);

			HttpUtil.get(NetInterface.getSearchSchoolList(), queryMap, new HttpJsonCallBack() {
				@Override
				public void onComplete(int status, JSONObject responseJSON, String msg) {
					if (responseJSON == null) {
						return;
					}

					HotSchoolListModel model = GsonUtil.Json2Bean(responseJSON.toString(),HotSchoolListModel.class);

					if(model == null || model.data == null || model.data.list == null)
					{
						return;
					}
					if(model.code == 200)
					{
						if(model.data.list.size() >= 0)
						{
							if(PageId == 1)
							{
								schoolDataCache.clear();
							}
							schoolDataCache.addAll(model.data.list);

							showSchoolData(schoolDataCache);
						}

						// A successful reply always switches from the hint panel to the list, even
						// when it brings no rows.
						nodataImg.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						showview.setVisibility(View.GONE);
					}
					else
					{
						UIHelper.ToastMessage(getContext(),model.msg);
					}
				}
			});


		}

	}

	/***
	 * 将教练列表数据填充到ListView
	 * 
	 * @param coaches
	 */
	private void showData(List<Coach> coaches) {

		// A new adapter is built over the cache list on every response, and the row listener is
		// set again each time.
		coachListAdapter = new BesCoachListAdapter(getContext(), coaches);
		listView.setAdapter(coachListAdapter);
		listView.setOnItemClickListener(this);
	}

	private void showSchoolData(List<School> schools) {

		schoolListAdapter = new SchoolListAdapter(getContext(),schools);
		listView.setAdapter(schoolListAdapter);
		listView.setOnItemClickListener(this);
	}

	// 关键字变化后从第一页重新搜索
	Runnable eChanged = new Runnable() {

		@Override
		public void run() {
			// Old coach rows are cleared, and the existing adapter is told, before the page-1
			// request, so stale results disappear while the new ones load.
			listDataCache.clear();
			if (coachListAdapter != null) {
				coachListAdapter.notifyDataSetChanged();
			}
			PageId = 1;
			initData(PageId);

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(User.isLogin())
		{
			if(searchType == HomePageFragment.SearchCoach)
			{
				Bundle bundle = new Bundle();
				// The coach detail page reads its id from the default bundle key.
				bundle.putString("Fragment Bundle DefaultKey",listDataCache.get(position).coach_id);
				push(new CoachDetailFragment(),bundle);
			}
			else if(searchType == HomePageFragment.SearchSchool)
			{
				Bundle bundle = new Bundle();
				// The school detail page reads its id from its own bundle key, not the default
				// one.
				bundle.putString("SchoolDetailFragment.SchoolId",schoolDataCache.get(position).school_id);
				push(new SchoolDetailFragment(),bundle);
			}
		}
		else
		{
			// Users who are not logged in are sent to password login, whatever the search type.
			ApisTabActivity.push(new LoginByPasswordFragment(),null);
		}

	}
}
