/*
 * Shows a QR image that depends on the signed-in user's token. checkLoginStatus runs on every
 * resume and on each tap of the refresh area. Without a login it shows a dialog that either leaves
 * the screen or pushes the password login screen. With a login it dismisses any earlier dialog and
 * downloads the image on a new thread, then posts the bitmap or a failure toast back to the UI
 * thread.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.L;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.chromium.base.ThreadUtils;

public class CodeFragment extends BasicFragment {
    private RelativeLayout refreshRl;
    private ImageView qrIv;
    /**
     * Kept as a field so the button listeners and a later successful check can dismiss it; each
     * logged-out check creates a new dialog.
     */
    private CommonCustomDialog dialog;

    public CodeFragment() {
    }

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_code);
        getTitleLabel().setText("电子教练二维码");
        refreshRl = (RelativeLayout) view.findViewById(R.id.refreshRl);
        qrIv = (ImageView) view.findViewById(R.id.qrIv);
        refreshRl.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume means that returning from the login screen loads the image once
        // the user is signed in.
        checkLoginStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == refreshRl) {
            checkLoginStatus();
        }
    }

    private void checkLoginStatus() {
        if (!User.isLogin()) {
            dialog = new CommonCustomDialog(getContext());
            dialog.setDialogContent("尚未登陆，需要登录后获取");
            dialog.setLeftBtnText("暂不考虑");
            dialog.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    pop();
                }
            });
            dialog.setRightBtnText("去登陆");
            dialog.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    push(new LoginByPasswordFragment());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Closes any dialog left from an earlier logged-out check before loading.
            if (dialog != null) {
                dialog.dismiss();
            }
            getQr();
        }
    }

    // Downloads the QR image for the current token on a worker thread
    private void getQr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is URL-encoded before it is placed into the address built by
                    // NetInterface.getQr.
                    String token = URLEncoder.encode(User.getToekn(), "UTF-8");
                    URL url = new URL(NetInterface.getQr(token));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 5000 ms, so a stalled connect or read ends in the catch
                    // block after about five seconds.
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("charset", "UTF-8");
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    // Only HTTP 200 leads to an image; any other status code shows a toast.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // If the bytes cannot be decoded, decodeStream returns null and the image
                        // view is cleared.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // Views may only be touched on the UI thread, so the bitmap is handed over
                        // through runOnUiThread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrIv.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIHelper.ToastMessage(getActivity(),"二维码获取失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    L.i("出现异常");
                }
            }
        }).start();
    }
}
