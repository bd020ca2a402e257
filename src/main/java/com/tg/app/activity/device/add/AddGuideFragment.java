/*
 * Shows the preparation screen for one add type and forwards its Next button to
 * OnAddDeviceListener.onClickBtnForDevice. onActivityCreated adjusts the text and controls by
 * type. Type 1 (QR code) also plays voice prompts: onResume queues one after a one-second delay,
 * opening the tips popup queues another, and onPause cancels. Both prompts share a single
 * main-thread Handler and a single SoundPlayerManager, so only the latest prompt is ever pending.
 * For type 5 (QR scan), Next stays disabled until the checkbox is ticked.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldefen.view.PopupWindowHelper;
import com.tg.app.R;
import com.tg.app.helper.AppHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.SoundPlayerManager;

public class AddGuideFragment extends Fragment {

    public Button nextButton;

    public TextView descriptionView;

    public TextView tipsView;

    public TextView apLocalTipsView;

    /**
     * May be null. onNextClick checks it before calling.
     */
    public OnAddDeviceListener listener;

    /**
     * Read from the arguments in onCreate, and 0 when no arguments were set.
     */
    public int deviceType;
    public PopupWindowHelper popupHelper;

    /**
     * Set only in onActivityCreated for type 1, and it gates every sound method. onActivityCreated
     * runs before onResume, so the first resume already sees the flag.
     */
    public boolean isQrCodeMode = false;

    /**
     * Keeps the type in the arguments bundle, which the framework restores with the fragment after
     * recreation.
     */
    public static AddGuideFragment newInstance(int deviceType) {
        AddGuideFragment fragment = new AddGuideFragment();
        Bundle args = new Bundle();
        args.putInt(AddFragmentTabActivity.EXT_DEVICE_ADD_TYPE, deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    public CheckBox listenerCheckBox;
    public SoundPlayerManager soundManager;
    /**
     * Bound to the main looper, so delayed playback runs on the UI thread.
     * removeCallbacksAndMessages(null) drops everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getInt(AddFragmentTabActivity.EXT_DEVICE_ADD_TYPE, 0);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmen_add_guide, container, false);
        descriptionView = root.findViewById(R.id.tv_preparation_before_add_description);
        tipsView = root.findViewById(R.id.tips);
        apLocalTipsView = root.findViewById(R.id.ap_local_tips);
        listenerCheckBox = root.findViewById(R.id.cb_listener);
        nextButton = root.findViewById(R.id.btn_before_add_next);
        nextButton.setOnClickListener(this::onNextClick);
        listenerCheckBox.setOnCheckedChangeListener(this::onListenerChecked);
        return root;
    }

    /**
     * Does nothing outside QR mode. Any pending prompt is cancelled and the old manager destroyed
     * before a new one is created. Returns without a new manager when the fragment is detached.
     * For example, resuming and then opening the tips within a second removes the first post, so
     * only the reset prompt plays, about one second after the tap.
     */
    public final void playSoundDelayed(String str) {
        if (!isQrCodeMode) return;
        handler.removeCallbacksAndMessages(null);
        if (soundManager != null) {
            soundManager.destroy();
        }
        if (getActivity() == null)
            return;
        soundManager = SoundPlayerManager.create(getActivity());
        handler.postDelayed( () -> playSound(str),1000);
    }

    /**
     * Cancels pending playback and destroys the manager but keeps the reference. The next
     * playSoundDelayed replaces it.
     */
    public final void stopSound(){
        if (!isQrCodeMode) return;
        handler.removeCallbacksAndMessages(null);
        if (soundManager != null) {
            soundManager.destroy();
        }
    }

    /**
     * Runs one second after being posted, so it checks the activity again in case the fragment
     * detached during the delay.
     */
    private void playSound(String str) {
        if (getActivity() == null)
            return;
        if (soundManager != null) {
            soundManager.download(str, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        playSoundDelayed(DeviceAddSoundConstants.WifiPower(getActivity()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (deviceType == AddFragmentTabActivity.DEVICE_ADD_TYPE_QRCODE){
            isQrCodeMode = true;
            descriptionView.setText(R.string.device_add_qrcode_turn_on_power);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showApTipsPopup();
                }
            });
        }else if (deviceType == AddFragmentTabActivity.DEVICE_ADD_TYPE_AP) {
            descriptionView.setText(R.string.device_add_ap_turn_on_power);
        }else if (deviceType == AddFragmentTabActivity.DEVICE_ADD_TYPE_LAN) {
            descriptionView.setText(R.string.preparation_before_add_lan_description);
        }else if (deviceType == AddFragmentTabActivity.DEVICE_ADD_TYPE_AP_LOCAL) {
            descriptionView.setText(R.string.device_add_ap_turn_on_power);
            apLocalTipsView.setVisibility(View.VISIBLE);
        }else if (deviceType == AddFragmentTabActivity.DEVICE_ADD_TYPE_QRCODE_SCAN) {

            descriptionView.setText(R.string.device_add_ap_turn_on_power);
            nextButton.setEnabled(false);
            listenerCheckBox.setVisibility(View.VISIBLE);
        }

        if (AppHelper.isDuomigeApp()) {
            AppHelper.setDuoigeText(descriptionView, listenerCheckBox, tipsView);
        }

    }

    /**
     * Ticking the checkbox enables Next, and unticking disables it again.
     */
    private void onListenerChecked(CompoundButton buttonView, boolean isChecked) {
        nextButton.setEnabled(isChecked);
    }

    /**
     * Builds a new helper on each call and overwrites the field. The field is assigned before
     * showPopupWindow runs, so the callbacks that read popupHelper refer to this same helper. In
     * QR mode it also queues the reset prompt.
     */
    public final void showApTipsPopup(){
        if (isQrCodeMode){
            playSoundDelayed(DeviceAddSoundConstants.WifiReset(getActivity()));
        }
        popupHelper = new PopupWindowHelper() {
            @Override
            public void initView(@NonNull View popupView) {
                TextView tipsItemOnetxt = popupView.findViewById(R.id.tv_ap_tips_setup_one_title);
                TextView tipsItemTwotxt = popupView.findViewById(R.id.tv_ap_tips_setup_two_title);
                TextView tipsItemThreetxt = popupView.findViewById(R.id.tv_ap_tips_setup_three_title);

                TextView tipsOneDescTxt = popupView.findViewById(R.id.tv_ap_tips_setup_one_content);
                TextView tipsTwoDescTxt = popupView.findViewById(R.id.tv_ap_tips_setup_two_content);

                tipsItemOnetxt.setText(R.string.qr_code_tips_one_title);
                tipsItemTwotxt.setText(R.string.qr_code_tips_two_title);
                tipsItemThreetxt.setText(R.string.qr_code_tips_three_title);

                tipsOneDescTxt.setText(R.string.qr_code_tips_one_content);
                tipsTwoDescTxt.setText(R.string.qr_code_tips_two_content);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void setPopupWindowListener(@NonNull View popupView) {
                var wifiAddTipsView = this;
                // On dismissal the helper restores the activity's saved window attributes through
                // setOldAttributes.
                popupHelper.setOnDismissListener(() -> wifiAddTipsView.restoreAttributes());

                popupView.findViewById(R.id.add_close)
                        .setOnClickListener((v) -> wifiAddTipsView.dismissPopup(v));

                // The interceptor returns false, so it never consumes a touch and the popup
                // handles events normally.
                popupHelper.getPopupWindow()
                        .setTouchInterceptor((v,event) -> interceptTouch(v,event));
            }

            private void dismissPopup(View view){
                popupHelper.dismissPopupWindow();
            }

            private void restoreAttributes(){
                popupHelper.setOldAttributes(AddGuideFragment.this.getActivity());
            }

            private static boolean interceptTouch(View v, MotionEvent event){
                return false;
            }

            @Override
            public void setTouchable() {
                popupHelper.setTouchableImpl(true, false, false);
            }
        };
        popupHelper
                .showPopupWindow(getActivity(), R.layout.ap_add_tip_pop,getView(),Gravity.CENTER);

    }

    /**
     * Forwards the Next press only when a listener was set.
     */
    private void onNextClick(View view){
        if (listener != null) {
            listener.onClickBtnForDevice();
        }
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }
}
