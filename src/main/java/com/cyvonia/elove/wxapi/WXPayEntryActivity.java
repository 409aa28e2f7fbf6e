/*
 * Receives WeChat Pay results: onCreate and onNewIntent pass the launching intent to IWXAPI, which
 * calls back onResp. On success it reaches other screens through their static instance fields. It
 * refreshes the order and activity-detail screens, closes the pay-type screen and refreshes or
 * reopens the order details. For a red-bean purchase it closes that screen and refreshes or opens
 * the red-bean lists. Every outcome ends with a toast and finish().
 */
package com.cyvonia.elove.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.EActDetailActivity2_0_3;
import com.cyvonia.elove.activity.MyRedbeanActivity;
import com.cyvonia.elove.activity.OrderDetailActivity254;
import com.cyvonia.elove.activity.OrderManagementActivity;
import com.cyvonia.elove.activity.PayForRedbeanActivity;
import com.cyvonia.elove.activity.RedbeanListActivity;
import com.cyvonia.elove.activity.WaitingAndSelectPayTypeActivity254;
import com.cyvonia.elove.util.JqStrUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // api is created here and reused by onNewIntent, which relies on onCreate having run
        // first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest result instead of the launching
		// one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		String result = null;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = getResources().getString(R.string.errcode_success);
			if (OrderManagementActivity.instance != null) {
				OrderManagementActivity.instance.refresh();
			}
			if (EActDetailActivity2_0_3.instance != null) {
				EActDetailActivity2_0_3.instance.refresh();
			}
			if (WaitingAndSelectPayTypeActivity254.instance != null) {
				WaitingAndSelectPayTypeActivity254.instance.finish();
			}

			/**
			 * 当前页面（订单立即支付页面）finish,查看订单页面
			 */
			if (WaitingAndSelectPayTypeActivity254.instance != null) {
				WaitingAndSelectPayTypeActivity254.instance.finish();
				/**
				 * 查看订单页面未finish,刷新订单详情页面
				 * 查看订单页面已经finish,重新打开查看订单页面
				 */
				if(OrderDetailActivity254.instance != null){
					OrderDetailActivity254.instance.refresh();
				}else{
					Intent intents = new Intent(this, OrderDetailActivity254.class);
					intents.putExtra("ordernum", WaitingAndSelectPayTypeActivity254.instance.ordernum);
					startActivity(intents);
				}
			}

			// Red-bean purchase path: finish the purchase screen, then refresh the list if it is
			// open or start it otherwise; MyRedbeanActivity is refreshed only if it is open.
			PayForRedbeanActivity activity = PayForRedbeanActivity.instance;
			if(activity!=null){
				activity.finish();
				if(RedbeanListActivity.instance!=null)RedbeanListActivity.instance.refresh();
				else if (RedbeanListActivity.instance == null) {
					Intent intent = new Intent(this, RedbeanListActivity.class);
					startActivity(intent);
				}

				if (MyRedbeanActivity.instance != null) MyRedbeanActivity.instance.refresh();


			}
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getResources().getString(R.string.errcode_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = getResources().getString(R.string.errcode_deny);
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "不支持哦";
			break;
		// The raw codes -1 and -3 get fixed messages of their own; any other code falls through to
		// the unknown-error text.
		case -1:
			result = "微信状态异常";
			break;
		case -3:
			result = "发送失败";
			break;
		default:
			result = getResources().getString(R.string.errcode_unknown);
			break;
		}
		
		// The toast uses the application context because finish() ends this activity right after.
		JqStrUtil.showToast(getApplicationContext(), result);
		finish();
	}
}
