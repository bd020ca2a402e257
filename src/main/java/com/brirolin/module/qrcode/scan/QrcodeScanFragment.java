/*
 * Shows the scanner view with links to other ways of adding a device, and passes scan results up.
 * The recognition view calls onScanQRCodeSuccess, which vibrates and then forwards the text to the
 * listener the host has set. The recognition view follows this fragment's lifecycle: it is started
 * in both onStart and onResume, stopped in onStop and destroyed in onDetach. The toolbar code
 * casts the host to QrcodeScanActivity. updateToolbar sets the white back icon on create and
 * resume, and onStop puts back the dark one.
 */
package com.brirolin.module.qrcode.scan;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.module.qrcode.biz.R;
import com.tg.appcommon.router.TGBusiness;

/**
 * desc:扫描二维码
 */
public class QrcodeScanFragment
    extends Fragment {

    public QrCodeRecognitionView recognitionView;
    public OnQrCodeScanListener scanListener;

    public static QrcodeScanFragment newInstance() {
        QrcodeScanFragment fragment = new QrcodeScanFragment();
        Bundle args = new Bundle();
        // The arguments are empty and do not carry the listener, so callers set it after
        // newInstance.
        fragment.setArguments(args);
        return fragment;
    }

    private void onHowAddDeviceClick(View v) {
        TGBusiness.getAppModule().gotoHowAddDeviceByWeb(getActivity());
    }

    private void onAddDeviceTypeClick(View v) {
        TGBusiness.getAppModule().gotoAddDeviceHomePage(getActivity());
    }

    private void onSelectDeviceClick(View v) {
        TGBusiness.getAppModule().gotoSelectDevicePage(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_qrcode_fragment_qrcode_scan, container, false);
        recognitionView = view.findViewById(R.id.zxingview);
        // Scanner results come back into onScanQRCodeSuccess, which adds the vibration before
        // passing them to scanListener.
        recognitionView.setOnQrCodeScanListener(this::onScanQRCodeSuccess);

        View noFindUid = view.findViewById(R.id.text_nofind_uuid);
        noFindUid.setOnClickListener(this::onSelectDeviceClick);

        View addDeviceTypeView = view.findViewById(R.id.tv_add_device_type);
        addDeviceTypeView.setOnClickListener(this::onAddDeviceTypeClick);

        View addDeviceByShareCodeView = view.findViewById(R.id.tv_add_share_code);
        addDeviceByShareCodeView.setOnClickListener(this::onAddShareCodeClick);

        View howDeviceHintView = view.findViewById(R.id.howDeviceHint);
        howDeviceHintView.setOnClickListener(this::onHowAddDeviceClick);

        // The view is hidden after its click handler is set, so onAddShareCodeClick runs only if
        // the view is shown again.
        addDeviceByShareCodeView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the scanner when the fragment leaves its activity. This relies on onCreateView
        // having run, since recognitionView is only assigned there.
        recognitionView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the white back icon that onStop replaced and starts the scanner again; on
        // first appearance onStart has already started it once.
        updateToolbar();
        recognitionView.onStart();
    }

    public void onScanQRCodeSuccess(String result) {
        // The vibration happens before the null check, so the user feels it even when no listener
        // is set.
        vibrate();
        if (scanListener != null) {
            scanListener.onSuccess(result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        recognitionView.onStart();
    }

    /**
     * Stops the scanner, which onStart starts again, and restores the host's dark back icon, light
     * status bar and background color for whatever is shown next. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * needs API 23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onStop() {
        super.onStop();
        recognitionView.onStop();
        QrcodeScanActivity activity = (QrcodeScanActivity) getActivity();
        if (activity != null) {
            ImageButton backButton = activity.getBackButton();
            backButton.setImageResource(R.mipmap.back_up);
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Context context = getContext();
            if (context != null) {
                StatusNavUtils.setStatusBarColor(activity, getResources()
                    .getColor(R.color.device_add_background));
            }
        }
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) requireActivity()
            .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms. requireActivity throws if the fragment is not attached.
        vibrator.vibrate(200);
    }

    public final void updateToolbar() {
        QrcodeScanActivity activity = (QrcodeScanActivity) getActivity();
        // getActivity is null while the fragment is not attached, and the toolbar is then left
        // alone.
        if (activity != null) {
            activity.setToolbar(R.drawable.ic_back_btn_white, null);
        }
    }

    private void onAddShareCodeClick(View view) {
        AddShareCodeActivity.launch(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnQrCodeScanListener(OnQrCodeScanListener listener) {
        this.scanListener = listener;
    }

}
