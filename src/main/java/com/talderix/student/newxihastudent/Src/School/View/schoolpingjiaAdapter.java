/*
 * Binds Comment records to review rows showing a round avatar, user name, time, star rating and
 * text. The avatar is not fetched per user but picked by photo_id from a fixed table of sixteen
 * drawable resources, and Glide crops it to a circle. Rows are recycled with the same
 * holder-in-tag pattern: views are looked up once per inflated row and read back from the tag
 * afterwards.
 */
package com.talderix.student.newxihastudent.Src.School.View;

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
import com.talderix.student.newxihastudent.Src.Coach.View.CropCircleTransformation;
import com.talderix.student.newxihastudent.Src.Comment.Model.Comment;

import java.util.List;

public class schoolpingjiaAdapter extends BaseAdapter{
    private Context context;
    private List<Comment> mlist;

    public schoolpingjiaAdapter(Context context, List<Comment> data){
        this.mlist = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Comment, so callers must index mlist themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.schoolpingjialistitem, null);
            holder.stuid = (TextView)convertView.findViewById(R.id.student_Name);
            holder.bar = (ColoredRatingBar)convertView.findViewById(R.id.coach_rating);
            holder.stuimg = (ImageView)convertView.findViewById(R.id.student_img);
            holder.time = (TextView)convertView.findViewById(R.id.comment_time);
            holder.content = (TextView)convertView.findViewById(R.id.coach_student_evalute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // photo_id counts from 1, so an id of 3 loads headImage[2], which is head_three; zero or
        // any negative id falls back to the first entry.
        int id = mlist.get(position).photo_id;
        if(id>0){
            Glide.with(context).load(headImage[id-1]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
        }else{
            Glide.with(context).load(headImage[0]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
        }

        holder.stuid.setText(mlist.get(position).user_name);
        holder.time.setText(mlist.get(position).addtime);
        // star arrives as a string and is parsed, so "4.5" gives 4.5f; null or non-numeric text
        // makes Float.parseFloat throw and the row is not built.
        holder.bar.setRating(Float.parseFloat(mlist.get(position).star));
        holder.content.setText(mlist.get(position).content);
        return convertView;
    }

    /**
     * Reassigned at the start of every getView call, so it only refers to the row being bound in
     * that call.
     */
    private ViewHolder holder;
    /**
     * Order matters, because photo_id minus one is used directly as the index into this array.
     */
    private int[] headImage = {
            R.mipmap.head_one, R.mipmap.head_two, R.mipmap.head_three, R.mipmap.head_four, R.mipmap.head_five,
            R.mipmap.head_six, R.mipmap.head_seven, R.mipmap.head_eight, R.mipmap.head_nine, R.mipmap.head_ten,
            R.mipmap.head_elven, R.mipmap.head_twelve,R.mipmap.head_threeth, R.mipmap.head_forteen, R.mipmap.head_fifteen,
            R.mipmap.head_sixteen
    };
    class ViewHolder{
        TextView stuid;
        TextView time;
        TextView content;
        ColoredRatingBar bar;
        ImageView stuimg;
    }

}
