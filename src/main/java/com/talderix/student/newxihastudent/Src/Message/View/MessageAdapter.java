/*
 * Binds Message rows to message_listitem views for a ListView, reading directly from the list it
 * was given so the owner's changes appear after notifyDataSetChanged. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. It fills in the title, content, push time and id
 * text, and colors the title by the read flag. A single id set through select can override that
 * coloring for every row.
 */
package com.talderix.student.newxihastudent.Src.Message.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Message.Model.Message;

import java.util.ArrayList;

public class   MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Message> messageList;
    private ViewHolder viewHolder;
    /**
     * Last id passed to select; 0 until select is called.
     */
    private int id;
    public MessageAdapter(Context context,ArrayList<Message> messageList) {
        super();
        this.context=context;
        this.messageList=messageList;
    }

    /**
     * Each call overwrites the previous id, and nothing is redrawn until notifyDataSetChanged.
     */
    public void select(int id){
        this.id = id;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Message, so getItem gives callers an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its views in the tag; a recycled row takes
        // them back from the tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.message_listitem, null);
            viewHolder.listitem_title=(TextView) convertView.findViewById(R.id.order_message_status);
            viewHolder.listitem_content=(TextView) convertView.findViewById(R.id.tv_message_listitem_content);
            viewHolder.listitem_showdate=(TextView) convertView.findViewById(R.id.tv_message_listitem_showdate);
            viewHolder.listitem_messageid=(TextView) convertView.findViewById(R.id.iv_messager_id);
            convertView.setTag(viewHolder);
        } else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        Message item= messageList.get(position);
        viewHolder.listitem_content.setText(item.getContent());
        viewHolder.listitem_title.setText(item.getBeizu());
        viewHolder.listitem_showdate.setText(item.getPush_time());
        // Adding an empty string turns the int id into text; passing the int directly would make
        // setText read it as a resource id.
        viewHolder.listitem_messageid.setText(item.getId() + "");

        // Only is_read equal to 1 counts as read, and any other value gets the unread title color;
        // the content color is the same either way.
        if(item.getIs_read() == 1){  //0 未读 1 已读
            viewHolder.listitem_title.setTextColor(Color.parseColor("#666666"));
            viewHolder.listitem_content.setTextColor(Color.parseColor("#333333"));
        }else{
            viewHolder.listitem_title.setTextColor(Color.parseColor("#f3490e"));
            viewHolder.listitem_content.setTextColor(Color.parseColor("#333333"));
        }

        // When the selected id is 2, every row gets the read colors whatever its is_read value.
        if(id == 2){
            viewHolder.listitem_title.setTextColor(Color.parseColor("#666666"));
            viewHolder.listitem_content.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }
    //创建一个类，对应message_listitem中的内容
    class ViewHolder{
        TextView listitem_title;
        TextView listitem_content;
        TextView listitem_showdate;
        ImageView listitem_userface;
        TextView listitem_messageid;
    }
}
