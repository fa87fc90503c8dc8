/*
 * Binds School records to cell_school_list rows showing a thumbnail, name, star rating, signup
 * count, price and a hot marker. Rows are recycled through a ViewHolder stored as the view tag,
 * and a null list yields zero rows.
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
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.School.Model.School;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    private Context context;
    private List<School> list;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound at that moment.
     */
    private ViewHolder holder;
    public SchoolListAdapter(Context context,  List<School> list){
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            holder = new ViewHolder();
            // No parent is passed, so the row's root layout attributes are not applied from the
            // list.
            view = LayoutInflater.from(context).inflate(R.layout.cell_school_list,null);
            holder.schoolname = (TextView) view.findViewById(R.id.schoolname);
            holder.schoolimg = (ImageView)view.findViewById(R.id.imgico);
            holder.bar = (ColoredRatingBar) view.findViewById(R.id.school_item_rating);
            holder.signNumber = (TextView)view.findViewById(R.id.signNumber);
            holder.money  = (TextView)view.findViewById(R.id.schoolmoney);
            holder.hot  = (TextView)view.findViewById(R.id.hot);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        School school = list.get(i);
        // A null School is skipped entirely, so a recycled row keeps whatever the previous item
        // left in it.
        if(school!=null){
            Glide.with(context).load(school.thumb_imgurl).into(holder.schoolimg);
            holder.schoolname.setText(school.school_name);
            // The int star value is passed straight to the rating bar.
            holder.bar.setRating(school.school_star);
            // For example, student_count 12 gives 已报名12人.
            holder.signNumber.setText("已报名"+school.student_count+"人");
            // Joining with the empty string turns a null price into the text null.
            holder.money.setText(""+school.price);
            // INVISIBLE keeps the marker's space, so the row layout does not shift between hot and
            // other schools.
            if(school.is_hot==0){
                holder.hot.setVisibility(View.INVISIBLE);
            }else{
                holder.hot.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
    class ViewHolder{
        TextView schoolname;
        TextView signNumber;
        ImageView schoolimg;
        TextView money;
        ColoredRatingBar bar;
        TextView hot;

    }
}
