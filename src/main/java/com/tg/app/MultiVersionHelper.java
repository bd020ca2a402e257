/*
 * Opens and closes the login screens and, on sign-out, clears stored credentials and the session
 * token before sending the user back to login.
 */
package com.tg.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.login.activity.LaunchLoginActivity;
import com.tg.login.activity.LoginActivity;

public class MultiVersionHelper
{
	/***
	 *
	 * 输入账号密码 跳转入口
	 */
	public static void startLoginActivity(Context context)
	{
		TGLog.d("TG_", "context ==========" + context);
		Intent intent = new Intent(context, LoginActivity.class);
		// The activity is started from the application object rather than the passed context, so
		// NEW_TASK is required; CLEAR_TASK removes the existing task's screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		TGApplicationBase.getApplication().startActivity(intent);
	}

	/***
	 *
	 * 输入账号密码 跳转入口
	 */
	public static void startLoginActivity(Activity activity)
	{
		// A plain start that keeps the caller's back stack.
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/***
	 * 关闭登录界面
	 */
	public static void finishLoginActivity()
	{
		// Both login screens are closed by their simple class names.
		TGApplicationBase.getInstance().finishActivity(LoginActivity.class.getSimpleName());
		TGApplicationBase.getInstance().finishActivity(LaunchLoginActivity.class.getSimpleName());
	}

	public static void gotoLauncher(Activity activity)
	{

		// The password, user id, auto-login flag and token in all three stores are cleared before
		// login opens, so later requests no longer carry the old token.
		PreferenceUtil.setString(activity, "pre_user_password", "");
		PreferenceUtil.setInt(activity, "pre_user_id", 0);
		PreferenceUtil.setBoolean(activity, "pre_auto_login_type", false);

		HttpConfigurations.getInstance().setUserToken("");

		TGApplicationBase.getInstance().putGlobalObject("TGApp_token", "");
		PreferenceUtil.setString(
				TGApplicationBase.getApplication().getBaseContext(),
				"pre_token",
				""
		);

		TGLog.d("TG_", "gotoLauncher");
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// The calling activity is finished only after the login start has been issued.
		activity.finish();
	}
}
