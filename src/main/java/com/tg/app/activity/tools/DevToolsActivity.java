/*
 * Builds a developer settings screen in which each switch, spinner or button reads a stored flag
 * or setting when initView runs and writes it back when the user changes it. Most settings are
 * PreferenceUtil keys under the application context. The video-dump flag lives only in a static
 * field. The H5 host is also pushed straight into CoreApiUrl.TG_STATIC. onCreate must inflate
 * activity_dev_tools before initView, because initView looks up every control by id. The remaining
 * actions hand off to log upload, a network check screen, a host-editing dialog or a process
 * restart.
 */
package com.tg.app.activity.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.base.BaseActivity;
import com.zaldefen.view.MoreClickView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.ep.Env;
import com.brirolin.core.backend.service.ep.Environment;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.module.log.collection.AppLogManager;
import com.tg.app.R;
import com.tg.app.TGSdkHelper;
import com.tg.app.activity.device.add.SelectDeviceActivity;
import com.tg.app.fragment.BlurDialogFragment;
import com.tg.app.helper.CameraViewHelper;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.network.socket.http.TGHttp;

import java.util.ArrayList;

public class DevToolsActivity extends BaseActivity {


	/**
	 * Not persisted, so it falls back to false on every process start; the save-video switch is
	 * seeded from it, and onSaveVideoDataSwitchChanged is its only writer in this class.
	 */
	public static boolean enableWriteVideoDataToLocalFile = false;
	public static final String LOG_TAG = "DevToolsActivity_";

	/**
	 * Updates the in-memory flag at once. Only enabling shows a toast, which warns that the
	 * setting lasts until the app restarts.
	 */
	public static void onSaveVideoDataSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		enableWriteVideoDataToLocalFile = isChecked;
		if (isChecked) {
			TGToast.showToast("已开启，将在APP重启后失效，有需要请重启后再次设置。");
		}
	}


	/**
	 * Persists the choice asynchronously under the same key initView reads to seed switchApAdd,
	 * then toasts an on or off message.
	 */
	public static void onApAddAfterQrCodeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		Context context = TGApplicationBase.getApplication();
		PreferenceUtil.setBooleanAsync(context, "ADD_WIFI_DEVICE_BY_AP_AFTER_SCAN_QR_CODE", isChecked);
		String s;
		if (isChecked) {
			s = "已开启";
		} else {
			s = "已关闭";
		}
		TGToast.showToast(s);
	}


	/**
	 * Hands the new state to HttpLoggingInterceptor along with this activity; the switch's
	 * starting state comes from HttpLoggingInterceptor.enableCache, not from a preference read
	 * here.
	 */
	private void onHttpInterceptSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		HttpLoggingInterceptor.updateSwitch(this, isChecked);
		if (isChecked) {
			TGToast.showLongToast(this, "注意打开 消息通知 权限！");
		}
	}

	/**
	 * Writes the trimmed text both to preferences and to CoreApiUrl.TG_STATIC, so it applies right
	 * away and is prefilled the next time the dialog opens; an empty or malformed entry is stored
	 * as typed, and the activity finishes afterwards.
	 */
	private void saveCustomH5Host(EditText edtUuid, View view) {
		String host = edtUuid.getText().toString().trim();


		Context context = TGApplicationBase.getApplication();
		PreferenceUtil.setString(context, "DEV_TOOLS_CUSTOM_H5_HOST", host);
		TGToast.showToast("已保存：\n" + host + "\n立即生效");

		CoreApiUrl.TG_STATIC = host;


		finish();
	}



	/**
	 * Runs when the blur dialog hands over its inflated view; the dialog's QR-code UUID field,
	 * error label and next button serve here as host field, current-host label and save button.
	 */
	private void setupHostDialogView(View root) {

		View nextButton = root.findViewById(R.id.btn_scan_qrcode_next);
		EditText edtUuid = root.findViewById(R.id.edt_scan_qrcode_uuid);

		edtUuid.setTextIsSelectable(true);
		edtUuid.setTextSize(12);
		edtUuid.setHint("输入域名，以http(s)开头，以 / 结尾");

		TextView edtUuidError = root.findViewById(R.id.tv_scan_qrcode_uuid_error);
		edtUuidError.setText("当前域名：" + CoreApiUrl.TG_STATIC);
		edtUuidError.setVisibility(View.VISIBLE);

		edtUuid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});


		Context context = TGApplicationBase.getApplication();
		// Prefills the field with the last saved host; if none was saved, the field stays empty
		// and only the hint and the current host are shown.
		String ip = PreferenceUtil.getString(context, "DEV_TOOLS_CUSTOM_H5_HOST");
		if (!TextUtils.isEmpty(ip)) {
			edtUuid.setText(ip);
		}

		nextButton.setOnClickListener(v -> saveCustomH5Host(edtUuid, v));
	}

	@Override
	public void initView() {

		findViewById(R.id.layout_logging_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogManager.getInstance().upload(DevToolsActivity.this);
			}
		});

		findViewById(R.id.modify_web_host).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModifyWebHostDialog();
			}
		});

		findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Passes two addresses to the detection screen: the hub URL and the stored pre_sever_url,
		// which is added without any check even if it was never set.
		findViewById(R.id.layout_network_detection).setOnClickListener(v -> {
			ArrayList<String> addresses = new ArrayList<>();
			addresses.add(CoreApiUrl.TG_HUB);
			Context context = TGApplicationBase.getApplication();
			String preServerUrl = PreferenceUtil.getString(context, "pre_sever_url");
			addresses.add(preServerUrl);

			Intent intent = new Intent(getBaseContext(), NetworkDetectionActivity.class);
			intent.putExtra(NetworkDetectionActivity.INTENT_URL, addresses);
			startActivity(intent);
		});

		Switch httpInterceptSwitch = findViewById(R.id.http_intercept_switch);
		httpInterceptSwitch.setChecked(HttpLoggingInterceptor.enableCache);
		httpInterceptSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onHttpInterceptSwitchChanged(buttonView, isChecked));

		Switch logSwitch = findViewById(R.id.switch_log);
		Context context = TGApplicationBase.getApplication();
		// The log switch shows the stored flag; a change stores the new value asynchronously and
		// then calls TGLog.setLogLevel with 1 whichever way the switch went.
		boolean enable = PreferenceUtil.getBoolean(context, "com.tg.app.SP_PRE_LOG_ENABLE");
		logSwitch.setChecked(enable);
		logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Context context = TGApplicationBase.getApplication();
				PreferenceUtil.setBooleanAsync(context, "com.tg.app.SP_PRE_LOG_ENABLE", isChecked);
				TGLog.setLogLevel(DevToolsActivity.this, 1);
			}
		});

		Switch saveVideoDataSwitch = findViewById(R.id.save_video_data_switch);
		saveVideoDataSwitch.setChecked(enableWriteVideoDataToLocalFile);
		saveVideoDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSaveVideoDataSwitchChanged(buttonView, isChecked));

		Switch adSwitch = findViewById(R.id.open_ad_switch);
		adSwitch.setChecked(PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE"));
		adSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAdSwitchChanged(buttonView, isChecked));

		Switch popUpSwitch = findViewById(R.id.popUpSwitch);
		popUpSwitch.setChecked(PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_POPUP_ENABLE"));
		popUpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPopUpSwitchChanged(buttonView, isChecked));


		Switch switchApAdd = findViewById(R.id.tv_ap_add_after_qrcode_switch);
		switchApAdd.setChecked(PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "ADD_WIFI_DEVICE_BY_AP_AFTER_SCAN_QR_CODE"));
		switchApAdd.setOnCheckedChangeListener((buttonView, isChecked) -> onApAddAfterQrCodeSwitchChanged(buttonView, isChecked));

		Environment environment = Environment.INSTANCE;
		String currentApiEnv = Environment.current().name();
		final Spinner spinner = findViewById(R.id.server_select);
		spinner.setGravity(Gravity.RIGHT);


		// Maps the current environment to a spinner position: PRODUCT to 0, PRE_PRODUCT to 1,
		// anything else to 2. The spinner entries must therefore be in that order.
		if (Env.PRODUCT.name().equals(currentApiEnv)) {
			spinner.setSelection(0);
		} else if (Env.PRE_PRODUCT.name().equals(currentApiEnv)) {
			spinner.setSelection(1);
		} else {
			spinner.setSelection(2);
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the entry text as an Env constant name, so each entry must match an Env
				// name exactly or valueOf throws. The choice is saved with the commit variant,
				// unlike the async setters used elsewhere here. It is then read back only to log
				// it, before TGSdkHelper.appConfigurations applies it.
				Env server = Env.valueOf(spinner.getSelectedItem().toString());
				Context context = GlobalApplicationContext.application();
				PreferenceUtil.setStringCommit(context, "com.tg.app.SP_PRE_CHOSE_API_ENV", server.name());
				TGHttp.reset();

				context = GlobalApplicationContext.application();
				String newApiEnv = PreferenceUtil.getString(context, "com.tg.app.SP_PRE_CHOSE_API_ENV", "");
				TGLog.i(LOG_TAG, "[env-setting] save = " + newApiEnv);

				TGSdkHelper.appConfigurations(server);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		// The debug section is forced visible only when pre_debug_enable was stored as true;
		// otherwise it keeps the visibility set in the layout.
		MoreClickView debug = findViewById(R.id.debug_enable);
		View debugLayout = findViewById(R.id.layout_debug);
		if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "pre_debug_enable")) {
			debugLayout.setVisibility(View.VISIBLE);
		}
		debug.setOnMoreClickListener(new MoreClickView.setOnMoreClickListener() {
			@Override
			public void onClick(int clickCount, boolean confirmSuccess) {
				// When confirmSuccess is true, flips the section between GONE and VISIBLE and
				// stores whether it is now visible. A section that is INVISIBLE counts as not
				// GONE, so it gets hidden.
				if (confirmSuccess) {
					boolean enable = false;
					if (debugLayout.getVisibility() == View.GONE) {
						debugLayout.setVisibility(View.VISIBLE);
						enable = true;
					} else {
						debugLayout.setVisibility(View.GONE);
					}
					PreferenceUtil.setBoolean(TGApplicationBase.getApplication(), "pre_debug_enable", enable);
				}
			}
		});

		findViewById(R.id.restart_app_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				restartApp();
			}
		});

		// Uses the dark gray color only when a commit version is available; the text shows version
		// name, version code and commit id, then build flags and the device manufacturer and
		// model.
		TextView tvVersionInfo = findViewById(R.id.git_commit_version__value_tv);
		String commitVersionCode = AppUtil.commitVersionCode(this);
		if (!TextUtils.isEmpty(commitVersionCode)) {
			tvVersionInfo.setTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
		}
		tvVersionInfo.setText("VERSION:    " + AppUtil.getVersionName(this) + " (" + AppUtil.getVersionCode(this) + " | " + commitVersionCode + ")\n" +
				"GOOGLE | DEBUG:    false | false\n" + "CORE:    2025.0619.0711.21314" + "\n" +
				"MODEL:    " + Build.MANUFACTURER + "-" + Build.MODEL + "\n");



		//tv2way
		Spinner spTv2W = findViewById(R.id.sp_tv_talk_back2way);
		// Position 1 stands for two-way talkback; the listener below saves position == 1, so any
		// other position is saved as off.
		if (CameraViewHelper.isTalkback2W(this)) {
			spTv2W.setSelection(1);
		} else {
			spTv2W.setSelection(0);
		}
		spTv2W.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CameraViewHelper.talkback2WSave(getBaseContext(), position == 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and initView runs last because
		// it needs the inflated views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dev_tools);
		hideActionBar();
		initView();

	}

	/**
	 * The dialog calls back with its view so setupHostDialogView can wire the host field; the
	 * fragment is tagged with SelectDeviceActivity's simple name.
	 */
	public final void showModifyWebHostDialog() {
		BlurDialogFragment fragment = BlurDialogFragment.newInstance();
		fragment.setBlurDialogListener(view -> setupHostDialogView(view));
		fragment.show(getFragmentManager(), SelectDeviceActivity.class.getSimpleName());
	}

	/**
	 * Schedules the launcher activity 500 ms ahead with AlarmManager, then ends the process with
	 * System.exit, so the alarm relaunches the app in a fresh process where static state such as
	 * enableWriteVideoDataToLocalFile starts over.
	 */
	public final void restartApp() {
		// 重新启动
		Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
		System.exit(0);
	}


	/**
	 * Stores the flag asynchronously; unlike the other switch handlers, it shows no toast.
	 */
	public static void onAdSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		Context context = TGApplicationBase.getApplication();
		PreferenceUtil.setBooleanAsync(context, "com.tg.app.SP_PRE_AD_ENABLE", isChecked);
	}

	public static void onPopUpSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		Context context = TGApplicationBase.getApplication();
		PreferenceUtil.setBooleanAsync(context, "com.tg.app.SP_POPUP_ENABLE", isChecked);
	}
}
