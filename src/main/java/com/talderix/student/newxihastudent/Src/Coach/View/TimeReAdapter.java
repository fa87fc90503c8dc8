/*
 * Binds time-slot rows for a RecyclerArrayAdapter through RecordHolder, using the same layout and
 * text as TimeAdapter. Booked slots (is_appoint 1) are disabled and shown in white on the unclick
 * background. Picked slots use the focused background and are added to choosedTimes, and all
 * others use the normal background. The adapter also declares a selection callback, with a setter
 * that stores it in mListener.
 */
package com.talderix.student.newxihastudent.Src.Coach.View;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BaseViewHolder;
import com.talderix.student.newxihastudent.CommonClass.RecyclerArrayAdapter;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.AdVanceTimeList;

import java.util.ArrayList;

public class TimeReAdapter extends RecyclerArrayAdapter<AdVanceTimeList.DataBean.ListBean> {
    /**
     * Filled from RecordHolder.setData, which can reach it because RecordHolder is an inner class.
     * setData only ever adds to it.
     */
    private ArrayList<AdVanceTimeList.DataBean.ListBean> choosedTimes=new ArrayList<>();
    public TimeReAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a RecordHolder over time_item, so viewType is not consulted.
        return new TimeReAdapter.RecordHolder(parent, R.layout.time_item);
    }

    private class RecordHolder extends BaseViewHolder<AdVanceTimeList.DataBean.ListBean> {
        TextView mTimeSlok;
        TextView mAMony;
        TextView mSubjectNameView;
        TextView person;
        TextView licenseTv;
        RelativeLayout itemLayout;

        /**
         * Looks up the row views once per holder with the base class's $ helper. itemLayout is the
         * row container whose enabled state and background show the slot state.
         */
        private RecordHolder(ViewGroup parent, int res) {
            super(parent, res);
            mTimeSlok = $(R.id.tv_TimeSlok);
            mAMony = $(R.id.tv_AMoney);
            mSubjectNameView=$(R.id.tv_subjectname);
            person=$(R.id.person);
            licenseTv=$(R.id.tv_license);
            itemLayout=$(R.id.ll_order_item);
        }

        @Override
        public void setData(final AdVanceTimeList.DataBean.ListBean data) {
            // Text is set the same way in every state: 08:00 to 09:00 shows 08:00-09:00, and
            // license A123 shows A123/.
            mTimeSlok.setText(data.getStart_time()+"-"+data.getEnd_time());
            licenseTv.setText(data.getLicense_no()+"/");
            mSubjectNameView.setText(data.getSubjects());
            mAMony.setText("¥"+data.getPrice());
            // is_appoint 1 is checked first, so a booked slot is never styled or recorded as
            // picked, even when isClicked is true.
            if (data.getIs_appoint()==1){
                itemLayout.setEnabled(false);
                mAMony.setTextColor(Color.parseColor("#FFFFFF"));
                itemLayout.setBackgroundResource(R.drawable.bg_edittext_unclick);
                mSubjectNameView.setTextColor(Color.parseColor("#FFFFFF"));
                person.setTextColor(Color.parseColor("#FFFFFF"));
                mTimeSlok.setTextColor(Color.parseColor("#FFFFFF"));
                licenseTv.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                itemLayout.setEnabled(true);
            if (data.isClicked()){
                itemLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
                mTimeSlok.setTextColor(Color.parseColor("#FFFFFF"));
                licenseTv.setTextColor(Color.parseColor("#FFFFFF"));
                mAMony.setTextColor(Color.parseColor("#FFFFFF"));
                mSubjectNameView.setTextColor(Color.parseColor("#FFFFFF"));
                person.setTextColor(Color.parseColor("#FFFFFF"));
                // Appended on each bind where the row is both picked and bookable.
                choosedTimes.add(data);
            }else {
                itemLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
                mTimeSlok.setTextColor(Color.parseColor("#ff6A7283"));
                mAMony.setTextColor(Color.parseColor("#EE5E2C"));
                mSubjectNameView.setTextColor(Color.parseColor("#ff6A7283"));
                person.setTextColor(Color.parseColor("#ff6A7283"));
                licenseTv.setTextColor(Color.parseColor("#ff6A7283"));
            }
        }

        }
    }
 OnDatatransferListener mListener;
    public interface OnDatatransferListener {
        public void onDataback(ArrayList<AdVanceTimeList.DataBean.ListBean> choosedTimes);
    }
    public void setDatatransferListener(OnDatatransferListener listener) {
        this.mListener=listener;

    }

}
