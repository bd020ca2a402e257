/*
 * Turns the Wi-Fi credentials from the previous step into a QR code for the camera to scan.
 * generateQrCode packs a fresh verify code, the SSID, the password and the stored user id into
 * newline-separated text and renders it at nearly screen width. Next passes that verify code to
 * BatteryProgressFragment as its match key, which ties the scan to the later match query.
 * adjustScreenBrightness fills the saved brightness fields before either restore path reads them.
 * A help link opens a tip popup.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.zaldefen.view.PopupWindowHelper;
import com.brirolin.base.toolkit.ScreenBrightUtils;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.tg.app.R;

/**
 * Shows a QR code with the Wi-Fi credentials for the camera to scan. It raises screen brightness
 * for scanning and restores the saved brightness when Next is tapped or the screen is left.
 */
public class BatteryQRCodeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = BatteryQRCodeFragment.class.getSimpleName();
    public ImageView qrImageView;
    public final String ssid;
    public String password;
    public int savedScreenMode;
    public int savedBrightness;
    public String verifyCode;
    /**
     * On dismiss, the helper puts back the activity's old window attributes through
     * setOldAttributes. The popup's close button dismisses it.
     */
    public final PopupWindowHelper mPopupWindowHelperHelper = new PopupWindowHelper() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void setPopupWindowListener(@NonNull View v) {
            mPopupWindowHelperHelper.setOnDismissListener(this::restoreAttributes);
            v.findViewById(R.id.battery_add_qrcode_tip_close).setOnClickListener(this::closeTip);
            mPopupWindowHelperHelper.getPopupWindow().setTouchInterceptor(this::passTouchThrough);
        }

        private void closeTip(View v) {
            mPopupWindowHelperHelper.dismissPopupWindow();
        }

        private void restoreAttributes() {
            mPopupWindowHelperHelper.setOldAttributes(getActivity());
        }

        /**
         * pass touch events from popup window through to parent
         */
        private boolean passTouchThrough(View view, MotionEvent event) {
            return false;
        }

        @Override
        public void setTouchable() {
            setTouchableImpl(true, false, false);
        }
    };

    public BatteryQRCodeFragment(String ssid, String password) {
        super();
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        generateQrCode();
        // Runs after the QR code is drawn. It saves the current mode and level before raising
        // them, and both restore paths write those saved values back.
        adjustScreenBrightness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nothing_hear_text_view:
                showQrTipPopup();
                break;
            case R.id.btn_battery_add_next:
                // restore backlight attribute
                ScreenBrightUtils.setScreenMode(mActivity, savedScreenMode);
                ScreenBrightUtils.setScreenBrightness(mActivity, savedBrightness);
                // The cast requires the host to be AddFragmentTabActivity, whose toolbar is hidden
                // for the progress page.
                AddFragmentTabActivity activity = (AddFragmentTabActivity) getActivity();

                // switch to progress page
                activity.setToolBarVisibility(View.GONE);
                StatusNavUtils.setStatusBarColor(activity, Color.parseColor("#DAE8FF"));
                // The verify code placed in the QR code becomes the progress step's match key.
                BatteryProgressFragment mFragment = new BatteryProgressFragment(verifyCode);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_lan_add_container, mFragment, BatteryProgressFragment.TAG)
                        .commitAllowingStateLoss();

                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_battery_qrcode, container, false);
        v.findViewById(R.id.btn_battery_add_next).setOnClickListener(this);
        qrImageView = v.findViewById(R.id.qrcode_image_view);
        v.findViewById(R.id.btn_battery_add_next).setOnClickListener(this);
        v.findViewById(R.id.nothing_hear_text_view).setOnClickListener(this);
        return v;
    }

    public final void generateQrCode() {
        final SharedPreferences sp = mActivity.getSharedPreferences("iCam365", Context.MODE_PRIVATE);
        final String userId = String.valueOf(sp.getInt("pre_user_id", -1));

        // A new verify code is drawn each time the code is generated, so each visit to this screen
        // yields a different QR code and match key.
        verifyCode = StringUtils.getRandomStr(5);
        // An empty password is sent as the literal text "null". For SSID Home, no password and
        // user id 42, the content is the verify code, Home, null and 42 on separate lines. A
        // missing user id gives -1.
        if (TextUtils.isEmpty(password)) {
            password = "null";
        }

        String info = String.format("%s\n%s\n%s\n%s", verifyCode, ssid, password, userId);
        // The bitmap is square at screen width minus 10 pixels, for example 1070 by 1070 on a
        // 1080-pixel-wide screen.
        Bitmap bitmap = createQrBitmap(info, getScreenWidth() - 10, getScreenWidth() - 10);
        qrImageView.setImageBitmap(bitmap);
    }

    public final void adjustScreenBrightness() {
        // cache screen brightness mode and value
        savedScreenMode = ScreenBrightUtils.getScreenMode(mActivity);
        savedBrightness = ScreenBrightUtils.getScreenBrightness(mActivity);
        // Automatic mode is switched to manual before the level is set to 255, the top of the
        // 0–255 system brightness scale.
        if (savedScreenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            ScreenBrightUtils.setScreenMode(mActivity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        ScreenBrightUtils.setScreenBrightness(mActivity, 255);

    }

    @Override
    public void onDestroyView() {
        // restore backlight attribute when the screen is left by any route
        ScreenBrightUtils.setScreenMode(mActivity, savedScreenMode);
        ScreenBrightUtils.setScreenBrightness(mActivity, savedBrightness);
        super.onDestroyView();
    }

    public final Bitmap createQrBitmap(String content, int width, int height) {
        return DeviceWiFiConfiguration.createQrCode(content, width, height);
    }

    public final void showQrTipPopup() {
        // The popup is centred and anchored to this fragment's root view.
        mPopupWindowHelperHelper.showPopupWindow(getActivity(), R.layout.battery_add_qrcode_tip_pop, getView(), Gravity.CENTER);
    }
}
