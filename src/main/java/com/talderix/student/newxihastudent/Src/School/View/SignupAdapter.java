/*
 * Binds School records to schoollistitem rows showing a thumbnail, name, star rating, min_money
 * and a marker driven by brand. The holder is a local variable per call, found from the view tag
 * when a row is recycled, so no state is shared between binds.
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
import com.talderix.student.newxihastudent.Src.School.Model.School;

import java.util.List;

public class SignupAdapter extends BaseAdapter {

    private Context context;
    private List<School> list;
    public SignupAdapter(Context context,  List<School> list){
      this.context = context;
      this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the School at that position.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The item is read before the recycling check, and every field set below is overwritten on
        // each bind.
        School school = list.get(position);
        ViewHolder mHolder = null;
        if(convertView == null){
           mHolder = new ViewHolder();
           convertView = LayoutInflater.from(context).inflate(R.layout.schoollistitem,null);
            mHolder.schoolname = (TextView) convertView.findViewById(R.id.schoolname);
            mHolder.schoolimg = (ImageView)convertView.findViewById(R.id.imgico);
            mHolder.bar = (ColoredRatingBar)convertView.findViewById(R.id.school_item_rating);
            mHolder.signNumber = (TextView)convertView.findViewById(R.id.signNumber);
            mHolder.money  = (TextView)convertView.findViewById(R.id.schoolmoney);
            mHolder.hot  = (TextView)convertView.findViewById(R.id.hot);
           convertView.setTag(mHolder);
        }else{
           mHolder = (ViewHolder) convertView.getTag();
        }
        // DiskCacheStrategy.RESULT keeps the transformed image on disk, so repeat binds of the
        // same URL can reuse it.
        Glide.with(context).load(school.thumb_imgurl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mHolder.schoolimg);
        mHolder.schoolname.setText(school.school_name);
        mHolder.bar.setRating(school.school_star);
        // Joining with the empty string turns a null min_money into the text null.
        mHolder.money.setText(""+school.min_money);
        // A brand of 1 hides the marker but keeps its space, and any other value shows it. This is
        // the reverse of the is_hot check in SchoolListAdapter, where 0 hides it.
        if(school.brand==1){
            mHolder.hot.setVisibility(View.INVISIBLE);
        }else{
            mHolder.hot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    class ViewHolder{
        TextView schoolname;
        ImageView schoolimg;
        ColoredRatingBar bar;
        TextView signNumber;
        TextView money;
        TextView hot;

    }

}
