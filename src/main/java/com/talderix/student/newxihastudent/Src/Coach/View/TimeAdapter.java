/*
 * Binds time-slot rows from the supplied list into a reused row layout and colours each row by
 * state: booked (is_appoint 1) or picked by the user (isClicked). While binding, it also maintains
 * the selection list and hands it to the registered listener after every row, so the listener sees
 * the selection as of the most recently bound row.
 */
package com.talderix.student.newxihastudent.Src.Coach.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.AdVanceTimeList;

import java.util.ArrayList;

/**
 * Backs a ListView of time slots. Each bind keeps choosedTimes in step with the row's clicked
 * flag and reports the list afterwards.
 */
public class TimeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list, including clicked flags, appear
     * after the list view rebinds.
     */
    ArrayList<AdVanceTimeList.DataBean.ListBean> timeList;
    public interface OnDatatransferListener {
         public void onDataback(ArrayList<AdVanceTimeList.DataBean.ListBean> choosedTimes);
    }
 /**
  * Changed only inside getView, so it holds just the clicked, bookable rows bound so far. The same
  * list instance is passed to every onDataback call, and a receiver that keeps it sees later
  * changes.
  */
 private ArrayList<AdVanceTimeList.DataBean.ListBean> choosedTimes=new ArrayList<>();

 OnDatatransferListener mListener;
    public TimeAdapter(Context context, ArrayList<AdVanceTimeList.DataBean.ListBean> mlist){
        this.mContext=context;
        this.timeList=mlist;
    }

    public void setDatatransferListener(OnDatatransferListener listener) {
        this.mListener=listener;

    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given and pulls its ViewHolder from the tag, so findViewById
     * runs only once per inflated row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            // Inflated with a null parent, so the root layout attributes of time_item get no
            // parent layout params.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.time_item,null);
            holder.mTimeSlok=(TextView)convertView.findViewById(R.id.tv_TimeSlok);
            holder.mAMony=(TextView)convertView.findViewById(R.id.tv_AMoney);
            holder.mSubjectNameView=(TextView)convertView.findViewById(R.id.tv_subjectname);
            holder.person=(TextView)convertView.findViewById(R.id.person);
            holder.licenseTv=(TextView)convertView.findViewById(R.id.tv_license);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Shows the slot range: start 08:00 and end 09:00 give 08:00-09:00. The license line ends
        // in a slash, so A123 gives A123/.
        holder.mTimeSlok.setText(timeList.get(position).getStart_time()+"-"+timeList.get(position).getEnd_time());
        holder.licenseTv.setText(timeList.get(position).getLicense_no()+"/");
        holder.mSubjectNameView.setText(timeList.get(position).getSubjects());
        // The price is appended exactly as getPrice returns it, behind a yen sign. doubleTrans1 is
        // not applied here.
        holder.mAMony.setText("¥"+ timeList.get(position).getPrice());

        // A slot with is_appoint equal to 1 is disabled and never touches choosedTimes, whatever
        // its clicked flag is.
        if (timeList.get(position).getIs_appoint()==1){
            convertView.setEnabled(false);
            holder.mAMony.setTextColor(Color.parseColor("#999999"));
            convertView.setBackgroundResource(R.drawable.bg_edittext_unclick);
        }else {
            convertView.setEnabled(true);
        if (timeList.get(position).isClicked()){
            convertView.setBackgroundResource(R.drawable.bg_edittext_focused);
            holder.mTimeSlok.setTextColor(Color.parseColor("#FFFFFF"));
            holder.licenseTv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mAMony.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mSubjectNameView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.person.setTextColor(Color.parseColor("#FFFFFF"));
            // A clicked row that is bound again is not appended again, so remove below drops it.
            if (!choosedTimes.contains(timeList.get(position))) {
                choosedTimes.add(timeList.get(position));
            }
        }else {

            convertView.setBackgroundResource(R.drawable.bg_edittext_normal);
            holder.mTimeSlok.setTextColor(Color.parseColor("#ff6A7283"));
            holder.mAMony.setTextColor(Color.parseColor("#EE5E2C"));
            holder.mSubjectNameView.setTextColor(Color.parseColor("#ff6A7283"));
            holder.person.setTextColor(Color.parseColor("#ff6A7283"));
            holder.licenseTv.setTextColor(Color.parseColor("#ff6A7283"));
            // remove compares by the element's equals and leaves the list unchanged when the row
            // was not in it.
            choosedTimes.remove(timeList.get(position));
        }
    }
        // Fires on every bind, including rows that did not change, so the listener can receive the
        // same selection many times while the list scrolls.
        if (mListener!=null){
             mListener.onDataback(choosedTimes);
        }

        return convertView;
    }


  /**
   * Drops a zero fraction. 12.0 passes num % 1.0 == 0 and gives 12 through the long cast, while
   * 12.5 fails the test and gives 12.5.
   */
  public static String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }


    class ViewHolder{
        TextView mTimeSlok;
        TextView mAMony;
        TextView mSubjectNameView;
        TextView person;
        TextView licenseTv;
    }



}
