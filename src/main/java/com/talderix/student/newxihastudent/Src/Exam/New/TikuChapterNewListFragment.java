/*
 * Lists the chapters of the current subject and starts a practice run for the tapped one.
 * getChapterlist loads the chapters for MyTikuNewInfo.currentItem into models, which the adapter
 * shows. It then groups the stored questions of the current car type and subject under each
 * chapter by text match. A tap passes the chapter as JSON to DoExerciseNewFragment if storage
 * permission is granted.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterNewDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterNewModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuChapterNewlistAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TikuChapterNewListFragment extends BasicFragment implements AdapterView.OnItemClickListener {

    private ListView listView ;
    /**
     * Backs the adapter directly; filling it and calling notifyDataSetChanged is what updates the
     * list.
     */
    private ArrayList<ChapterNewModel> models = new ArrayList<>() ;
    /**
     * One group per chapter, in the same order as models.
     */
    private ArrayList<TikuSpecialNewListModel> tikuSpecialNewListModels = new ArrayList<>() ;
    private TikuChapterNewlistAdapter tikuChapterlistAdapter ;
    private TikuSpecialNewListModel chapterGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("章节列表");
        View view = layoutView(R.layout.fragment_tiku_chapter_list);
        listView = (ListView) view.findViewById(R.id.listView) ;
        tikuChapterlistAdapter = new TikuChapterNewlistAdapter(getContext(), models) ;
        listView.setAdapter(tikuChapterlistAdapter);
        listView.setOnItemClickListener(this);

        getChapterlist();
        return view;
    }

    private void getChapterlist() {

        ChapterNewDao dao = new ChapterNewDao(getContext()) ;
        MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;

        // addAll appends to whatever models already holds.
        models.addAll(dao.queryByAll(info.currentItem));

        // 获取所有题库
        WebNoteDao webNoteDao = new WebNoteDao(getContext()) ;
        List<WebNoteModel> webNoteModels = webNoteDao.queryByAll(info.carType, info.currentItem, false);

        for (ChapterNewModel model : models ){
            chapterGroup = new TikuSpecialNewListModel();
            chapterGroup.tag = model.Str;
            for (WebNoteModel webNoteModel : webNoteModels){
                // Plain substring test. A question whose text contains several chapter strings
                // joins each of those groups, and a question that matches none joins no group.
                // Example: a chapter with Str "X" collects every question whose Question text
                // contains "X". The work grows as chapters times questions.
                if (webNoteModel.Question.contains(model.Str)){
                    chapterGroup.questionCategoryModelArrayList.add(webNoteModel);
                }
            }
            tikuSpecialNewListModels.add(chapterGroup);
        }
        // Only models feeds the adapter, so this refreshes the chapter rows.
        tikuChapterlistAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(ChapterModel event) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!hasStoragePermission()) {
            UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
            return;
        }
        // position indexes models directly, which works because the adapter was built on that same
        // list.
        ChapterNewModel model = models.get(position);
        Bundle bundle = new Bundle() ;
        // The chapter travels as JSON text from GsonUtil.Bean2Json under this key.
        bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(model));
        push(new DoExerciseNewFragment(), bundle);
    }

    public boolean hasStoragePermission() {
        // Same check as in Kemu1NewFragment: no prompt, and only PERMISSION_GRANTED returns true.
        int permission = getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
