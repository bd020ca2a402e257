/*
 * Runs the scan step of adding a device. The camera view reports decoded text, and a value of
 * exactly 12 characters is handed to the listener as a device to connect. A popup also lets the
 * user type the UUID, after which a bind request is sent and its result is routed to the listener
 * by error code. The popup's views (uuidEditText, uuidErrorView, nextButton) stay null until the
 * popup is first built. scannedUuid carries a scan across a later permission grant. The host
 * activity must be an AddFragmentTabActivity, and results reach nothing until setListener is
 * called.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zaldefen.view.PopupWindowHelper;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.module.add.bind.DeviceBinding;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.view.button.LoadingButton;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.BindDeviceBean;
import com.brirolin.base.toolkit.StringUtils;

/**
 * 扫一扫
 */
@Deprecated
public class ScanQrcodeFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives connect, name-setting and failure events; when null, scan and bind results are
     * dropped after the local UI updates.
     */
    public OnAddDeviceListener listener;
    /**
     * Read from the arguments in onCreate. Value 7 selects the car popup layout and the extra
     * LoadingButton setup.
     */
    public int deviceType;
    /**
     * Bound by the popup's initView, so it is null until the UUID popup has been shown once;
     * bindDevice checks for that.
     */
    public EditText uuidEditText;
    public TextView uuidErrorView;
    public View nextButton;
    public QrCodeRecognitionView qrCodeView;
    public LinearLayout cameraPermissionLayout;

    /**
     * Last raw scan result, kept so onPermissionGranted can replay it; it is stored before any
     * length check.
     */
    public String scannedUuid = null;

    public static final String TAG = "ScanQrcodeFragment";

    /**
     * Stores the type under the same key onCreate reads back. A fragment built without this
     * factory falls back to type 0.
     */
    public static ScanQrcodeFragment newInstance(int deviceType) {
        ScanQrcodeFragment fragment = new ScanQrcodeFragment();
        Bundle args = new Bundle();
        args.putInt("ext_add_device_type", deviceType);
        fragment.setArguments(args);
        return fragment;
    }


    // region 权限
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Records the result before validating so a scan that arrives before permission is settled is
     * not lost.
     */
    private void handleScanResult(String result) {
        scannedUuid = result;
        onScanQRCodeSuccess(result);
    }

    /**
     * Hides the "no camera permission" layout and re-runs validation on any scan captured earlier.
     * Nothing happens if scannedUuid is empty.
     */
    private void onPermissionGranted() {
        TGLog.i(TAG, "requestPermission:");
        cameraPermissionLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(scannedUuid)){
            onScanQRCodeSuccess(scannedUuid);
        }
    }
    /**
     * Shows both the in-page permission layout and the settings dialog. The dialog itself appears
     * only while CAMERA is still not granted.
     */
    private void onPermissionRejected() {
        cameraPermissionLayout.setVisibility(View.VISIBLE);
        showCameraPermissionDialog();
        TGLog.i(TAG, "requestPermission: REJECT");
    }

    // endregion

    @Override
    public void onClick(View v) {
        // Every click first resets the loading animation, so a failed or finished state does not
        // carry over into a new attempt.
        cancelLoadingButton();
        int id = v.getId();
        if (id == R.id.tv_scan_qrcode_uuid_tips) {
            showUuidInputPopup();
        } else if (id == R.id.btn_scan_qrcode_next) {
            bindDevice();
        } else if (id == R.id.ll_scan_qrcode_layout) {
            // Clicks on the popup's outer layout close the popup.
            dismissUuidPopup();
        }
    }

    /**
     * Does nothing while nextButton is null or a plain view, so it can run before the popup
     * exists.
     */
    public final void cancelLoadingButton() {
        if (nextButton instanceof LoadingButton) {
            ((LoadingButton) nextButton).cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments deviceType keeps its field default of 0.
        if (getArguments() != null) {
            deviceType = getArguments().getInt("ext_add_device_type", 0);
        }
        // The cast throws if the fragment is hosted by another activity type. The null check only
        // covers a detached fragment.
        AddFragmentTabActivity activity = (AddFragmentTabActivity) getActivity();
        if (activity != null) {
            if (activity.getBackButton() != null) {
                activity.getBackButton().setImageResource(R.mipmap.icon_back_up_gray);
            }

            // Switches the host to a translucent status bar and pushes the back button 30dp down
            // so it clears the status area over the camera view; onStop reverses this to 10dp.
            StatusNavUtils.setTranslucentStatus(activity);
            if (activity.getBackButton() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.getBackButton().getLayoutParams();
                layoutParams.topMargin = DimenUtil.dp2px(activity, 30);
                activity.getBackButton().setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The scan callback is attached here, so scans can only arrive after the view exists.
        View view = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        qrCodeView = view.findViewById(R.id.zxingview);
        //扫描回调
        qrCodeView.setOnQrCodeScanListener(result -> handleScanResult(result));

        view.findViewById(R.id.tv_scan_qrcode_uuid_tips).setOnClickListener(this);
        View cameraChanged = view.findViewById(R.id.camera_changed);
        cameraPermissionLayout = view.findViewById(R.id.ll_camera_permission);
        // The camera_changed view shares onClick, but its id matches none of the branches there
        // except the shared loading-button reset.
        cameraChanged.setOnClickListener(this);

        // 获取申请权限
        PermissionUtil permissionUtil = new PermissionUtil(getActivity());
        // Sets the permission layout from the current grant state before the request runs, so it
        // is correct even if no callback follows at once.
        if (permissionUtil.findDeniedPermissions(getActivity(), PERMISSIONS).size() > 0) {
            cameraPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            cameraPermissionLayout.setVisibility(View.GONE);
        }

        // Asks only for CAMERA and routes the outcome to onPermissionGranted or
        // onPermissionRejected.
        permissionUtil.checkPermissionFirst(
                this::onPermissionGranted,
                this::onPermissionRejected,
                true,
                null,
                null,
                new String[]{Manifest.permission.CAMERA}
        );

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the scanner when the fragment leaves its activity; qrCodeView must not be used
        // after this.
        qrCodeView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart also calls qrCodeView.onStart, so the scanner is started on both callbacks each
        // time the fragment becomes visible.
        qrCodeView.onStart();
    }

    public void onScanQRCodeSuccess(String result) {
        TGLog.i(TAG, "[onScanQRCodeSuccess] result :%s", result);
        // Only a non-empty result of exactly 12 characters counts as a device id. For example
        // "AB12CD34EF56" passes, while a URL or an 11-character code is silently ignored with no
        // vibration.
        if (TextUtils.isEmpty(result) || result.length() != 12) {
            return;
        } else {
            vibrate();
        }
        // The popup is dismissed only when a listener exists. Code 18 is passed unchanged to
        // onDeviceConnecting.
        if (listener != null) {
            dismissUuidPopup();
            listener.onDeviceConnecting(result, 18);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        qrCodeView.onStart();
        // Re-applies the translucent look each start because onStop undoes it. Unlike onCreate,
        // this needs the back button to be present.
        AddFragmentTabActivity activity = (AddFragmentTabActivity) getActivity();
        if (activity != null && activity.getBackButton() != null) {
            activity.getBackButton().setImageResource(R.mipmap.icon_back_up_gray);
            StatusNavUtils.setTranslucentStatus(activity);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.getBackButton().getLayoutParams();
            layoutParams.topMargin = DimenUtil.dp2px(activity, 30);
            activity.getBackButton().setLayoutParams(layoutParams);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onStop() {
        super.onStop();
        // Stops the camera, then restores the host's normal chrome: the default back icon, a 10dp
        // top margin, and an opaque status bar.
        qrCodeView.onStop();

        AddFragmentTabActivity activity = (AddFragmentTabActivity) getActivity();
        if (activity != null) {
            ((AddFragmentTabActivity) getActivity()).getBackButton().setImageResource(R.mipmap.back_up);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((AddFragmentTabActivity) getActivity())
                    .getBackButton().getLayoutParams();
            layoutParams.topMargin = DimenUtil.dp2px(activity, 10);
            ((AddFragmentTabActivity) getActivity()).getBackButton().setLayoutParams(layoutParams);

            //设置状态栏颜色和取消沉浸式
            Window window = ((AddFragmentTabActivity) getActivity()).getWindow();
            // Clears the translucent flags set by StatusNavUtils, asks for dark status-bar icons,
            // and then colors the bar with the device-add background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusNavUtils.setStatusBarColor(activity, getResources().getColor(R.color.device_add_background));
        }

    }

    /**
     * 显示输入uuid弹窗
     */
    public final void showUuidInputPopup() {
        int layoutId = R.layout.scan_qrcode_uuid_pop;
        // Type 7 swaps in the car layout. Both layouts must contain the ids that initView and
        // setPopupWindowListener look up.
        if (deviceType == 7) {
            layoutId = R.layout.scan_qrcode_car_uuid_pop;
        }
        popupWindowHelper.showPopupWindow(getActivity(), layoutId, getView(), Gravity.CENTER);
    }

    /**
     * 关闭uuid弹窗
     */
    public final void dismissUuidPopup() {
        // Guarded so it can be called from scan, bind and click paths whether or not the popup is
        // open.
        if (popupWindowHelper.isShowing()) {
            popupWindowHelper.dismissPopupWindow();
        }
    }

    /**
     * 震动一下
     */
    public final void vibrate() {
        // Needs an attached activity because requireActivity throws otherwise. The 200 ms pulse
        // confirms a scan that was accepted.
        Vibrator vibrator = (Vibrator) requireActivity().getSystemService(Activity.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    public final void bindDevice() {
        // The popup has never been built. uuidErrorView is bound at the same moment as
        // uuidEditText, so it is also null here.
        if (uuidEditText == null) {
            uuidErrorView.setText(R.string.scan_qrcode_uuid_error);
            return;
        }

        String uuid = uuidEditText.getText().toString().trim();
        // Input is trimmed first, so " AB12CD34EF56 " is accepted as 12 characters, while "AB12"
        // falls through to the error text at the end.
        if (!TextUtils.isEmpty(uuid) && uuid.length() == 12) {
            if (nextButton instanceof LoadingButton) {
                ((LoadingButton) nextButton).start();
            }

            // Tags the add-device report with the manual-input source and this uuid before the
            // request, if a report is in progress.
            DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
            if (reportBean != null) {
                reportBean.title = "scan_input";
                reportBean.uuid = uuid;
                DeviceAddReport.getInstance().setReportBean(reportBean);
            }
            TGLog.i(TAG, "bindDevice: uuid = " + uuid);
            // The callbacks capture uuid, so the id that is reported back is the one the user
            // typed, even if the field changes meanwhile.
            DeviceBinding.create().request(uuid, "scan", new DeviceBinding.Callback() {
                @Override
                public void onSuccess(BindDeviceBean bindDeviceBean) {
                    // On success the button finishes its animation and the popup closes. The
                    // listener then gets the bound id and the account flags returned by the
                    // server.
                    long id = bindDeviceBean.getId();
                    //完成加载按钮动画
                    completeLoadingButton();
                    dismissUuidPopup();

                    if (listener != null) {
                        listener.onSetDeviceName(id, uuid,
                                bindDeviceBean.getAuth_status(), bindDeviceBean.getIccid(),
                                bindDeviceBean.getIs_notice_free_combo());
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // Every error first puts the button into its fail state, before it is routed
                    // by code.
                    failLoadingButton();
                    // This code ends the flow: confirming the dialog opens DeviceListActivity with
                    // NEW_TASK and CLEAR_TOP, then finishes the current activity.
                    if (error == 51935) {
                        TGAlertDialog dialog = new TGAlertDialog(getActivity()).builder().
                                setTitle(getString(R.string.dialog_notice)).
                                setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity())).
                                setPositiveButton(R.string.sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getActivity(), DeviceListActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                        dialog.show();
                        return;
                    }

                    if (uuidErrorView != null) {
                        // -200 shows the server's own message. 50932 shows the generic
                        // invalid-UUID text and keeps the popup open.
                        if (error == -200) {
                            uuidErrorView.setText(errorMsg);
                        } else if (error == 50932) {
                            uuidErrorView.setText(R.string.scan_qrcode_uuid_error);
                        } else {
                            // Any other code closes the popup. 51933 and 51934 are still treated
                            // as a device to connect, like a good scan; the rest report failure
                            // with 0.
                            dismissUuidPopup();
                            if (listener != null) {
                                if (error == 51933 || error == 51934) {
                                    listener.onDeviceConnecting(uuid, 18);
                                } else {
                                    listener.onAddDeviceFailed(0);
                                }
                            }
                            uuidErrorView.setText(R.string.scan_qrcode_uuid_error);
                        }
                    }
                }
            });
        } else {
            uuidErrorView.setText(R.string.scan_qrcode_uuid_error);
        }
    }

    /**
     * Must be called before scanning or binding for results to be forwarded.
     */
    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * 完成
     */
    public final void completeLoadingButton() {
        // complete and fail show the drawables set in initView only when the type-7 setup ran;
        // otherwise the LoadingButton's own defaults apply.
        if (nextButton instanceof LoadingButton) {
            ((LoadingButton) nextButton).complete();
        }
    }

    /**
     * 失败
     */
    public final void failLoadingButton() {
        if (nextButton instanceof LoadingButton) {
            ((LoadingButton) nextButton).fail();
        }
    }


    public final void showCameraPermissionDialog() {
        // Re-checks the grant here, so the settings prompt is skipped if CAMERA became granted in
        // the meantime.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String title = getString(com.module.appcommon.R.string.no_permission_to_work_with_qrcode);
            String message = getString(com.module.appcommon.R.string.enable_permission_camera);
            String settingText = getString(com.module.appcommon.R.string.permission_settings);
            String cancelText = getString(com.module.appcommon.R.string.brirolin_cancel);

            PermissionUtil permissionUtil = new PermissionUtil(getActivity());
            permissionUtil.showSettingAlertDialog(
                    title,
                    message,
                    settingText,
                    cancelText,
                    ScanQrcodeFragment::onSettingsCancel
            );
        }
    }

    /**
     * A no-op cancel action: dismissing the settings dialog leaves the permission layout visible.
     */
    public static void onSettingsCancel() {

    }

    // 弹窗
    public final PopupWindowHelper popupWindowHelper = new PopupWindowHelper() {
        @Override
        public void initView(@NonNull View popupView) {
            // Rebinds the fields each time a popup view is built, so bindDevice always reads the
            // current popup's input.
            uuidEditText = popupView.findViewById(R.id.edt_scan_qrcode_uuid);
            uuidErrorView = popupView.findViewById(R.id.tv_scan_qrcode_uuid_error);
            nextButton = popupView.findViewById(R.id.btn_scan_qrcode_next);
            // Only type 7 gets the animated button. For a 40px text size this gives a 5px loading
            // stroke and an 80px end drawable.
            if (deviceType == 7 && nextButton instanceof LoadingButton) {
                LoadingButton loadingButton = (LoadingButton) nextButton;
                loadingButton.cancel();
                loadingButton.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                loadingButton.setEnableShrink(true)
                        .setDisableClickOnLoading(true)
                        .setShrinkDuration(450)
                        .setLoadingColor(loadingButton.getTextColors().getDefaultColor())
                        .setLoadingStrokeWidth((int) (loadingButton.getTextSize() * 0.14f))
                        .setLoadingPosition(0)
                        .setEndDrawableKeepDuration(900)
                        .setCompleteDrawable(R.drawable.ic_successful)
                        .setFailDrawable(R.drawable.ic_fail)
                        .setLoadingEndDrawableSize((int) (loadingButton.getTextSize() * 2))
                        .setOnLoadingListener(new LoadingButton.OnLoadingListenerAdapter() {
                            @Override
                            public void onEndDrawableAppear(boolean success, LoadingButton.EndDrawable endDrawable) {
                                // Each end state puts the "next step" label back, so the button
                                // reads the same after success or failure.
                                Log.d("LoadingButton", "onEndDrawableAppear");
                                loadingButton.setText(R.string.next_step);
                            }

                            @Override
                            public void onCompleted() {
                                loadingButton.setText(R.string.next_step);
                            }

                            @Override
                            public void onFailed() {
                                loadingButton.setText(R.string.next_step);
                            }
                        });
            }
        }

        @Override
        public void setPopupWindowListener(@NonNull View popupView) {
            // Clicks go to the fragment's onClick, which tells the next button and the outer
            // layout apart by id.
            popupView.findViewById(R.id.btn_scan_qrcode_next).setOnClickListener(ScanQrcodeFragment.this);
            popupView.findViewById(R.id.ll_scan_qrcode_layout).setOnClickListener(ScanQrcodeFragment.this);
            // On dismiss the helper's saved window attributes are restored on the activity.
            this.setOnDismissListener(this::restoreOldAttributes);
        }


        private void restoreOldAttributes() {
            popupWindowHelper.setOldAttributes(getActivity());
        }
    };
}
