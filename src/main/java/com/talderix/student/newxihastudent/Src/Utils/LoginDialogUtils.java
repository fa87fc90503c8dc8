/*
 * Three static helpers each build and show a cancelable dialog with a confirm and a cancel button.
 * On confirm, the helper reads the fragment stack from the ApisTabActivity singleton and treats
 * its last entry as the visible screen. It pushes a new screen only when that entry has the
 * expected type: the login screen or the info screen from HomePageFragment, or the info screen
 * from MyFragment. If the entry has any other type, confirm just closes the dialog, exactly as
 * cancel does.
 */
package com.talderix.student.newxihastudent.Src.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;

import java.util.ArrayList;

public class LoginDialogUtils {

    /**
     * Asks a user who is not logged in to log in; confirm opens LoginByPasswordFragment on top of
     * the home page.
     */
    public static void showLoginDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("未登录");
        dialog.setMessage("您还未登录，请先登录后再操作");

        dialog.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<BasicFragment> fragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                // The last entry is the top of the stack; an empty stack gives index -1 and get
                // throws before the dialog is dismissed.
                Fragment selectedFragment = fragments.get(fragments.size()-1);
                // When another fragment type is on top, nothing is pushed and the dialog only
                // closes.
                if (selectedFragment instanceof HomePageFragment) {
                    ((HomePageFragment)selectedFragment).push(new LoginByPasswordFragment());
                }
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Lets the back key cancel the dialog with no navigation, just like the cancel button.
        dialog.setCancelable(true);
        dialog.create().show();
    }



    /**
     * Asks for real identity details; confirm opens MyInfoFragment, but only when the home page is
     * on top.
     */
    public static void showInfoDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("填写个人信息");
        dialog.setMessage("您还未填写真实身份信息，请先填写修改后再操作");

        dialog.setPositiveButton("去填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<BasicFragment> fragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                Fragment selectedFragment = fragments.get(fragments.size()-1);
                if (selectedFragment instanceof HomePageFragment) {
                    ((HomePageFragment)selectedFragment).push(new MyInfoFragment());
                }
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.create().show();
    }



    /**
     * Same text and buttons as showInfoDialog, but the push happens only when MyFragment is on
     * top, so it suits calls made from the profile tab.
     */
    public static void showInfoDialog2(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("填写个人信息");
        dialog.setMessage("您还未填写真实身份信息，请先填写修改后再操作");

        dialog.setPositiveButton("去填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<BasicFragment> fragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                Fragment selectedFragment = fragments.get(fragments.size()-1);
                if (selectedFragment instanceof MyFragment) {
                    ((MyFragment)selectedFragment).push(new MyInfoFragment());
                }
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.create().show();
    }

}
