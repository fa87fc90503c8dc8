/*
 * Blank activity that receives WeChat payment results. Both onCreate and onNewIntent pass the
 * incoming intent to an IWXAPI made with the app id, which calls onReq or onResp back on this
 * activity. For a pay response it logs the result, sends errCode to PayFragment's static handler,
 * and closes itself.
 */
package com.talderix.student.newxihastudent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.CommonClass.L;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // An empty view, so the activity shows nothing while it handles the callback.
        View view = new View(this);
        setContentView(view);

		api = WXAPIFactory.createWXAPI(this, ComValue.Wx_AppID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent returns the newest result rather than
		// the launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			L.i("微信支付结果:errStr = :" + resp.errStr + "errCode = "+ resp.errCode);
			Message msg1 = new Message();
			msg1.obj=resp.errStr;
			msg1.what=resp.errCode;
			// Only errCode reaches PayFragment, as the what of an empty message; the error text
			// appears only in the log line above.
			PayFragment.handler.sendEmptyMessage(resp.errCode);
	        // Closes only after a pay response; any other response type leaves the blank activity
	        // open.
	        finish();
		}
		
	}
}
