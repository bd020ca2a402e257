package com.tg.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.tg.app.helper.ActivityHelper;

public class TGSdk
{
	public static final  String         LOG_TAG  = "TGSdkHelperTAG";
	public static final String         KEY_NAME = "name";
	public static final String         KEY_UUID = "uuid";
	public static final String         KEY_MSG  = "msg";
	public final        TGSdkHelper helper   = new TGSdkHelper();

	public static TGSdk getInstance()
	{
		return TGSdk.TGSdkHolder.getInstance3();
	}

	/**
	 * 初始化 TGSdkHelper
	 */
	public void initApp(Application application, TGNotifyListener listener, boolean isDebugMode)
	{
		this.helper.initApp(application, listener, isDebugMode);
		this.helper.addDoorBellMessage();
	}

	public void attachBaseContext(Context newBase)
	{
		MultiDex.install(newBase);
	}

	public String getAppId()
	{
		return helper.getAppId();
	}

	public String getToken()
	{
		return helper.getToken();
	}

	/**
	 * 配置初始化
	 *
	 * @param appId    第三方 app id
	 * @param token    默认token
	 * @param listener callback
	 */
	public void initSdk(String appId, String token, TGSdk.InitSdkListener listener)
	{
		String nickname = "";
		helper.checkToken(appId, token, nickname, listener);
	}

	/**
	 * 查询 Sdk 是否初始化
	 *
	 * @return 初始化状态
	 */
	public boolean isInitSdk()
	{
		return helper.isInitSdk();
	}

	/**
	 * 是否来自于第三方调用 app
	 *
	 * @return 是否来自于第三方调用 app
	 */
	public boolean isThirdPartyApp()
	{
		return helper.isThirdPartyApp();
	}

	/**
	 * 第三方app消息
	 *
	 * @param cmd     调用码
	 * @param message 消息内容
	 */
	@SuppressWarnings("unused")
	@Deprecated
	public void notifyThirdPartyApp(int cmd, String message)
	{
		helper.notifyThirdPartyApp(cmd, message);
	}

	/**
	 * 组建消息数据
	 *
	 * @param code      cmd
	 * @param message   msg
	 */
	public void notifyMessage(int code, String message)
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put(KEY_MSG, message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String msg = obj.toJSONString();
		getInstance().notifyThirdPartyApp(code, msg);
	}

	/**
	 * 设置界面方向发送变化处理
	 * @param context 当前context对象
	 **/
	public void onConfigurationChanged(Context context){
		if (helper!=null){
			helper.onConfigurationChanged(context);
		}
	}

	public interface InitSdkListener
	{

		/**
		 * 同步接口
		 * @param isSuccess          application 是否初始化成功
		 * @param errorCode         错误码
		 * @param message           行为描述
		 * */
		void onResult(boolean isSuccess, int errorCode, String message);
	}

	public interface TGNotifyListener
	{

		/**
		 * 相关消息通知 告知他 第三方做相关处理
		 * @param cmd     调用码
		 * @param json JSON体
		 */

		void onNotify(int cmd, String json);
	}

	public static class TGSdkHolder
	{
		public static final TGSdk INSTANCE = new TGSdk();

		public static TGSdk getInstance3()
		{
			return INSTANCE;
		}
	}

	/**
	 * 调用系统登录界面
	 *
	 * @param context 上下文
	 * @param listener 回调
	 */
	public void showLoginActivity(Context context, TGDevice.TGDeviceListener listener)
	{
		if (!TGSdk.getInstance().isInitSdk()) {
			if (listener != null) {
				listener.onResult(false, 1, "TGSdk::initSdk fail or no call");
			}
			return ;
		}
		ActivityHelper.startLoginActivity(context);
	}
}
