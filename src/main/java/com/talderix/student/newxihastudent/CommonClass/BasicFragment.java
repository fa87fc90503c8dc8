/*
 * Base fragment for tabbed screens. It inflates a shared frame with a navigation bar and puts the
 * subclass's content view inside it. Push, pop and popToFragment keep a per-tab fragment list,
 * held by the tab activity singleton, in step with the fragment manager back stack. On each
 * resume, the length of that list decides whether the back button or the tab bar shows. It also
 * owns at most one loading dialog at a time.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;

import java.util.ArrayList;

public class BasicFragment extends Fragment implements View.OnClickListener{

    public final static String DefaultKey = "Fragment Bundle DefaultKey";
    public final static String DefaultStrKey = "Fragment Bundle DefaultStrKey";
    /**
     * Set from the arguments in onCreate; it stays empty when there are no arguments or the key is
     * missing.
     */
    public String defaultStr = "";

    private View rootView;
    private ViewGroup container;
    private View leftBtn;
    private TextView rightBtn;
    private TextView titleLabel;
    private FrameLayout navigationBar;


    public View getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(View leftBtn) {
        this.leftBtn = leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(TextView rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setTitleLabel(TextView titleLabel) {
        this.titleLabel = titleLabel;
    }

    public TextView getTitleLabel() {
        return titleLabel;
    }

    public FrameLayout getNavigationBar() {
        return navigationBar;
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (null!=bundle){
           defaultStr=bundle.getString(DefaultStrKey,"");
            // The hook runs only for a non-empty string, so subclasses never see the empty
            // default.
            if (defaultStr.length()>0){
                handleDefaultStr();
            }
        }


        // Retaining the instance keeps the cached root view and fields across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and returned again on later calls, so the navigation
        // views and the stored container come from the first call.
        if (null==rootView){
            this.container=container;

            rootView=inflater.inflate(R.layout.fragment_basic,container,false);

            leftBtn=rootView.findViewById(R.id.leftBtn);
            titleLabel=(TextView)rootView.findViewById(R.id.titleLabel);
            rightBtn=(TextView)rootView.findViewById(R.id.rightBtn);
            navigationBar=(FrameLayout)rootView.findViewById(R.id.navigationBar);

            // Subclasses supply their content here; when they return null, the content frame stays
            // empty.
            View view=bindView();
            if (null!=view){
                FrameLayout frameLayout=(FrameLayout)rootView.findViewById(R.id.viewPart);
                frameLayout.addView(view);
            }

            leftBtn.setOnClickListener(this);
            rightBtn.setOnClickListener(this);
        }


        return rootView;
    }

    public View bindView(){
        return null;
    }

    @Override
    public void onClick(View v) {

        UIHelper.hideKeyboard(getActivity());

        // Clicks are matched by view identity, so only the cached left and right buttons react.
        if (v==leftBtn){
            pop();
        }else if (v==rightBtn){
            rightBtnClick();
        }

    }

    public void rightBtnClick(){

    }

    @Override
    public void onResume() {
        super.onResume();
        toolBarCategory();
    }

    /**
     * With a null parent, the root layout params of the inflated resource are not applied.
     */
    public View layoutView(int res){

      return  LayoutInflater.from(getContext()).inflate(res,null);

    }

    public void setNavigationBarVisible(int visibility) {
        navigationBar.setVisibility(visibility);
    }

    public void push(BasicFragment fragment){
      push(fragment,null);
    }

    /**
     * The fragment is added to the current tab's list before the transaction, so the list length
     * counts it by the next resume. The arguments must be set before commit.
     */
    public void push(BasicFragment fragment,Bundle bundle){

        ApisTabActivity activity=ApisTabActivity.shareInstance();
        int index=activity.getCurrentIndex();
        ArrayList<BasicFragment> fragmentArrayList=activity.getTabFragmentArray().get(index);
        fragmentArrayList.add(fragment);

        if (null!=bundle){
            fragment.setArguments(bundle);
        }

        // Adding the transaction to the back stack lets pop reverse it with popBackStack. The push
        // animation plays on enter and the pop animation on exit when popped.
        FragmentManager manager=getFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.transition.fragment_push_animation,0,0,R.transition.fragment_pop_animation)
                .replace(R.id.fragmentGrounp,fragment);

        transaction.commit();
    }

    public void pop(){
        ApisTabActivity activity=ApisTabActivity.shareInstance();
        int index=activity.getCurrentIndex();
        ArrayList<BasicFragment> fragmentArrayList=activity.getTabFragmentArray().get(index);
        // The root fragment of a tab is never popped. Removing it from the list and popping the
        // back stack go together, so both stay the same length.
        if (fragmentArrayList.size()>1){
            fragmentArrayList.remove(this);
            FragmentManager manager=getFragmentManager();
            manager.popBackStack();
        }
    }

    public static void popToFragment(BasicFragment toFragment){

        if (null==toFragment)
            return;



        ArrayList<BasicFragment> fragmentArrayList=ApisTabActivity.shareInstance().getCurrentFragmentStack();
        // Example: with a stack of 4 and the target at index 1, popCount is 4 - 1 - 1 = 2, so two
        // back presses are scheduled.
        int toIndex=fragmentArrayList.indexOf(toFragment);

        int popCount=fragmentArrayList.size()-toIndex-1;

        // A target already on top gives 0, so nothing happens.
        if (popCount<=0){
            return;
        }

        final int delay=10;

        // each pop is a simulated back key press, staggered so they run one after another
        for (int i=popCount;i>0;i--){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApisTabActivity.shareInstance().onKeyDown(KeyEvent.KEYCODE_BACK,null);
                }
            },i*delay);
        }

    }

    public void handleDefaultStr(){}

    /**
     * Called on every resume: with more than one fragment in the tab, the back button shows and
     * the tab bar hides. Otherwise the back button is made invisible but keeps its space, and the
     * tab bar shows.
     */
    private void toolBarCategory(){
        ApisTabActivity activity=ApisTabActivity.shareInstance();
        int index=activity.getCurrentIndex();
        ArrayList<BasicFragment> fragmentArrayList=activity.getTabFragmentArray().get(index);

        if (fragmentArrayList.size()>1){
            leftBtn.setVisibility(View.VISIBLE);
            activity.getTabBar().setVisibility(View.GONE);
        }
        else {
            leftBtn.setVisibility(View.INVISIBLE);
            activity.getTabBar().setVisibility(View.VISIBLE);
        }

    }


    private Dialog progressdialog=null;

    public void startProgress(String title,int type){
        // A dialog still showing is closed first, else nothing could dismiss it.
        stopProgress();
        progressdialog=UIHelper.createLoadingDialog(getContext(),title,type);
        progressdialog.show();
    }

    public void stopProgress(){
        if (null!=progressdialog&&progressdialog.isShowing()){
            progressdialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next start always
        // makes a new one.
        progressdialog=null;
    }

}
