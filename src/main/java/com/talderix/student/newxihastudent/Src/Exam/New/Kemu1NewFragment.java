/*
 * Shows the menu screen for one exam subject and routes each tap to a practice, exam or web
 * screen. The subject number comes from the fragment arguments in onCreate. The question-bank
 * settings come from the MyTikuNewInfo object returned by ASManager.getASObject. Practice taps
 * write currentItem, and usually currentExcise, onto that object before pushing the next fragment
 * through ApisTabActivity.push, so the values are already in place when that screen opens. The
 * sequential-practice label is rebuilt when the view is created, and again whenever a
 * MyTikuNewInfo is posted on the default EventBus, as happens after a car type is confirmed.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Exam.Fragment.DoExerciseFragment;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Kemu1NewFragment extends Fragment implements View.OnClickListener {

    /**
     * Subject number used by every query, URL and progress field below; stays KEMU1 unless the
     * arguments carry TikuItemKey.
     */
    private  int item = TiKuDataNewTable.KEMU1;

    private View rootView;
    private TextView kaoguiIv ;
    private TextView jiqiaoIv ;
    private TextView suijilianxiTv ;
    private TextView zhuanxianglianxiTv ;
    private TextView cuotishoucangTv ;
    private TextView zhangjielianxiTv ;
    /**
     * The image, not shunxulianxiTv, is the tap target for sequential practice; the text view only
     * shows the progress label.
     */
    private ImageView shunxulianxiIv ;
    private TextView shunxulianxiTv ;
    private TextView chengjipaihangTv ;
    private TextView kaoqianchongciTv ;
    private TextView kaoshijiluTv ;
    private TextView yuyuekaoshiTv ;
    private ImageView monikaoshiIv ;
    private ImageView bannerIv ;
    private ImageView barIv ;

    public Kemu1NewFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without TikuItemKey also falls back to KEMU1.
            item = bundle.getInt(TiKuDataNewTable.TikuItemKey, TiKuDataNewTable.KEMU1);
        }
        // Registered here and unregistered in onDestroy, so the bus stops calling onEvent and
        // drops its reference once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_kemu1, container, false);

         kaoguiIv = (TextView) rootView.findViewById(R.id.kaoguiIv) ;
         jiqiaoIv = (TextView) rootView.findViewById(R.id.jiqiaoIv) ;
         suijilianxiTv = (TextView) rootView.findViewById(R.id.suijilianxiTv) ;
         zhuanxianglianxiTv = (TextView) rootView.findViewById(R.id.zhuanxianglianxiTv) ;
         cuotishoucangTv = (TextView) rootView.findViewById(R.id.cuotishoucangTv) ;
         zhangjielianxiTv = (TextView) rootView.findViewById(R.id.zhangjielianxiTv) ;
         shunxulianxiIv = (ImageView) rootView.findViewById(R.id.shunxulianxiIv) ;
         shunxulianxiTv = (TextView) rootView.findViewById(R.id.shunxulianxiTv) ;
         chengjipaihangTv = (TextView) rootView.findViewById(R.id.chengjipaihangTv) ;
         kaoqianchongciTv = (TextView) rootView.findViewById(R.id.kaoqianchongciTv) ;
         kaoshijiluTv = (TextView) rootView.findViewById(R.id.kaoshijiluTv) ;
         yuyuekaoshiTv = (TextView) rootView.findViewById(R.id.yuyuekaoshiTv) ;
         monikaoshiIv = (ImageView) rootView.findViewById(R.id.monikaoshiIv) ;
         bannerIv = (ImageView) rootView.findViewById(R.id.bannerIv) ;
        barIv = (ImageView) rootView.findViewById(R.id.barIv) ;

        // shunxulianxiTv, bannerIv and barIv get no listener, so taps on them do nothing.
        kaoguiIv.setOnClickListener(this);
        jiqiaoIv.setOnClickListener(this);
        suijilianxiTv.setOnClickListener(this);
        zhuanxianglianxiTv.setOnClickListener(this);
        cuotishoucangTv.setOnClickListener(this);
        zhangjielianxiTv.setOnClickListener(this);
        shunxulianxiIv.setOnClickListener(this);
        chengjipaihangTv.setOnClickListener(this);
        kaoqianchongciTv.setOnClickListener(this);
        kaoshijiluTv.setOnClickListener(this);
        yuyuekaoshiTv.setOnClickListener(this);
        monikaoshiIv.setOnClickListener(this);

        // Only subject 4 swaps the top bar image; every other subject keeps the one set in the
        // layout.
        if (item == TiKuDataNewTable.KEMU4){
            barIv.setImageResource(R.mipmap.kesibar);
        }

        // Fills the progress label straight away, so it is correct before any event arrives.
        checkQuestionNum() ;
        return rootView ;
    }

    @Subscribe
    public void onEvent(MyTikuNewInfo event) {
        checkQuestionNum() ;
    }

    @Override
    public void onClick(View v) {
        // Both tabs open the same web page. Parameter f is 1 for kaoguiIv and 2 for jiqiaoIv, and
        // the subject and the stored car type are added.
        if (v == kaoguiIv || v == jiqiaoIv ) {
            // 考规、技巧
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            String url = "http://m.exam-app.example:8001/jiakaotiku/article?cl=ios&st="+this.item+"&lt="+info.carType+"&f=" + (v == kaoguiIv ? "1" : "2") ;
            Bundle bundle = new Bundle() ;
            bundle.putString("WebFragment.Url", url);
            ApisTabActivity.push(new WebFragment(), bundle);
        }else if (v == suijilianxiTv) {
            // Answering screens are gated on the storage permission. The check only reports it and
            // shows a toast; it never asks the user for it. Web-page taps are not gated.
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 随机练习
           MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
           // Set before push so the values are already on the object when the next fragment is
           // created; saveObject is not called here.
           info.currentItem = item ;
           info.currentExcise = TiKuDataNewTable.RANDOM ;
            ApisTabActivity.push(new DoExerciseNewFragment(), null) ;
        } else if(v == zhuanxianglianxiTv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 专项练习
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            info.currentItem = item ;
            info.currentExcise = TiKuDataNewTable.SPECIAL ;
            ApisTabActivity.push(new TikuSpecialNewListFragment(), null);
        } else if(v == cuotishoucangTv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 错题收藏
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            // Leaves currentExcise at whatever the last practice mode set.
            info.currentItem = item ;
            ApisTabActivity.push(new TikuWrongSelectNewFragment(), null);
        } else if(v == zhangjielianxiTv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 章节练习
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            info.currentItem = item ;
            info.currentExcise = TiKuDataNewTable.CHAPTER ;
            ApisTabActivity.push(new TikuChapterNewListFragment(), null);
        } else if(v == shunxulianxiIv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 顺序练习
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            info.currentItem = item ;
            info.currentExcise = TiKuDataNewTable.ORDER ;
            ApisTabActivity.push(new DoExerciseNewFragment(), null) ;
        } else if(v == chengjipaihangTv) {
            //  成绩排行
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            // Adds the user token and the current time in milliseconds, so each tap yields a
            // different address; %s prints the int item as decimal text.
            String url = String.format("https://m.exam-app.example:8001/jiakaotiku/home/rank?st=%s&lt=%s&cl=ios&token=%s&t=%d",  this.item, info.carType, User.getToekn(), System.currentTimeMillis()) ;
            Bundle bundle = new Bundle() ;
            bundle.putString("WebFragment.Url", url);
            ApisTabActivity.push(new WebFragment(), bundle);
        } else if(v == kaoqianchongciTv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 考前冲刺
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            info.currentItem = item ;
            info.currentExcise = TiKuDataNewTable.EXAM ;
            // Pushes DoExerciseFragment from the Exam.Fragment package with mode EXAM.
            ApisTabActivity.push(new DoExerciseFragment(), null) ;
        } else if(v == kaoshijiluTv) {
            //  考试记录
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            String url = String.format("https://m.exam-app.example:8001/jiakaotiku/home/record?st=%s&lt=%s&cl=ios&token=%s&t=%d",  this.item, info.carType, User.getToekn(), System.currentTimeMillis()) ;
            Bundle bundle = new Bundle() ;
            bundle.putString("WebFragment.Url", url);
            ApisTabActivity.push(new WebFragment(), bundle);
        } else if(v == yuyuekaoshiTv) {
            Bundle bundle = new Bundle() ;
            // Fixed page, independent of item and car type, and not gated on storage permission.
            bundle.putString("WebFragment.Url", "http://www.122.gov.cn/m/map/select");
            ApisTabActivity.push(new WebFragment(), bundle);
        } else if(v == monikaoshiIv) {
            if (!hasStoragePermission()) {
                UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
                return;
            }
            // 模拟考试
            MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
            info.currentItem = item ;
            info.currentExcise = TiKuDataNewTable.EXAM ;
            ApisTabActivity.push(new DoExerciseNewFragment(), null) ;
        }
    }

    /**
     * Builds the label as progress over total. Progress is kemu1Position for subject 1 and
     * kemu4Position for any other subject. Total is the WebNoteDao count for the stored car type
     * and this subject. Example: item 4, kemu4Position 12 and a count of 500 give "顺序练习\n12/500".
     */
    private void checkQuestionNum() {

        MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class);
        String str = "顺序练习\n" + (item == TiKuDataNewTable.KEMU1 ? info.kemu1Position : info.kemu4Position)
                + "/" + new WebNoteDao(getContext()).queryByTypeAndCourseCount(info.carType, item);
        shunxulianxiTv.setText(str);
    }

    public boolean hasStoragePermission() {
        // Checks the permission held by this process or its caller without prompting; only
        // PERMISSION_GRANTED counts as true.
        int permission = getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
