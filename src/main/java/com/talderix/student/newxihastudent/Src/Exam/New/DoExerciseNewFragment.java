/*
 * Shows a question set as swipeable pages, with a grid picker for jumping to any question, and
 * fills it from a source chosen by the shared MyTikuNewInfo's currentExcise mode. onCreate loads
 * that info and registers for EventBus; handleDefaultStr turns the passed-in JSON into a chapter
 * or special-list model; bindView wires the views and calls initData, which fills questionModels
 * and then lets gettedQuestions count answers and restore the saved page. Answer events save to
 * WebNoteDao, update the counters and auto-advance, while page changes store the position for
 * order and chapter modes. In exam mode a 45-minute countdown runs, and either handing in or
 * timing out scores the paper, shows the result and uploads it.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuCompleteOneQuestion;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.Exam.View.DoExerciseNewAdapter;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuDetailNewQuestionsAdapter;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DoExerciseNewFragment extends BasicFragment {

    private ViewPager viewPager;
    /**
     * Both adapters are built on this same list instance, so it is filled in place with addAll and
     * only notify calls are needed to refresh the pages and the grid.
     */
    private List<WebNoteModel> questionModels = new ArrayList<>();
    private DoExerciseNewAdapter pageAdater;
    private TextView rightTv;
    private TextView wrongTv;
    /**
     * Running counts shown in the status bar: seeded from stored answers in gettedQuestions, then
     * raised once per answer event; jiaojuan does its own recount and does not read them.
     */
    private int wrongNum = 0;
    private int rightNum = 0;
    /**
     * 1-based number of the shown question; the list index is always currentItem - 1. Starting at
     * 1 lets the status bar read "1/N" before any page change fires.
     */
    private int currentItem = 1;

    private MyTikuNewInfo myTikuInfo;
    private ChapterModel chapterModel;
    private TikuSpecialNewListModel specialListModel;

    private GridView gridView;
    private TikuDetailNewQuestionsAdapter tikuDetailNewQuestionsAdapter;
    private FrameLayout questionChoiceFl;
    private ImageView zuotiIv;
    private TextView zuotiTv;
    private ImageView shoucangIv;
    private TextView shoucangTv;
    /**
     * Seconds left in the exam, lowered once per timer tick; uploadScore reports 45 * 60 -
     * countDown as the time used.
     */
    private int countDown;
    /**
     * Created only in exam mode, so it stays null in every other mode.
     */
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.myTikuInfo = ASManager.getASObject(MyTikuNewInfo.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A page closed without the exit prompt (e.g. the app closing) must not hand in later.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void handleDefaultStr() {
        super.handleDefaultStr();
        // Reloaded here because the mode must be known to decide which model type defaultStr
        // holds; only chapter and special modes parse it.
        myTikuInfo = ASManager.getASObject(MyTikuNewInfo.class);
        if (myTikuInfo.currentExcise.equals("chapter")){
            chapterModel = GsonUtil.Json2Bean(defaultStr, ChapterModel.class);
        }
        else if (myTikuInfo.currentExcise.equals("special")){
            specialListModel = GsonUtil.Json2Bean(defaultStr, TikuSpecialNewListModel.class);
        }
    }

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_doexercise);
        viewPager = view.findViewById(R.id.viewPager);
        rightTv = view.findViewById(R.id.selectTv);
        wrongTv = view.findViewById(R.id.wrongTv);
        zuotiIv = view.findViewById(R.id.zuotiIv);
        zuotiTv = view.findViewById(R.id.zuotiTv);
        shoucangIv = view.findViewById(R.id.shoucangIv);
        shoucangTv = view.findViewById(R.id.shoucangTv);

        gridView = view.findViewById(R.id.gridView);
        questionChoiceFl = view.findViewById(R.id.questionChoiceFl);
        zuotiIv.setOnClickListener(this);
        zuotiTv.setOnClickListener(this);
        shoucangTv.setOnClickListener(this);
        shoucangIv.setOnClickListener(this);
        questionChoiceFl.setOnClickListener(this);

        // The pager adapter shares questionModels, so page index and list index match.
        pageAdater = new DoExerciseNewAdapter(getContext(), questionModels);
        viewPager.setAdapter(pageAdater);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based, e.g. position 4 becomes question 5.
                currentItem = position + 1; //Page从0开始
                updateStatusBar();
                // In order mode the newest position is stored per subject, persisted through
                // ASManager and posted on EventBus; only KEMU1 and KEMU4 have a slot, so other
                // subjects save the info unchanged.
                if (myTikuInfo.currentExcise.equals("order")){
                    if (myTikuInfo.currentItem == TiKuDataNewTable.KEMU1){
                        myTikuInfo.kemu1Position = currentItem; //记录最新位置
                    }
                    else if (myTikuInfo.currentItem == TiKuDataNewTable.KEMU4){
                        myTikuInfo.kemu4Position = currentItem;
                    }
                    ASManager.saveObject(myTikuInfo);
                    EventBus.getDefault().post(myTikuInfo);
                }
                else if (myTikuInfo.currentExcise.equals("chapter")){
                    if (chapterModel != null){
                        chapterModel.position = currentItem; //记录最新位置
                        EventBus.getDefault().post(chapterModel);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tikuDetailNewQuestionsAdapter = new TikuDetailNewQuestionsAdapter(getContext(), questionModels);
        gridView.setAdapter(tikuDetailNewQuestionsAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid and pager share the list, so a grid position is also the page index.
                viewPager.setCurrentItem(position,true);
                questionChoice(false);
            }
        });

        // initData first sets the title to the mode name; in exam mode createCountdownLabel then
        // replaces it with the countdown text.
        initData();
        if (myTikuInfo.currentExcise.equals("exam")) {
            createCountdownLabel();
        }
        return view;
    }


    /**
     * Each mode string selects one query; a mode that matches none leaves the list empty and the
     * title blank. Chapter and special modes add nothing if handleDefaultStr left their model
     * null.
     */
    private void initData(){

        WebNoteDao webNoteDao = new WebNoteDao(getContext());
        String titleStr = "";

        if (myTikuInfo.currentExcise.equals("random")){
            titleStr = "随机练习";
            questionModels.addAll(webNoteDao.queryByAll(myTikuInfo.carType,myTikuInfo.currentItem,true));
        }
        else if (myTikuInfo.currentExcise.equals("special")){ //专项练习
            titleStr = "专项练习";
            // Special practice takes its questions from the parsed JSON rather than from the
            // database.
            if (specialListModel != null) questionModels.addAll(specialListModel.questionCategoryModelArrayList);
        }
        else if (myTikuInfo.currentExcise.equals("order")){ //顺序练习
            titleStr = "顺序练习";
            questionModels.addAll(webNoteDao.queryByAll(myTikuInfo.carType,myTikuInfo.currentItem,false));
        }
        else if (myTikuInfo.currentExcise.equals("chapter")){ //章节练习
            titleStr = "章节练习";
            if (chapterModel != null) questionModels.addAll(webNoteDao.queryByChapter(myTikuInfo.carType,myTikuInfo.currentItem,chapterModel.id));
        }
        else if (myTikuInfo.currentExcise.equals("wrong")){ //错题练习
            titleStr = "错题练习";
            questionModels.addAll(webNoteDao.queryByWrong(myTikuInfo.carType,myTikuInfo.currentItem));
        }
        else if (myTikuInfo.currentExcise.equals("favorite")){ //收藏练习
            titleStr = "我的收藏";
            questionModels.addAll(webNoteDao.queryByFavorite(myTikuInfo.carType,myTikuInfo.currentItem));
        }
        else if (myTikuInfo.currentExcise.equals("exam")){ //模拟考试
            titleStr = "模拟考试";
            questionModels.addAll(webNoteDao.queryByExam(myTikuInfo.carType,myTikuInfo.currentItem));
        }
        getTitleLabel().setText(titleStr);
        gettedQuestions();
    }

    /**
     * Equality with the true answer is checked first, so only a stored answer that differs from it
     * and is above 0 counts as wrong; answers of 0 or below that differ are left out of both
     * counts.
     */
    private void gettedQuestions(){
        pageAdater.notifyDataSetChanged();
        tikuDetailNewQuestionsAdapter.notifyDataSetChanged();
        for (WebNoteModel webNoteModel : questionModels){
            if (webNoteModel.my_answer == webNoteModel.getAnswerTrue()){
                rightNum ++;
            }
            else if (webNoteModel.my_answer > 0){
                wrongNum ++;
            }
        }
        updateStatusBar();
        // Saved positions are 1-based, so a kemu1Position of 12 opens page 11. When this changes
        // the page, onPageSelected runs and writes the same position back.
        if (myTikuInfo.currentExcise.equals("order")){ //顺序练习
            if (myTikuInfo.currentItem == TiKuDataNewTable.KEMU1){
                viewPager.setCurrentItem(myTikuInfo.kemu1Position - 1,true);  //Page下标从0开始
            }
            else if (myTikuInfo.currentItem == TiKuDataNewTable.KEMU4){
                viewPager.setCurrentItem(myTikuInfo.kemu4Position - 1,true);
            }
        }
    }

    /**
     * Reads my_answer from the current page's model without setting it here, so the answered
     * question must be the one on screen when the event arrives.
     */
    @Subscribe
    public void onEvent(TikuCompleteOneQuestion event) {
        WebNoteModel currentWebNoteModel = questionModels.get(currentItem - 1); //Page下标从0开始
        new WebNoteDao(getContext()).updateMyAnswer(currentWebNoteModel);  //保存答案信息
        pageAdater.notifyDataSetChanged(); //刷新数据
        if (currentWebNoteModel.getAnswerTrue() == currentWebNoteModel.my_answer){ //做对
            // The advance uses currentItem directly because the 1-based number of this question is
            // the 0-based index of the next one, e.g. on question 3 it opens page index 3,
            // question 4; the last question stays put. The 600 ms delay leaves the answer visible
            // before moving.
            if (currentItem < questionModels.size()) { //还没做到最后一题
                //Page下标从0开始
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        viewPager.setCurrentItem(currentItem,true);
                    }
                }, 600);
            }
            rightNum ++;
        }
        else {
            wrongNum ++;
        }
        updateStatusBar();
        tikuDetailNewQuestionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The same pair of views acts as hand-in in exam mode and as a favorite toggle otherwise;
        // the picker frame itself closes the picker when tapped.
        if (v == zuotiIv || v == zuotiTv){
            questionChoice(true);
        }
        else if (v == shoucangIv || v == shoucangTv){
            // Guards the currentItem - 1 lookup below, which would fail on an empty list.
            if (questionModels.size() <= 0) return;
            if (myTikuInfo.currentExcise.equals("exam")){
                final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
                dialog.setDialogContent("是否交卷");
                dialog.setLeftBtnText("取消");
                dialog.setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnText("确定");
                dialog.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        jiaojuan();
                    }
                });
                dialog.show();
            }
            else {
                WebNoteModel currentWebNoteModel = questionModels.get(currentItem - 1); //Page下标从0开始
                // Any positive favorite value becomes 0 and anything else becomes 1; the change is
                // written to the database and then updateStatusBar redraws the icon.
                if (currentWebNoteModel.favorite > 0){
                    currentWebNoteModel.favorite = 0;
                }
                else {
                    currentWebNoteModel.favorite = 1;
                }
                pageAdater.notifyDataSetChanged(); //刷新数据
                new WebNoteDao(getContext()).updateMyFavorite(currentWebNoteModel);  //本地数据修改
                updateStatusBar();
            }
        }
        else if (v == questionChoiceFl){
            questionChoice(false);
        }
    }

    /**
     * Called after every page change, answer and toggle so the counters, "current/total" text and
     * the favorite icon follow the shown question.
     */
    private void updateStatusBar(){
        rightTv.setText(String.valueOf(rightNum));
        wrongTv.setText(String.valueOf(wrongNum));
        zuotiTv.setText(currentItem + "/" + questionModels.size());
        // Exam mode always shows the hand-in icon instead of a favorite state.
        if (myTikuInfo.currentExcise.equals("exam")){
            shoucangIv.setImageResource(R.mipmap.tiku_jiaojuan);
            shoucangTv.setText("交卷");
        }
        else {
            // With no questions the favorite icon keeps whatever it showed before.
            if (questionModels.size() > 0) {
                if (questionModels.get(currentItem - 1).favorite > 0) {
                    shoucangIv.setImageResource(R.mipmap.tiku_shoucang);
                    shoucangTv.setText("收藏");
                } else {
                    shoucangIv.setImageResource(R.mipmap.tiku_weishoucang);
                    shoucangTv.setText("收藏");
                }
            }
        }
    }

    /**
     * true shows the question picker overlay, false hides it.
     */
    private void questionChoice(boolean isShow){
        questionChoiceFl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pop() {
        // Exam mode asks before leaving; confirming calls the base pop directly so this override,
        // and its prompt, is not entered again, then stops the countdown.
        if (myTikuInfo.currentExcise.equals("exam")){
            final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
            dialog.setDialogContent("是否退出考试");
            dialog.setLeftBtnText("取消");
            dialog.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtnText("确定");
            dialog.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DoExerciseNewFragment.super.pop();
                    timer.cancel();
                }
            });
            dialog.show();
        }
        else {
            super.pop();
        }
    }

    /**
     * The label and the timer both start at 2700 seconds, shown as "45:00"; after one tick
     * countDown is 2699 and the label reads "44:59".
     */
    private void createCountdownLabel(){
        countDown = 45 * 60; //倒计时45分钟
        getTitleLabel().setVisibility(View.VISIBLE);
        getTitleLabel().setText("倒计时" + String.format("%02d:%02d", countDown / 60, countDown % 60));

        //设置倒计时总时长为45分钟，每1秒回调一次方法
        timer = new CountDownTimer(45 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // countDown counts delivered ticks rather than being derived from
                // millisUntilFinished.
                countDown -= 1;
                getTitleLabel().setText("倒计时" + String.format("%02d:%02d", countDown / 60, countDown % 60));
            }

            @Override
            public void onFinish() {
                // Running out of time hands the paper in without asking.
                jiaojuan();
            }

        }.start(); //开始倒计时
    }

    /**
     * Recounts from the question models instead of using rightNum and wrongNum, skipping answers
     * of 0 or below as unanswered.
     */
    private void jiaojuan(){
        if (timer != null) timer.cancel(); //交卷后停止倒计时
        int num = questionModels.size();
        // For example 100 questions with 92 right and 5 wrong score 92 and leave 3 undone; 50
        // questions with 46 right also score 92. A score of 90 or more passes.
        int point = num == 100 ? 1 : 2; //100道题答对一题1分，否则答对一题2分
        int right = 0;
        int wrong = 0;
        for (WebNoteModel webNoteModel : questionModels){
            if (webNoteModel.my_answer <= 0) continue;
            if (webNoteModel.my_answer == webNoteModel.getAnswerTrue()){
                right ++;
            }
            else {
                wrong ++;
            }
        }
        int score = right * point;
        int wudati = num - right - wrong;
        String resultStr = score >= 90 ? "成绩合格" : "成绩不合格";
        String contentStr = String.format("%s\n剩余未做%d题\n当前考试得分%d分", resultStr, wudati, score);
        final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
        dialog.setDialogContent(contentStr);
        dialog.setLeftBtnText("取消");
        dialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hiding the left button leaves only the confirm button, which closes the page through the
        // base pop and so skips the exit prompt.
        dialog.getBtnLeft().setVisibility(View.GONE);
        dialog.setRightBtnText("确定");
        dialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DoExerciseNewFragment.super.pop();
            }
        });
        dialog.show();
        // The upload starts as soon as the result dialog is shown, without waiting for the user to
        // confirm.
        uploadScore(score);
    }

    private void uploadScore(int score){ //上传成绩
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token",User.getToekn());
        paramsMap.put("car_type",myTikuInfo.carType);
        paramsMap.put("course",myTikuInfo.currentItem);
        paramsMap.put("score",score);
        // Elapsed seconds, e.g. handing in with 1500 seconds left reports 1200. The callback below
        // ignores the response, so a failed upload is not retried or shown.
        paramsMap.put("total_time",45 * 60 - countDown);

        paramsMap.put("os",  "android");
        HttpUtil.get(NetInterface.uploadScore(),paramsMap, new HttpJsonCallBack(){
            @Override
            public void onComplete(int status, JSONObject jsonObject, String msg) {

            }
        });
    }

}
