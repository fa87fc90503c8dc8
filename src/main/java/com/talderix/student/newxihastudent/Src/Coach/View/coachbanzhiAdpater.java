/*
 * Fills a ListView of BanZhi offers, one schoolbanzhilistitem row each. Every row shows an image
 * loaded by Glide, a title, one tag label, the discounted and original prices, and an enrolled
 * count. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;

import java.util.ArrayList;

public class coachbanzhiAdpater extends BaseAdapter {
    private Context context;
    private ArrayList<BanZhi> mlist;
    /**
     * A shared field reassigned on each getView, so it only points at the row currently being
     * bound.
     */
    private ViewHolder holder;
    public coachbanzhiAdpater(Context context, ArrayList<BanZhi> mlist){
        this.context=context;
        this.mlist=mlist;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.schoolbanzhilistitem,null);
            holder.banzhiname=(TextView)convertView.findViewById(R.id.banzhiname);
            holder.banzhibianqian=(TextView)convertView.findViewById(R.id.biaoqian);
            holder.num=(TextView)convertView.findViewById(R.id.num);
            holder.banzhiicon=(ImageView) convertView.findViewById(R.id.banzhiicon);
            holder.banzhizhekoujia=(TextView)convertView.findViewById(R.id.banzhimoney);
            holder.banzhiyuanjia=(TextView)convertView.findViewById(R.id.banzhiyuanjia);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        BanZhi mb = mlist.get(position);
        // DiskCacheStrategy.RESULT makes Glide cache the decoded, resized image rather than the
        // source data.
        Glide.with(context).load(mb.sh_imgurl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.banzhiicon);
        holder.banzhiname.setText(mb.sh_title);
        // Picks one tag: sh_tag whenever it is non-empty, otherwise sh_tag_two when that is
        // non-empty. When both equal the empty string, no branch runs and the label keeps its
        // previous text. A null tag counts as non-empty, because "".equals(null) is false.
        if (!"".equals(mb.sh_tag) && !"".equals(mb.sh_tag_two)) {
            holder.banzhibianqian.setText(mb.sh_tag);
        }
        if(!"".equals(mb.sh_tag) && "".equals(mb.sh_tag_two)){
            holder.banzhibianqian.setText(mb.sh_tag);
        }
        if("".equals(mb.sh_tag) && !"".equals(mb.sh_tag_two)){
            holder.banzhibianqian.setText(mb.sh_tag_two);
        }
        holder.banzhizhekoujia.setText(mb.sh_money);
        holder.banzhiyuanjia.setText(mb.sh_original_money);
        // Wraps student_count in fixed text, so a count of 12 shows as 已报12人.
        holder.num.setText("已报"+ mb.student_count+"人");
        return convertView;
    }
    class ViewHolder{
        TextView banzhiname;
        ImageView banzhiicon;
        TextView banzhibianqian;
        TextView banzhizhekoujia;
        TextView banzhiyuanjia;
        TextView num;
    }
}
