/*
 * Lists videos, each row showing a thumbnail loaded by Glide, a title, a short skill description
 * and a difficulty rating. getView reuses convertView when given and looks up the row's views on
 * every call. Item and id are both the position.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuVideoListModel;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import java.util.List;

public class TikuVideoListAdapter extends BaseAdapter {

    private Context context;
    private List<TikuVideoListModel.TikuVideoModel> list;

    /**
     * These fields only hold the views of the row most recently bound.
     */
    private ImageView videoPicIv;
    private TextView videoTitleTv;
    private TextView videoContentTv;
    private ColoredRatingBar rateBar;

    public TikuVideoListAdapter(Context context, List<TikuVideoListModel.TikuVideoModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns the position itself (boxed), not the model, so callers must use the list to get the
     * video.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_videolist,null);
        }
        videoPicIv = (ImageView)convertView.findViewById(R.id.videoPicIv);
        videoTitleTv = (TextView)convertView.findViewById(R.id.videoTitleTv);
        videoContentTv = (TextView)convertView.findViewById(R.id.videoContentTv);
        rateBar = (ColoredRatingBar)convertView.findViewById(R.id.video_item_rating);

        TikuVideoListModel.TikuVideoModel model = list.get(position);

        // RESULT disk caching stores the transformed, resized image rather than the source
        // download, so rows of the same size load it from disk.
        Glide.with(context)
                .load(model.pic_url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(videoPicIv);

        videoTitleTv.setText(model.title);
        videoContentTv.setText(model.skill_intro);
        // The rating shows the model's difficulty.
        rateBar.setRating(model.difficulty);

        return convertView;
    }

}
