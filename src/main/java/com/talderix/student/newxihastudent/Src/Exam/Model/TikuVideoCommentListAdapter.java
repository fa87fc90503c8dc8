/*
 * List adapter for a video's comments that fills one tiku_video_comment_cell row per model.
 * getView reuses a recycled row when it is given one. It looks up each child view on every call
 * and sets the avatar, display name, content, time and vote count from the model at that position.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.R;

import java.util.List;

/**
 * Comments of a video: avatar (photo_id is a 1-based index into ComValue.headImage), name,
 * content, time and votes. Keeps the list it is given.
 */
public class TikuVideoCommentListAdapter extends BaseAdapter {

    private Context context;
    private List<TikuVideoCommentListModel.TikuVideoCommentModel> list;

    public TikuVideoCommentListAdapter(Context context, List<TikuVideoCommentListModel.TikuVideoCommentModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_video_comment_cell, parent, false);
        }
        TikuVideoCommentListModel.TikuVideoCommentModel model = list.get(position);
        // Converts the 1-based photo_id to an array index. For example, 3 becomes 2, while 0 or a
        // negative id falls back to index 0, the first head image.
        int photo = model.photo_id > 0 ? model.photo_id - 1 : 0;
        ((ImageView) convertView.findViewById(R.id.headIv)).setImageResource(ComValue.headImage[photo]);
        // Falls back to the phone number when user_name is null or empty; for example, user_name
        // "" shows user_phone.
        String name = model.user_name != null && model.user_name.length() > 0 ? model.user_name : model.user_phone;
        ((TextView) convertView.findViewById(R.id.nameTv)).setText(name);
        ((TextView) convertView.findViewById(R.id.contentTv)).setText(model.content);
        ((TextView) convertView.findViewById(R.id.timeTv)).setText(model.addtime);
        ((TextView) convertView.findViewById(R.id.votesTv)).setText(String.valueOf(model.votes));
        return convertView;
    }
}
