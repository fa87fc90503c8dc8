/*
 * Renders comments as list rows, each with an avatar, name, time, star rating and text. The
 * constructor keeps the caller's list itself rather than a copy. The owner can therefore append to
 * that list and call notifyDataSetChanged to show the new rows. getView inflates a row layout only
 * when no view is recycled, and stores the row's views in a ViewHolder kept as the view's tag. It
 * sets every one of those views on each call.
 */
package com.talderix.student.newxihastudent.Src.Comment.View;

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
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import java.util.List;

public class MoreCommentsAdapter extends BaseAdapter {

    private List<Comment> mList;
    private Context context;

    /**
     * Shared across calls; getView assigns it before each use, so it carries nothing from one row
     * to the next.
     */
    private ViewHolder holder;

    /**
     * Sixteen built-in avatars, picked by photo_id minus one.
     */
    private int[] headImage = new int[]{R.mipmap.head_one, R.mipmap.head_two, R.mipmap.head_three, R.mipmap.head_four,
            R.mipmap.head_five, R.mipmap.head_six, R.mipmap.head_seven, R.mipmap.head_eight, R.mipmap.head_nine,
            R.mipmap.head_ten, R.mipmap.head_elven, R.mipmap.head_twelve, R.mipmap.head_threeth, R.mipmap.head_forteen, R.mipmap.head_fifteen, R.mipmap.head_sixteen};

    public MoreCommentsAdapter(Context context, List<Comment> mList) {
        this.context = context;
        // Kept by reference, so rows added to this list appear after the owner notifies the
        // adapter.
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Comment; the data has to be read from the list.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when the list has no row to recycle; the holder is attached as the tag
            // so later calls skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.schoolpingjialistitem, null);

            holder.stuName = (TextView) convertView.findViewById(R.id.student_Name);
            holder.bar = (ColoredRatingBar) convertView.findViewById(R.id.coach_rating);

            holder.stuimg = (ImageView) convertView.findViewById(R.id.student_img);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.coach_student_evalute);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        int mImgId = mList.get(position).photo_id;

        // photo_id counts from 1, so photo_id 3 loads headImage[2]; 0 or a negative value falls
        // back to the first avatar.
        if (mImgId > 0) {
            // Glide crops the avatar to a circle and caches the transformed result on disk.
            Glide.with(context).load(headImage[mImgId - 1]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
        } else {
            Glide.with(context).load(headImage[0]).bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.stuimg);
        }

        holder.stuName.setText(mList.get(position).user_name);

        holder.time.setText(mList.get(position).addtime);

        // star holds a number as text: "4.5" fills the bar to 4.5, and null resets it to 0 so a
        // recycled row keeps no earlier rating.
        if (mList.get(position).star != null) {
            holder.bar.setRating(Float.parseFloat(mList.get(position).star));
        } else {
            holder.bar.setRating(0);
        }

        // A null content empties the text view, so a recycled row keeps no previous row's text.
        if (mList.get(position).content != null) {
            holder.content.setText(mList.get(position).content);
        } else {
            holder.content.setText("");
        }

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row can be filled without looking them up again.
     */
    class ViewHolder {
        TextView stuName;
        ColoredRatingBar bar;
        ImageView stuimg;
        TextView time;
        TextView content;
    }
}
