/*
 * Pages like DoExerciseAdapter but over WebNoteModel entries: each page holds a ListView fed by a
 * TikuDetailNewAdapter for one note, and the page index is the note's index in the list.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import am.util.viewpager.adapter.RecyclePagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;

import java.util.List;

public class DoExerciseNewAdapter extends RecyclePagerAdapter<DoExerciseNewAdapter.MyPagerNewViewHolder> {

    private List<WebNoteModel> models;
    private Context context;

    public DoExerciseNewAdapter(Context context, List<WebNoteModel> models){
        this.context=context;
        this.models=models;
    }

    @Override
    public int getItemCount() {
        // A null list means an empty pager.
        return models==null? 0 : models.size();
    }

    @Override
    public MyPagerNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyPagerNewViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MyPagerNewViewHolder holder, int position) {
        holder.setData(models.get(position));
    }

    public class MyPagerNewViewHolder extends RecyclePagerAdapter.PagerViewHolder{

        private Context context;
        private ListView listView;

        MyPagerNewViewHolder(ViewGroup parent) {
            // Uses the same page layout as the question-based pager; attachToRoot is false because
            // the pager adds the view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclepager_doexercise, parent, false));
            context=parent.getContext();
            listView=itemView.findViewById(R.id.listView);
        }

        public void setData(WebNoteModel model){
            // Replacing the adapter on each bind keeps a recycled page from showing the previous
            // note.
            listView.setAdapter(new TikuDetailNewAdapter(context,model));
        }
    }
}
