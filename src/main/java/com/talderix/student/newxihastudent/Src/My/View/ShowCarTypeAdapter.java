/*
 * Backs a list of CarStyle entries, each shown as one centred text row holding its license name.
 * One row can be highlighted. The caller passes its position to setSelection, and getView compares
 * each row's position against it to choose the pressed background with green text or the plain
 * background with dark text. setSelection only stores the index, so the list must be refreshed
 * before the change shows. Each position also serves as its item id.
 */
package com.talderix.student.newxihastudent.Src.My.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.CarStyle;

import java.util.ArrayList;

public class ShowCarTypeAdapter extends BaseAdapter{
    private ArrayList<CarStyle> list;
    private LayoutInflater infalter;
    private Context context ;
    /**
     * Index of the highlighted row. -1 matches no position, so no row is highlighted until
     * setSelection sets one.
     */
    private int selectPosition = -1 ;
    public ShowCarTypeAdapter(ArrayList<CarStyle> list, Context context){
        this.context = context ;
        this.list = list;
        infalter = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CarStyle getItem(int i) {
        return list.get(i);
    }

    public void setSelection(int position) {
        selectPosition = position;
    }
    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same CarStyle gets a different id once items before
        // it are added or removed.
        return i;
    }

    class viewHolder {
        TextView c1 ;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder = null ;
        CarStyle carStyle = list.get(i);
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // searched for the text view.
        if (view == null){
            holder = new viewHolder() ;
            view = infalter.inflate(R.layout.list_item, null);
            holder.c1 = (TextView) view.findViewById(R.id.wanshan_c1);
            view.setTag(holder);
        }else{
            holder = (viewHolder) view.getTag();
        }
        // Both branches set the background and text colour because a recycled row may still carry
        // the other state; without the else branch, the highlight would show on reused rows.
        if (selectPosition == i) {
            view.setBackgroundResource(R.drawable.bg_lesson_press);
            holder.c1.setTextColor(Color.parseColor("#00bb9c"));
        } else {
            view.setBackgroundResource(R.drawable.bg_lesson_before);
            holder.c1.setTextColor(Color.parseColor("#333333"));
        }
        // Gravity and text are set on every call, since the row may have been showing another
        // item.
        holder.c1.setGravity(Gravity.CENTER);
        holder.c1.setText(carStyle.getLicense_name()) ;

        return view;
    }
}
