/*
 * Edits a device's display name and reports the new name back to the caller. The current name and
 * id come from the intent, and a clear button is visible only while the field is non-empty. Saving
 * trims the text, rejects an empty name, then stores it in one of two ways. When local AP
 * connection is enabled, it updates the matching DeviceItem in the ObjectBox store. Otherwise it
 * calls the remote rename service. On success it returns the name as a RESULT_OK extra and
 * finishes.
 */
package com.tg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.BaseActivity;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.info.DeviceInfoServiceManager;
import com.tg.app.R;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceItem_;
import com.tg.data.http.entity.ChangeDeviceNameBean;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChangeDeviceNameActivity extends BaseActivity implements View.OnClickListener {

	public EditText nameEditText;
	public long deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.activity_change_nick_name);
		hideActionBar();
		initView();
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

	@Override
	public void initView() {
		RelativeLayout toolbar = findViewById(R.id.toolbar);
		TextView nameText = toolbar.findViewById(R.id.device_name);
		ImageButton backButton = toolbar.findViewById(R.id.back_toolbar);
		Intent intent = getIntent();
		String deviceName = intent.getStringExtra("ext_device_name");
		// The current field value, 0, is the default, so a missing extra leaves deviceId at 0.
		deviceId = intent.getLongExtra("ext_device_id", deviceId);
		TextView saveButton = toolbar.findViewById(R.id.toolbar_select);
		ImageButton deleteImageButton = findViewById(R.id.delete_edit_text);

		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nameText.setText(R.string.change_device_name);
		nameEditText = findViewById(R.id.change_nick_name_edit_text);
		// The clear button is shown here only for a prefilled name; the watcher below keeps it in
		// step with later edits.
		if (!TextUtils.isEmpty(deviceName)) {
			nameEditText.setText(deviceName);
			deleteImageButton.setVisibility(View.VISIBLE);
		}
		nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					deleteImageButton.setVisibility(View.VISIBLE);
				} else {
					deleteImageButton.setVisibility(View.GONE);
				}
			}
		});
		deleteImageButton.setOnClickListener(this::clearName);
	}

	private void clearName(View view){
		nameEditText.setText("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.toolbar_select) {
			saveDeviceName();
		} else if (id == R.id.back_toolbar) {
			finish();
		}
	}

	/**
	 * Sets the result but does not finish; each caller finishes right after, so the caller
	 * receives the name under the same key it passed in.
	 */
	public final void returnResult(final String name) {
		Toast.makeText(this, R.string.device_name_changed_success, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("ext_device_name", name);
		setResult(RESULT_OK, intent);
	}

	public final void saveDeviceName() {
		// Trimmed, so "  Cam  " is saved as "Cam" and input made only of spaces counts as empty.
		final String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.device_name_is_empty);
			return;
		}
		// Local path, no network: if the box is null or no DeviceItem has this id, nothing
		// happens, with no toast and the screen left open.
		if (CameraHub.getInstance().isEnableLocalApConnect()){
			Box<DeviceItem> deviceItemBox = ObjectBoxUtil.getDeviceItem();
			if (deviceItemBox != null){
				DeviceItem item = deviceItemBox.query().equal(DeviceItem_.id, deviceId).build().findFirst();
				if (item != null){

					item.name = name;
					deviceItemBox.put(item);
					returnResult(name);
					finish();
				}
			}

		}else {

			// The id is sent as a decimal string, for example 42 becomes "42"; both a failed
			// response and an error show the same toast and keep the screen open for another try.
			DeviceInfoServiceManager.createDeviceNameModifyService().request(String.valueOf(deviceId),
					name).subscribe(new Observer<RxResponse<ChangeDeviceNameBean>>()
			{
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(RxResponse<ChangeDeviceNameBean> response) {
					// A null response is treated the same as one whose isSuccess is false.
					if (response != null && response.isSuccess) {
						returnResult(name);
						ChangeDeviceNameActivity.this.finish();
					} else {
						Toast.makeText(ChangeDeviceNameActivity.this, R.string.device_name_changed_failure, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Throwable e) {
					Toast.makeText(ChangeDeviceNameActivity.this, R.string.device_name_changed_failure, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete() {

				}
			});;
		}
	}
}
