/*
 * Binds each Coach to a cell_coach_list row. getView inflates a row only when none is recycled and
 * caches its child views in a ViewHolder kept as the row's tag. It then rebinds all six fields on
 * every call, so a recycled row never keeps another coach's data. The photo is loaded through
 * Glide and cropped round by CropCircleTransformation.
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
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.Coach;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import java.util.List;

/**
 * Coach rows: photo, name, school, stars, student count and the e-coach label. The list is kept
 * by reference, so callers change it and call notifyDataSetChanged; a null list shows no rows.
 */
public class CoachListAdapter extends BaseAdapter {
    private Context context;
    private List<Coach> list;

    public CoachListAdapter(Context context, List<Coach> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_coach_list, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.coach_img);
            holder.name = (TextView) convertView.findViewById(R.id.coach_name);
            holder.school = (TextView) convertView.findViewById(R.id.coach_school);
            holder.rating = (ColoredRatingBar) convertView.findViewById(R.id.coach_rating);
            holder.students = (TextView) convertView.findViewById(R.id.coach_students);
            holder.ecoach = (TextView) convertView.findViewById(R.id.coach_ecoach);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Coach coach = list.get(position);
        // Loading into holder.img replaces any Glide request still pending on that view, so a late
        // photo for the row's previous coach does not land here. The default head shows until the
        // new photo arrives.
        Glide.with(context).load(coach.coach_imgurl).bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.sign_coach_default_head).into(holder.img);
        holder.name.setText(coach.coach_name);
        holder.school.setText(coach.school_name);
        holder.rating.setRating(coach.coach_star);
        // The count is placed inside a fixed phrase: for example, student_count 12 gives
        // "已教学员12人".
        holder.students.setText("已教学员" + coach.student_count + "人");
        // Only is_elecoach equal to 1 shows the label. Any other value sets it GONE, so the label
        // takes no space in the row.
        holder.ecoach.setVisibility(coach.is_elecoach == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds a row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView school;
        ColoredRatingBar rating;
        TextView students;
        TextView ecoach;
    }
}
