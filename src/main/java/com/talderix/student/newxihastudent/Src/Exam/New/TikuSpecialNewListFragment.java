/*
 * Builds a grid of special-topic groups from the points and web notes that both DAOs return for
 * the current carType and currentItem. Each note is filed under every point whose name contains
 * one of the note's comma-separated moretypes tokens. The adapter is bound to the models list
 * itself, so getSpecialList fills that list in place and then notifies the adapter. Tapping a cell
 * sets the mode to "special" and opens DoExerciseNewFragment with that group as JSON.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.PointDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.PointModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuSpecialNewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TikuSpecialNewListFragment  extends BasicFragment implements AdapterView.OnItemClickListener{

    private GridView gridView;

    /**
     * Shared with the adapter by reference and appended once per point in the DAO's order, so a
     * grid position is also an index here.
     */
    private ArrayList<TikuSpecialNewListModel> models=new ArrayList<>();
    private TikuSpecialNewListAdapter tikuSpeciallistAdapter;

    @Override
    public View bindView() {
        View view=layoutView(R.layout.fragment_tiku_special_list);

        gridView=view.findViewById(R.id.gridView);
        tikuSpeciallistAdapter=new TikuSpecialNewListAdapter(getContext(),models);
        gridView.setAdapter(tikuSpeciallistAdapter);

        gridView.setOnItemClickListener(this);
        // Must run after the adapter exists, because getSpecialList ends by calling
        // notifyDataSetChanged on it.
        getSpecialList();
        return view;
    }


    private void getSpecialList(){

        PointDao pointDao=new PointDao(getContext());
        WebNoteDao webNoteDao=new WebNoteDao(getContext());

        // Both DAO queries are keyed by carType and currentItem read from this object.
        MyTikuNewInfo tikuInfo=ASManager.getASObject(MyTikuNewInfo.class);

        List<PointModel> pointModels=pointDao.queryByAll(tikuInfo.carType,tikuInfo.currentItem);
        List<WebNoteModel> webNoteModels=webNoteDao.queryByAll(tikuInfo.carType,tikuInfo.currentItem,false);

        for(PointModel pointModel:pointModels){
            TikuSpecialNewListModel specialModel=new TikuSpecialNewListModel();
            specialModel.tag=pointModel.name;

            // A note can join several points, and can be added to one point more than once: with
            // the name "ab" and moretypes "a,b" it is added twice.
            for(WebNoteModel webNoteModel:webNoteModels){
                if(!webNoteModel.moretypes.isEmpty()) {
                    String[] specials = webNoteModel.moretypes.split(",");
                    for (String special : specials) {
                        // Empty tokens, such as the middle one in "a,,b", are skipped, since every
                        // name contains the empty string and would match.
                        if(!special.equals("")) {
                            if (pointModel.name.contains(special))
                                specialModel.questionCategoryModelArrayList.add(webNoteModel);
                        }
                    }
                }
            }

            models.add(specialModel);
        }
        tikuSpeciallistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mode is written before the push, while the group itself travels in the bundle.
        ASManager.getASObject(MyTikuNewInfo.class).currentExcise="special";
        TikuSpecialNewListModel specialModel=models.get(position);
        Bundle bundle=new Bundle();
        // The JSON carries the tag and every note matched to it.
        bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(specialModel));
        push(new DoExerciseNewFragment(),bundle);
    }
}
