/*
 * Shows one article in full. When the view is built it requests the article's detail by id and
 * parses the JSON reply into a NewsDetailModel. On code 200 it fills the title, time, view-count
 * and source labels, and loads the article HTML into the WebView after resizing its images. The
 * article must be passed in through the constructor before bindView runs, because the request
 * reads its id. Between onCreate and onDestroy the fragment is registered on the default EventBus,
 * and it writes fixed text into the input field when a keyboard-hide event arrives.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apis.ui.EventModel;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsDetailModel;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsListModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HaowaiDetailFragment extends BasicFragment {

    /**
     * Passed in by the constructor; only its id is read, as the key of the detail request.
     */
    private NewsListModel.Article_list article;

    private TextView tvViewCounter;
    private TextView tvArticleSource;
    private TextView tvArticleTime;
    private WebView webView_article;
    private TextView tvThumbUp;
    private ImageView imgThumbUp;
    private NewsDetailModel detailModel;
    private TextView tvTitle;
    private EditText inputEt;
    public HaowaiDetailFragment(NewsListModel.Article_list article) {
        this.article = article;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without that call the default bus would keep
        // this fragment and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_haowai_detail);
        tvViewCounter = (TextView) view.findViewById(R.id.tv_view_counter);
        tvArticleSource = (TextView) view.findViewById(R.id.tv_article_source);
        tvArticleTime = (TextView) view.findViewById(R.id.tv_article_time);
        webView_article = (WebView) view.findViewById(R.id.webview_article);
        tvThumbUp = (TextView) view.findViewById(R.id.tv_thumb_up);
        imgThumbUp = (ImageView) view.findViewById(R.id.img_thumbup);
        tvTitle = (TextView) view.findViewById(R.id.article_title);
        inputEt = (EditText) view.findViewById(R.id.inputEt);
        // The request starts only after every view is looked up, because its callback calls
        // initView, which writes into all of them.
        getArticleDetail();
        return view;
    }


    private void getArticleDetail() {
        startProgress("加载中...", 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", article.id);
        map.put("device", 1);
        HttpUtil.get(NetInterface.getArticleDetail(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject object, String message) {
                stopProgress();
                // A null object means no JSON came back; the progress dialog is already stopped
                // and the screen stays empty.
                if (object == null) {
                    return;
                }
                detailModel = GsonUtil.Json2Bean(object.toString(), NewsDetailModel.class);
                // Only code 200 fills the screen; any other code shows the server's msg text as a
                // toast.
                if (detailModel.code == 200) {
                    initView();
                } else {
                    UIHelper.ToastMessage(getContext(), detailModel.msg);
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText(detailModel.data.title);
        tvArticleTime.setText(detailModel.data.add_format_time);
        // The count is joined with a suffix, so a views value of 35 shows as 35 followed by the
        // suffix.
        tvViewCounter.setText(detailModel.data.views + "阅读");
        String content = getNewContent(detailModel.data.message);
        webView_article.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tvArticleSource.setText(detailModel.data.user_name);
    }


    //让富文本中的图片宽度适应屏幕
    private String getNewContent(String htmlText) {
        // Jsoup wraps a fragment in a full html/head/body document, so a message of <p><img
        // src="a.png"></p> comes back as a whole page whose img carries width="100%" and
        // height="auto".
        Document doc = Jsoup.parse(htmlText);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    @Subscribe
    public void onEvent(EventModel eventModel)
    {
        // Only KeyboardHide events are handled; events of any other type are ignored.
        if(eventModel.eventType == EventModel.KeyboardHide)
        {
            inputEt.setText("结束了");
        }
    }
}
