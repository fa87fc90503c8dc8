/*
 * Fills a ListView with rows from a coach's comment list. Each row shows a stock avatar chosen by
 * photo id, the user name, the comment time, a star rating and the comment text. Avatars come from
 * a fixed table of sixteen drawables, loaded by Glide through CropCircleTransformation. Rows are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.talderix.student.newxihastudent.Src.Coach.View;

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
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import java.util.ArrayList;

public class coachpingjiaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> mlist;
    /**
     * A shared field reassigned on every getView. It only refers to the row currently being bound.
     */
    private ViewHolder holder;
    /**
     * Sixteen avatar drawables. photo_id values are 1-based indexes into this table.
     */
    private int[] headImage = {R.mipmap.head_one,R.mipmap.head_two,R.mipmap.head_three,R.mipmap.head_four,R.mipmap.head_five,R.mipmap.head_six,R.mipmap.head_seven,R.mipmap.head_eight,R.mipmap.head_nine,
            R.mipmap.head_ten,R.mipmap.head_elven,R.mipmap.head_twelve,R.mipmap.head_threeth,R.mipmap.head_forteen,R.mipmap.head_fifteen,R.mipmap.head_sixteen};
    public coachpingjiaAdapter(Context context, ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> mlist){
        this.mlist=mlist;
        this.context=context;
    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.schoolpingjialistitem,null);
            holder.stuName=(TextView)convertView.findViewById(R.id.student_Name);
            holder.bar=(ColoredRatingBar)convertView.findViewById(R.id.coach_rating);
            holder.stuimg=(ImageView)convertView.findViewById(R.id.student_img);
            holder.time=(TextView)convertView.findViewById(R.id.comment_time);
            holder.content=(TextView)convertView.findViewById(R.id.coach_student_evalute);
            convertView.setTag(holder);
            }else {
            holder=(ViewHolder)convertView.getTag();
            }
                // photo_id 1 loads head_one and 16 loads head_sixteen, through photoId - 1. A zero
                // or negative id falls back to the first image.
                int photoId = mlist.get(position).getPhoto_id();
                if (photoId>0) {
                    // The RESULT disk cache keeps the transformed output, so the transformation
                    // does not rerun for an avatar already cached.
                    Glide.with(context).load(headImage[photoId - 1]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
                }else {
                    Glide.with(context).load(headImage[0]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
                }
        holder.stuName.setText(mlist.get(position).getUser_name());
        holder.time.setText(mlist.get(position).getAddtime());
        // coach_star arrives as a string and is parsed to a float for the bar, so "4.5" gives four
        // and a half stars.
        holder.bar.setRating(Float.parseFloat(mlist.get(position).getCoach_star()));
        holder.content.setText(mlist.get(position).getCoach_content());
        return convertView;
    }

    class ViewHolder{
        TextView stuName;
        ColoredRatingBar bar;
        ImageView stuimg;
        TextView time;
        TextView content;
    }
}
