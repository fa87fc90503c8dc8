/*
 * Shows a paged list of comments on a coach or a school, chosen by a type and an id passed in the
 * fragment's arguments. onCreate reads those arguments. bindView sets up the refresh layout and
 * list, then asks for page 1. Each load-more increments PageId and asks for the next page. Every
 * answer goes through the callback in getCommentsInfo. That callback checks the result code and
 * the nested model. It then either shows the no-comments image or passes the page to showData,
 * which appends it to the comments list that the adapter renders.
 */
package com.talderix.student.newxihastudent.Src.Comment.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Comment.Model.Comment;
import com.talderix.student.newxihastudent.Src.Comment.Model.CommentListModel;
import com.talderix.student.newxihastudent.Src.Comment.View.MoreCommentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentListFragment extends BasicFragment {

    /**
     * Bundle keys for the arguments: the type is read as an int, while the coach or school id is
     * read as a string and parsed.
     */
    public static final String CommentTypeKey = "CommentListActivity.CommentKey";
    public static final String CommentValueKey = "CommentListActivity.CommentValueKey";

    /**
     * Values for the type argument, sent unchanged as the request's "type" parameter.
     */
    public static final int CommnetCoach = 1;
    public static final int CommnetSchool = 2;

    // 评价类型
    private int type;
    // 教练或驾校id
    private int mid;

    /**
     * Number of the last page requested, counting from 1; the load-more listener advances it.
     */
    private int PageId;

    private RefreshLayout refreshLayout;
    private MoreCommentsAdapter mAdapter;

    private ListView listView;
    private ImageView nocommentsimg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing type key leaves type at 0, which matches neither of the constants above.
        type = getArguments().getInt(CommentTypeKey, 0);
        // The id arrives as a string, so "12" becomes 12; a missing key falls back to "0" and
        // gives 0.
        mid = Integer.parseInt(getArguments().getString(CommentValueKey, "0"));

        // Set here rather than in bindView, so the counter belongs to the fragment instance and
        // not to its view.
        PageId = 1;

    }

    @Override
    public View bindView() {
        getTitleLabel().setText("更多评价");

        View mRootView = layoutView(R.layout.fragment_comment_list);

        refreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);

        listView = (ListView) mRootView.findViewById(R.id.recyclerView);

        nocommentsimg = (ImageView) mRootView.findViewById(R.id.nocommentsimg);

        //设置 Header 为 MaterialHeader
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(true));
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // Pull-to-refresh fetches nothing: it only closes the header after 2000 ms, and
                // the rows already shown stay as they are.
                layout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout layout) {
                // The counter moves before the request, so the first load-more after page 1 asks
                // for page 2, the next for page 3.
                PageId++;

                if (PageId != 1) {
                    getCommentsInfo(PageId);
                    // The footer closes as soon as the request is issued, not when its answer
                    // arrives.
                    layout.finishLoadmore();
                }
            }
        });

        // The first request uses the page number set in onCreate.
        getCommentsInfo(PageId);

        return mRootView;

    }

    /**
     * Holds every comment received so far; the adapter is given this same list, so appending here
     * and then notifying refreshes the rows.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Appends each received page to the rows already shown.
     */
    private void showData(ArrayList<Comment> mList) {
        comments.addAll(mList);
        // The adapter is built on the first call and reused afterwards; later pages only trigger a
        // notify.
        if (mAdapter == null) {
            mAdapter = new MoreCommentsAdapter(getActivity(), comments);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    public void getCommentsInfo(int pageId) {

        // Every request carries type, mid and page, so each page is fetched for the same coach or
        // school.
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("mid", mid);
        param.put("page", pageId);

        HttpUtil.get(NetInterface.getComments(), param, new HttpJsonCallBack() {
            @Override
            public void onComplete(int requestCode, JSONObject json, String errMsg) {
                // A failed request has no answer: the comments shown stay as they are.
                if (json == null) {
                    return;
                }
                // The result code is read from the raw JSON as a string before the body is mapped
                // to a model.
                String code = JsonUtils.parseResultCode(json.toString());
                JsonUtils.parseResultMsg(json.toString());

                // Any result code other than "200" ends the callback with no message and no change
                // to the list.
                if (code.equals("200")) {
                    CommentListModel model = GsonUtil.Json2Bean(json.toString(), CommentListModel.class);

                    if (model != null) {
                        if (model.data != null) {
                            if (model.data.list != null) {
                                if (model.data.list.data != null) {
                                    if (model.code == 200) {
                                        // An empty first page hides the list and shows the
                                        // no-comments image.
                                        if (model.data.list.data.size() == 0 && comments.isEmpty()) {
                                            listView.setVisibility(View.GONE);
                                            nocommentsimg.setVisibility(View.VISIBLE);
                                        } else {
                                            // A later page that comes back empty still reaches
                                            // showData, which appends nothing and just refreshes
                                            // the list.
                                            listView.setVisibility(View.VISIBLE);
                                            nocommentsimg.setVisibility(View.GONE);
                                            showData(model.data.list.data);
                                        }
                                    } else {
                                        UIHelper.ToastMessage(getContext(), model.msg);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
