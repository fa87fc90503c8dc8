/*
 * Shows one video's picture, description and comment list, and opens playback when the picture is
 * tapped. onCreate restores the video from JSON in the arguments and creates the comment adapter.
 * bindView builds a pull-to-refresh list with the picture and description as a header row, then
 * initData fills the header and loads the comments. getCommentList fetches comments by video id
 * and stops the refresh animation on both its early return and its network callback. Tapping the
 * picture checks write-storage permission, then pushes VideoPlayFragment with the video URL.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuVideoCommentListAdapter;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuVideoCommentListModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuVideoListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TikuVideoDetailFragment extends BasicFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView videoPicIv;
    private TextView contentTv;
    private TikuVideoCommentListAdapter commentListAdapter;

    private List<TikuVideoCommentListModel.TikuVideoCommentModel> list = new ArrayList<>();
    /**
     * Stays null when the arguments are missing or the JSON string is empty; initData,
     * getCommentList and onClick each check for that.
     */
    private TikuVideoListModel.TikuVideoModel model;

    public TikuVideoDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dataJson = bundle.getString("Fragment Bundle DefaultStrKey", "");
            if (dataJson.length() > 0) {
                model = GsonUtil.Json2Bean(dataJson, TikuVideoListModel.TikuVideoModel.class);
            }
        }
        // The adapter is created here rather than in bindView, so the comment list and its adapter
        // outlive a rebuilt view.
        commentListAdapter = new TikuVideoCommentListAdapter(getContext(), list);
    }

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_tiku_video_detail);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listView);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCommentList();
            }
        });

        // The header is inflated with the same layoutView helper and added before setAdapter. It
        // becomes list row zero, shifting every comment's position by one.
        View headerView = layoutView(R.layout.tiku_videodetail_header);
        videoPicIv = (ImageView) headerView.findViewById(R.id.videoPicIv);
        contentTv = (TextView) headerView.findViewById(R.id.contentTv);
        listView.addHeaderView(headerView);

        listView.setAdapter(commentListAdapter);

        videoPicIv.setOnClickListener(this);

        initData();
        return view;
    }

    private void initData() {
        // Without a model there is nothing to show, so the refresh indicator is stopped here.
        // getCommentList then returns early on the same null check.
        if (model != null) {
            getTitleLabel().setText(model.title);
            Glide.with(getContext()).load(model.pic_url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(videoPicIv);
            contentTv.setText(model.video_desc);
        } else {
            refreshLayout.finishRefresh();
        }
        getCommentList();
    }

    private void getCommentList() {
        if (model == null) {
            refreshLayout.finishRefresh();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("video_id", model.id);

        // The callback stops the refresh animation before doing anything else, so a failed or
        // empty response still ends the spinner.
        HttpUtil.get(NetInterface.getTikuVideoDetail(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int errorCode, JSONObject responseJson, String errorMsg) {
                refreshLayout.finishRefresh();
                if (responseJson == null)
                    return;

                TikuVideoCommentListModel result = GsonUtil.Json2Bean(responseJson.toString(), TikuVideoCommentListModel.class);
                // The comments are replaced only when code is 200 and both data and list are
                // non-null. Any other outcome, such as a response with code 500, keeps the
                // comments already shown.
                if (result.code == 200 && result.data != null && result.data.list != null) {
                    list.clear();
                    list.addAll(result.data.list);
                    commentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only reads the current grant state; it never prompts for the permission.
     */
    public boolean hasStoragePermission() {
        int permission = getContext().checkCallingOrSelfPermission(android.Manifest
                .permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //拥有权限
            return true;
        } else {
            //没有权限
            return false;
        }
    }

    /**
     * The URL travels under the same default key that VideoPlayFragment reads in its onCreate.
     */
    private void playVideo(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Fragment Bundle DefaultStrKey", url);
        push(new VideoPlayFragment(), bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Permission is checked before the null model check, so without the permission the toast
        // appears even when there is no video to play.
        if (v == videoPicIv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法下载视频");
            } else if (model != null) {
                playVideo(model.video_url);
            }

        }
    }
}
