/*
 * Handles the Alipay result posted with what equal to SDK_PAY_FLAG. The map in msg.obj is wrapped
 * in AliPayResult, and only a status of "9000" calls the listener's paySuccess. Cancel, failure,
 * network-error and waiting codes reach branches that do nothing, and unknown codes are ignored as
 * well. A listener set after the message is handled misses that success.
 */
package com.cyvonia.elove.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvonia.elove.util.AliPayResult;

import java.util.Map;

public class AliPayHandler extends Handler {
	private static final int SDK_PAY_FLAG = 1;
	
	private static final String PAY_OK= "9000";
	private static final String PAY_NET_ERR= "6002";
	private static final String PAY_FAILED= "4000";
	private static final String PAY_CANCLE= "6001";
	private static final String PAY_WAIT_CONFIRM= "8000";
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SDK_PAY_FLAG: {
			@SuppressWarnings("unchecked")
			AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
			String resultInfo = payResult.getResult();// 同步返回需要验证的信息
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, PAY_OK)) {
				if(listener!=null){
					listener.paySuccess();
				}
			} else {
				// 取消、失败、网络异常和等待确认的状态均不做处理
				if (TextUtils.equals(resultStatus, PAY_CANCLE)) {
				}else if(TextUtils.equals(resultStatus, PAY_FAILED)){
				} else if (TextUtils.equals(resultStatus, PAY_NET_ERR)) {
				}else if (TextUtils.equals(resultStatus, PAY_WAIT_CONFIRM)) {
				}
			}
			break;
		}
		default:
			break;
		}
	}
	private PayResultListener listener;
	public interface PayResultListener{
		public void paySuccess();
	}
	public void setListener(PayResultListener listener) {
		this.listener = listener;
	}
	
	
	
}
