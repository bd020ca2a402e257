/*
 * Receives SMS broadcasts and logs the action and the number of PDUs; onReceive reads no message
 * text and does not call smsListener.
 */
package com.tg.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tg.appcommon.android.TGLog;

/**
 * 短信接收
 */
public class SMSBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * 接收器日志
	 */
	public static final String LOG_TAG             = "SMSBroadcastReceiver";
	public static final  String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	public OnReceiveSMSListener smsListener;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		TGLog.d("action=" + action);
		// Any other action is only logged.
		if (SMS_RECEIVED_ACTION.equals(action))
		{
			Bundle bundle = intent.getExtras();
			// The code expects the intent to have extras.
			Object[] objArray = (Object[]) bundle.get("pdus");
			if (objArray != null)
			{
				TGLog.d("pdus=" + objArray.length);
			}
		}
	}

	/**
	 * The listener is only stored here; onReceive does not call it.
	 */
	public void setOnReceiveSMSListener(OnReceiveSMSListener listener)
	{
		this.smsListener = listener;
	}

	/**
	 * 接收短信的接口
	 */
	public interface OnReceiveSMSListener
	{
		/**
		 * 接收短信
		 *
		 * @param message 短信内容
		 */
		void onReceived(String message);
	}
}
