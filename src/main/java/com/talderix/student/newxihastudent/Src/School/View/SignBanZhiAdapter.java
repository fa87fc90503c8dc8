/*
 * Binds BanZhi class offerings to signbanzhilistitem rows, with a single checked position and a
 * two-label tag display. The checked index comes from the constructor, changes through
 * setSeclection, and is compared with each position in getView. Rows are recycled through a
 * ViewHolder kept in the view tag, so every bound field is rewritten on each call.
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
 * The same rows as CsignBanZhiAdapter.
 */
public class SignBanZhiAdapter extends BaseAdapter {

    private Context context;
    /**
     * The chosen row's index; any value that matches no position leaves all rows showing the
     * unchecked image.
     */
    private int clickTemp = 0;
    private List<BanZhi> mlist;
    /**
     * Shared across calls and reassigned each time getView runs, so it is only valid during one
     * bind.
     */
    private ViewHolder holder;

    public SignBanZhiAdapter(Context context,  List<BanZhi> list,int position){
        this.context = context;
        this.mlist = list;
        this.clickTemp = position;
    }

    /**
     * Stores the new index without redrawing; call notifyDataSetChanged afterwards so visible rows
     * pick up the new checkmark.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        // Calls size() on the list directly, so the list passed in must be non-null.
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position number rather than the BanZhi entry.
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
            view = LayoutInflater.from(context).inflate(R.layout.signbanzhilistitem,null);
            holder.banzhiname = (TextView) view.findViewById(R.id.banzhiname);
            holder.banzhibianqian = (TextView) view.findViewById(R.id.biaoqian);
            holder.banzhibianqian1 = (TextView) view.findViewById(R.id.biaoqian1);
            holder.num = (TextView)view.findViewById(R.id.num);
            holder.banzhiicon = (ImageView)view.findViewById(R.id.banzhiicon);
            holder.banzhizhekoujia = (TextView)view.findViewById(R.id.banzhimoney);
            holder.banzhiyuanjia = (TextView)view.findViewById(R.id.banzhiyuanjia);
           holder.clickbtn = (ImageView)view.findViewById(R.id.button);
            view.setTag(holder);
        }else{
           holder = (ViewHolder) view.getTag();
        }
        BanZhi banZhi = mlist.get(i);
        Glide.with(context).load(banZhi.sh_imgurl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.banzhiicon);
        holder.banzhiname.setText(banZhi.sh_title);
        // Both labels are cleared first, so a recycled row keeps no tag of its previous item.
        holder.banzhibianqian.setText("");
        holder.banzhibianqian1.setText("");
        // For example, tags A and B give A and |B; A with an empty second tag gives just A; an
        // empty first tag with B moves B into the first label. If sh_tag is set and sh_tag_two is
        // null, this first check passes and the second label reads |null, because string
        // concatenation prints null.
        if(!("").equals(banZhi.sh_tag) && !("").equals(banZhi.sh_tag_two)){
            holder.banzhibianqian.setText(banZhi.sh_tag);
            holder.banzhibianqian1.setText("|" + banZhi.sh_tag_two);
        }
        if(!("").equals(banZhi.sh_tag) && ("").equals(banZhi.sh_tag_two)){
            holder.banzhibianqian.setText(banZhi.sh_tag);
        }
        if(("").equals(banZhi.sh_tag) && !("").equals(banZhi.sh_tag_two)){
            holder.banzhibianqian.setText(banZhi.sh_tag_two);
        }

        holder.banzhizhekoujia.setText(banZhi.sh_money);
        holder.banzhiyuanjia.setText(banZhi.sh_original_money);

        // For example, built with position 0, only the first row shows gou until setSeclection
        // changes the index.
        if (clickTemp == i) {
            holder.clickbtn.setImageResource(R.mipmap.gou);
        } else {
            holder.clickbtn.setImageResource(R.mipmap.nogou);
        }
        return view;
    }
    class ViewHolder{
        TextView banzhiname;
        ImageView banzhiicon;
        TextView num;
        TextView banzhibianqian;
        TextView banzhibianqian1;
        TextView banzhizhekoujia;
        TextView banzhiyuanjia;
        ImageView clickbtn;
    }
}
