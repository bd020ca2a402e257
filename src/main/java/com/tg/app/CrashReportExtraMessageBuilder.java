/*
 * Gathers the stored account name and the git commit version from the app's manifest meta-data for
 * crash reports.
 */
package com.tg.app;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGApplicationBase;

import java.util.HashMap;
import java.util.Map;

public class CrashReportExtraMessageBuilder
{
	public static final String LOG_TAG = "Crash-Report-Extra";

	public static Map<String, String> get()
	{
		Map<String, String> map = new HashMap<>();
		// Any failure is logged, and the map is returned with whatever was put in before the
		// error, possibly empty.
		try {
			Log.i(LOG_TAG, "get: ...");
			String appName = PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "pre_username");
			Log.i(LOG_TAG, "get: account = " + appName);
			map.put("user", appName);

			String vCode = gitVersion();
			Log.i(LOG_TAG, "get: gitVersion = " + vCode);
			map.put("gitVersion", vCode);

			Log.i(LOG_TAG, "get: extra = " + map.toString());

		} catch (Throwable throwable) {
			Log.i(LOG_TAG, "get: error = " + throwable);
		}

		return map;
	}

	@NonNull
	public static String gitVersion() {
		// The text "null" is returned when the package lookup fails.
		String vCode = "null";
		try {
			// Only NameNotFoundException is handled here; a missing meta-data bundle or key throws
			// to the caller, which get catches but a direct caller does not.
			vCode = TGApplicationBase.getApplicationContext().getPackageManager().getApplicationInfo(
					TGApplicationBase.getApplicationContext().getPackageName(),
					PackageManager.GET_META_DATA
			).metaData.get("com.brirolin.git.commit.version").toString();
		} catch (PackageManager.NameNotFoundException ignored) {
			ignored.printStackTrace();
		}
		return vCode;
	}
}
