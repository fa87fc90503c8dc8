/*
 * Shows an online mock exam by loading a fixed web page in a Crosswalk view. bindView inflates the
 * layout and shows a loading dialog that cannot be cancelled, but only on its first call. It then
 * enables zoom, overview fit and JavaScript, and attaches a resource client before the load
 * starts. When the page finishes loading, that client dismisses the dialog and hides the
 * navigation bar.
 */
package com.talderix.student.newxihastudent.Src.Exam;

import android.app.ProgressDialog;
import android.view.View;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

/**
 * 在线模考
 */

public class ExamFragment extends BasicFragment {

    private XWalkView webView;

    /**
     * Starts true and is cleared once the dialog has been shown, so a view rebuilt later loads
     * without a dialog.
     */
    private Boolean showDialog = true;
    private ProgressDialog dialog;

    @Override
    public View bindView() {

        View root = layoutView(R.layout.fragment_exam);

        webView = (XWalkView) root.findViewById(R.id.webView);

        if(showDialog){
            // The two false flags make the dialog indeterminate and not cancellable, so only
            // onLoadFinished closes it.
            dialog = ProgressDialog.show(getContext(), null, "正在加载",
                    false, false, null);
            showDialog = false;
        }

        final XWalkSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);                  //支持缩放
        webSetting.setBuiltInZoomControls(true);          //启用内置缩放装置
        webSetting.setLoadWithOverviewMode(true);         //允许网页大小适应屏幕
        webSetting.setUseWideViewPort(true);              //将图片调整到适合webView的大小
        webSetting.setLoadsImagesAutomatically(true);     //支持自动加载图片
        webSetting.setJavaScriptEnabled(true);            //支持js

        // The client is attached before loadUrl, so its finish callback is already in place for
        // the first load.
        webView.setResourceClient(new XWalkResourceClient(webView) {

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);

                if (dialog != null) {
                    dialog.dismiss();
                }

                // The navigation bar is hidden only after the page has loaded, so it stays visible
                // while the dialog shows.
                getNavigationBar().setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
            }

        });

        webView.loadUrl("http://m.drivingapp.example:8001/jiakaotiku/home/index?st=kemu1&lt=car&&cl=an");

        return root;
    }
}
