/*
 * Shows the "notice" messages for the token from User.getToekn() as a paged list with pull-up
 * loading, and marks each loaded message as read on the server. onViewCreated finds the views and
 * sets the listeners in initHeader, then loads page 1 through initData. initData calls
 * MessageHelper.getMessageList and, on an answer, adds the page to messageList and passes it to
 * showData. The page field is shared: the load-more listener moves it forward and initData's
 * failure path steps it back. mainMessage keeps the latest page reply, whose last_page limits
 * load-more; the adapter is built on the first non-empty page and only notified after that.
 */
package com.talderix.student.newxihastudent.Src.Message.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Message.Model.DataHelper;
import com.talderix.student.newxihastudent.Src.Message.Model.Entity;
import com.talderix.student.newxihastudent.Src.Message.Model.MainMessage;
import com.talderix.student.newxihastudent.Src.Message.Model.Message;
import com.talderix.student.newxihastudent.Src.Message.Model.MessageHelper;
import com.talderix.student.newxihastudent.Src.Message.View.MessageAdapter;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SystemMessageFragment extends Fragment {
    private Context mContext;
    private SmartRefreshLayout refreshLayout;

    private ListView dataListView;
    /**
     * Current page number, starting at 1; load-more raises it before asking, and a failed request
     * puts it back.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; after the first non-empty page this is the same list object the
     * adapter holds, so later pages added here appear after notifyDataSetChanged.
     */
    private ArrayList<Message> messageList = new ArrayList<Message>();
    private MessageAdapter dataAdapter;
    /**
     * Latest page reply; it stays null until the first successful load, and while it is null
     * load-more does nothing.
     */
    private MainMessage mainMessage;
    private Dialog progressdialog = null;

    private LinearLayout mNoDataLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_message, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        initHeader();
        initData(page);

    }

    private void initHeader() {
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.message_pull);
        dataListView = (ListView) getView().findViewById(R.id.messagelst);
        dataListView.setVisibility(View.VISIBLE);

        mNoDataLayout = (LinearLayout) getView().findViewById(R.id.id_select_nodata);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down only plays the header animation and ends it after a 2000 ms delay;
                // no data is reloaded.
                refreshLayout.finishRefresh(2000);
            }
        });
        //上拉加载下一页
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Before the first page has come there is no page to follow it.
                if (mainMessage == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: with last_page 3 and page at 3, page becomes 4, which is above 3, so
                // the footer closes without a request.
                page++;
                if (page > mainMessage.getLast_page()) {
                    refreshLayout.finishLoadmore();
                } else {
                    initData(page);
                    // The footer is finished as soon as initData returns, not in its callback, so
                    // the loading dialog is what shows the wait.
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 启动进度动画
     *
     * @param message
     * @param type
     */
    public void startProgress(String message, int type) {
        progressdialog = UIHelper.createLoadingDialog(getActivity(), message,
                type);
        progressdialog.show();
    }

    /**
     * 停止进度动画
     */
    public void stopProgress() {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // Clearing the reference means repeated calls do nothing.
        progressdialog = null;
    }

    /**
     * The page parameter shadows the field; the callback uses this captured value to choose
     * between clearing and appending, and to step the field back on failure.
     */
    private void initData(final int page) {
        startProgress("正在加载", 1);
        MessageHelper.getMessageList(mContext, User.getToekn(), "notice", page, new MessageHelper.iMessageListener() {
            @Override
            public void getSuccess(DataHelper dataHelper) {
                // The request failed: the loading dialog closes, and a later pull asks for this
                // page again.
                if (dataHelper == null) {
                    if (page > 1) {
                        // Example: page 3 fails, the field becomes 2, and the next pull asks for 3
                        // again; a failed page 1 leaves the field at 1.
                        SystemMessageFragment.this.page = page - 1;
                    }
                    stopProgress();
                    return;
                }
                mainMessage = dataHelper.getMessage_list();
                if (mainMessage.getData().size() > 0) {
                    // Page 1 replaces the list so that a reload does not duplicate rows; later
                    // pages are appended.
                    if (page == 1) {
                        messageList.clear();
                    }
                    messageList.addAll(mainMessage.getData());
                    showData(mainMessage);
                    // select keeps only one id, so after this loop the adapter holds the id of the
                    // page's last message; each message on the page is also posted as read.
                    for (int k = 0; k < mainMessage.getData().size(); k++) {
                        dataAdapter.select(mainMessage.getData().get(k).getId());
                        readMessage(mainMessage.getData().get(k).getId());
                    }
                } else {
                    // An empty page, including a later one, hides the list and shows the no-data
                    // layout.
                    dataListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

                stopProgress();
            }
        });
    }

    private void showData(MainMessage messages) {
        if (messages == null || (messages != null && mainMessage.getData().size() == 0)) {
            dataListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            // The adapter is built only once, on the page's own data list, and messageList is
            // pointed at that same object so later additions reach the adapter.
            if (dataAdapter == null) {
                refreshLayout.setVisibility(View.VISIBLE);
                messageList = messages.getData();
                dataAdapter = new MessageAdapter(mContext, this.messageList);
                dataListView.setAdapter(dataAdapter);
            }
        }
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Posts one read request per message id along with the token; a 200 code only redraws the
     * list, and a null response is ignored.
     */
    private void readMessage(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", User.getToekn());
        params.put("message_id", id);

        HttpUtil.post(NetInterface.readMessage(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorMessage) {
                if (response == null) {
                    return;
                }
                Entity entity = GsonUtil.Json2Bean(response.toString(), Entity.class);
                if (entity.getCode() == 200) {
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
