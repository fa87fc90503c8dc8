/*
 * Binds a list of Article_list entries to list rows. A row layout is inflated only when no
 * recycled view is supplied, and its child views are cached in a ViewHolder stored as the view's
 * tag. getView then fills the title, an optional thumbnail loaded with Glide, a time label, view
 * and vote counters, and a recommend label.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsListModel;

import java.util.ArrayList;

public class HaoWaiCommonAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    private Context context;
    private ArrayList<NewsListModel.Article_list> list = new ArrayList<>();

    private static final int TYPE_COMSUM = 0;
    private static final int TYPE_COUNT = 2;

    /**
     * The list is kept by reference, so changes the caller makes to that same list are what
     * getCount and getView read.
     */
    public HaoWaiCommonAdapter(Context context, ArrayList<NewsListModel.Article_list> list) {
        this.list = list;
        this.context = context;
        infalter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NewsListModel.Article_list model = list.get(position);

        // Inflating only without a recycled view limits the findViewById lookups to one set per
        // row view, and recycled views get their holder back from the tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.item_haowai_list, null);
            holder = new ViewHolder();
            holder.imgAdThumbUrl = (ImageView) convertView.findViewById(R.id.img_haowai_thumb);
            holder.tvAdTitle = (TextView) convertView.findViewById(R.id.tv_haowai_title);
            holder.tvCommentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tvViewCounter = (TextView) convertView.findViewById(R.id.tv_view_counter);
            holder.tvCommentCounter = (TextView) convertView.findViewById(R.id.tv_comment_counter);
            holder.tvRecommend = (TextView)convertView.findViewById(R.id.tv_recommend) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvAdTitle.setText(model.title);
        // A recycled row may still hold an earlier image, so the view is explicitly hidden when
        // this entry has no thumbnail.
        if (model.article_thumb != null && !TextUtils.isEmpty(model.article_thumb)) {
            Glide.with(context).load(model.article_thumb).into(holder.imgAdThumbUrl);
            holder.imgAdThumbUrl.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdThumbUrl.setVisibility(View.GONE);
        }
        holder.tvCommentTime.setText(model.add_time_tag);
        // Counters are a number plus a suffix, e.g. views 12 gives "12次浏览", and the second counter
        // shows votes, not comments.
        holder.tvViewCounter.setText(model.views + "次浏览");
        holder.tvCommentCounter.setText(model.votes + "次赞");
        // Values other than 0 and 1 leave the label's visibility as the recycled view had it.
        if (0 == model.is_recommend) {
            holder.tvRecommend.setVisibility(View.GONE);
        } else if(1==model.is_recommend){
            holder.tvRecommend.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imgAdThumbUrl;
        public TextView tvAdTitle;
        public TextView tvViewCounter;
        public TextView tvCommentCounter;
        public TextView tvCommentTime;
        public TextView tvRecommend;
    }

    /**
     * Two view types are declared but every row reports type 0, so all rows share one kind of
     * recycled view.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_COMSUM;
    }
}
