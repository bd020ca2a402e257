/*
 * Shows and edits a device's electric fence on a map view. onCreate reads the device from the
 * intent and hands it to the map view, then initialises the map, wires the back and edit buttons,
 * and shows a no-service tip when the device lacks car service. Last, it asks the map view to load
 * the fence. Lifecycle callbacks forward to fenceMapView, and while edit mode is on, back asks for
 * confirmation before leaving.
 */
package com.tg.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.car.R;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.map.view.TGMapElectricFenceView;

public class ElectricFenceActivity extends BaseActivity {

    public static final String TAG = "ElectricFenceActivity";

    public DeviceItem deviceItem;
    public TGMapElectricFenceView fenceMapView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_electric_fence);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        fenceMapView = findViewById(R.id.tg_map);
        // Set before init and getCarFence, which run on this device.
        fenceMapView.setDeviceItem(deviceItem);
        init(savedInstanceState);

        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
        // Runs last, after the map is initialised and the no-service tip has been applied.
        fenceMapView.getCarFence(ElectricFenceActivity.this);
    }

    /**
     * Init tg map.
     *
     * @param savedInstanceState the saved instance state
     */
    public final void init(Bundle savedInstanceState) {
        fenceMapView.init(savedInstanceState);
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this::onBackPressedClick);
        findViewById(R.id.edit).setOnClickListener(this::onEditClick);
        showNoServeTipIfNeeded();
    }

    private void onBackPressedClick(View view) {
        // In edit mode, back opens a confirmation dialog: OK finishes the activity, and cancel
        // does nothing.
        if (fenceMapView.isEditMode()) {
            TGAlertDialog dialog = new TGAlertDialog(this).builder();
            dialog.setTitle(R.string.map_cannel_save_tilte)
                    .setPositiveButton(R.string.dialog_ok, this::onConfirmExit)
                    .setNegativeButton(R.string.dialog_no, ElectricFenceActivity::onCancelExit);
            dialog.show();
        } else {
            finish();
        }
    }

    private void onEditClick(View view) {
        // When the map view rejects the edit click, the icon is left as it is. Otherwise it shows
        // save while editing and edit when not editing.
        if (!fenceMapView.onEditClick()) return;
        ImageView editInput = (ImageView) view;
        editInput.setImageResource(fenceMapView.isEditMode() ? R.drawable.ic_save : R.drawable.ic_edit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fenceMapView.destroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        fenceMapView.lowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        fenceMapView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. A denial opens the permission dialog; a grant starts
        // phone location only if the map already has a location.
        if (requestCode == 0) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d(TAG, "onRequestPermissionsResult = false");
                DialogUtil.openPermission(ElectricFenceActivity.this);
            } else {
                TGLog.d(TAG, "onRequestPermissionsResult = true");
                if (fenceMapView.isLocationSuccess()) {
                    fenceMapView.onClickPhoneLocation();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fenceMapView.resume();
        // Runs on every resume, not only on the first one.
        EnvironmentProxy.initStatic();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        fenceMapView.saveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        fenceMapView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        fenceMapView.stop();
    }

    public final void showNoServeTipIfNeeded() {
        // Without car service, the map view shows its own no-fence-service tip.
        if (!DeviceItemHelper.hasCarServer(deviceItem)) {
            fenceMapView.showNoElectricFenceServe(this);
        }
    }

    private void onConfirmExit(View view) {
        finish();
    }

    /**
     * Empty body: choosing cancel leaves the activity and edit mode as they are.
     */
    public static void onCancelExit(View v) {
    }

}
