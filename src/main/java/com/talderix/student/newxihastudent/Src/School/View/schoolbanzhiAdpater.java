/*
 * Binds a list of BanZhi records to list rows, each showing an icon loaded through Glide, a title,
 * an optional tag, two price strings and an enrolment count. getView inflates schoolbanzhilistitem
 * only when no recycled row is offered. It looks up the child views once, keeps them in a
 * ViewHolder stored as the row's tag, and reads them back from the tag on reuse. The list is kept
 * by reference, so getCount follows its current size.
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
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;

import java.util.List;

/**
 * 班制适配器
 */
public class schoolbanzhiAdpater extends BaseAdapter{
    private Context context;
    private List<BanZhi>mlist;
    public schoolbanzhiAdpater(Context context, List<BanZhi> mlist) {
        this.context=context;
        this.mlist=mlist;
    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the BanZhi at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //重用同样可以采用ViewHolder
        if (null == convertView) {
            // A new row gets a fresh holder; the row and its holder then travel together through
            // the view tag.
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.schoolbanzhilistitem,null);
            holder.banzhiname=(TextView)convertView.findViewById(R.id.banzhiname);
            holder.banzhibianqian=(TextView)convertView.findViewById(R.id.biaoqian);
            holder.num=(TextView)convertView.findViewById(R.id.num);
            holder.banzhiicon=(ImageView) convertView.findViewById(R.id.banzhiicon);
            holder.banzhizhekoujia=(TextView)convertView.findViewById(R.id.banzhimoney);
            holder.banzhiyuanjia=(TextView)convertView.findViewById(R.id.banzhiyuanjia);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        String data_imgurl=mlist.get(position).sh_imgurl;
        // RESULT makes Glide keep the decoded and resized image on disk, so a scrolled-back row
        // reloads it without refetching the URL.
        Glide.with(context).load(data_imgurl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.banzhiicon);
        holder.banzhiname.setText(mlist.get(position).sh_title);
        // The tag is set only when sh_tag_two is not empty, else cleared, so a recycled row keeps no
        // earlier tag. A null value still reaches setText, because "".equals(null) is false.
        if(!"".equals(mlist.get(position).sh_tag_two)){
            holder.banzhibianqian.setText(mlist.get(position).sh_tag_two);
        }else{
            holder.banzhibianqian.setText("");
        }
        holder.banzhizhekoujia.setText(mlist.get(position).sh_money);
        holder.banzhiyuanjia.setText(mlist.get(position).sh_original_money);
        // The count is wrapped in fixed text, so a student_count of 12 shows as "已报12人".
        holder.num.setText("已报"+mlist.get(position).student_count+"人");
        return convertView;
    }
    /**
     * Shared by every getView call and reassigned at the start of each, so it is only meaningful
     * inside the current call.
     */
    private ViewHolder holder;
    class ViewHolder{
        TextView banzhiname;
        TextView banzhibianqian;
        ImageView banzhiicon;
        TextView banzhizhekoujia;
        TextView banzhiyuanjia;
        TextView num;
    }
}
