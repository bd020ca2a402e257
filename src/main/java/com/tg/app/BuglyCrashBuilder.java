/*
 * Configures and starts the Bugly crash reporter unless a stored preference turns it off. init
 * builds a BuglyBuilder with info-level logging and with debug mode following BuildConfig.DEBUG.
 * It installs a crash listener that writes the crash details to TGLog, flushes the log, and
 * returns the extra map from CrashReportExtraMessageBuilder as text. After starting Bugly it
 * attaches two user-data values.
 */
package com.tg.app;

import android.content.Context;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tg.appcommon.android.TGLog;
import com.tg.icam.appcommon.android.TGApplication;

public class BuglyCrashBuilder
{

	public static final String  PRE_APP_INIT_BUGLY = "pre_app_bugly_init";
	public static final String APP_ID             = "YOUR_BUGLY_APP_ID";
	public static final String APP_KEY            = "YOUR_BUGLY_APP_KEY";

	public static final String LOG_TAG = "BuglyCrashBuilder";

	public static void init(Context context)
	{
		// Reporting is skipped only when the preference has been stored as false.
		if (!isBuglyEnabled(context)) {return;}

		BuglyBuilder uriBuilder = new BuglyBuilder(APP_ID, APP_KEY);
		uriBuilder.logLevel = BuglyLogLevel.LEVEL_INFO;
		uriBuilder.debugMode = BuildConfig.DEBUG;
		// Stays empty if the package lookup fails; in that case it is only logged.
		String appVersionName = "";
		try {
			appVersionName =
					TGApplication.getApplication().getPackageManager().getPackageInfo(TGApplication.getApplication().getPackageName(), 0).versionName;
		} catch (Exception ignored) {
		}

		TGLog.i(LOG_TAG, "[APP-CRASH] appVersionName = " + appVersionName);
		uriBuilder.setCrashHandleListener(new CrashHandleListener() {

			@Override
			public void onCrashHandleStart(boolean isNativeCrashed)
			{
			}

			@Override
			public boolean onCrashHandleEnd(boolean isNativeCrashed)
			{
				return false;
			}

			@Override
			public String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime)
			{
				// These log lines are written while the crash is being handled, before the extra
				// message is built.
				TGLog.i(LOG_TAG, "[APP-CRASH] crashType = " + crashType);
				TGLog.i(LOG_TAG, "[APP-CRASH] nativeSiCode = " + nativeSiCode);
				TGLog.i(LOG_TAG, "[APP-CRASH] crashAddress = " + crashAddress);
				TGLog.i(LOG_TAG, "[APP-CRASH] errorStack = \n" + crashStack);
				// Flushes the lines above before the extra message is handed back.
				TGLog.flush(true);
				// This is the HashMap's toString, for example {user=..., gitVersion=...}; the key
				// order is not fixed.
				return CrashReportExtraMessageBuilder.get().toString();
			}

			@Override
			public byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime)
			{
				return new byte[0];
			}

			@Override
			public boolean onCrashSaving(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime,
					String userId, String deviceId, String crashUuid, String processName)
			{
				return false;
			}

		});

		// The putUserData calls come after init, once Bugly has been started.
		Bugly.init(context, uriBuilder);

		Bugly.putUserData(context, "gitVersion", CrashReportExtraMessageBuilder.gitVersion());
		Bugly.putUserData(context, "coreSdkVersion", "2025.0619.0711.21314");
	}

	public static boolean isBuglyEnabled(Context context)
	{
		// With no stored value, reporting is enabled.
		boolean init = PreferenceUtil.getBoolean(context, BuglyCrashBuilder.PRE_APP_INIT_BUGLY, true);
		TGLog.i(LOG_TAG, "[APP-CRASH] init = " + init);
		return init;
	}
}
