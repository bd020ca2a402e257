/*
 * Shows a reset guide step inside ScanQrcodeActivity, where the user must tick a checkbox before
 * the next button does anything. Once it is ticked, a next click is passed to the
 * OnAddDeviceListener that the host set. The fragment reads the device uuid and a type value from
 * its arguments in onCreate. It sets up the host toolbar there and again on every resume. Short
 * screens get smaller titles and a smaller button margin, and a help icon opens a reset help page
 * with the stored settings for that uuid.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;

public class Reset4gCarGuideNewFragment extends Fragment {

    public static final String TAG = Reset4gCarGuideNewFragment.class.getSimpleName();
    public String deviceUuid;
    public int deviceType;
    public CheckBox listenCheckBox;

    /**
     * Only the uuid is stored, under "param1"; "ext_add_device_type" is not set here, so
     * deviceType reads as 0 unless the caller adds that key to the arguments.
     */
    public static Reset4gCarGuideNewFragment newInstance(String deviceUuid) {
        Reset4gCarGuideNewFragment fragment = new Reset4gCarGuideNewFragment();
        Bundle args = new Bundle();
        args.putString("param1", deviceUuid);
        fragment.setArguments(args);
        return fragment;
    }

    public Reset4gCarGuideNewFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the same argument key as onCreate, so deviceType is unchanged unless the arguments
     * were altered in between.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getInt("ext_add_device_type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getInt("ext_add_device_type");
            deviceUuid = getArguments().getString("param1");
        }
        // getActivity is already non-null in onCreate, so the host toolbar can be set up before
        // the view exists.
        setupToolbar();
    }

    /**
     * Assumes the host is a ScanQrcodeActivity. The back button goes straight to the device list
     * page instead of popping this step.
     */
    public final void setupToolbar() {
        ScanQrcodeActivity activity = (ScanQrcodeActivity) getActivity();
        if (activity != null) {
            activity.showRightOfToolbar(false);
            if (activity.getBackButton() != null) {
                activity.getBackButton().setVisibility(View.VISIBLE);
                activity.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityHelper.gotoDeviceListPage(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_reset_4g_car_guide_new, container, false);
        TextView tvDeviceWifiAddTitle = root.findViewById(R.id.tv_device_wifi_add_title);
        // A type value of 5 swaps the title for the 4G Wi-Fi string; any other value keeps the
        // layout's text.
        if (deviceType == 5) {
            tvDeviceWifiAddTitle.setText(R.string.wifi_4g_device_add);
        }
        listenCheckBox = root.findViewById(R.id.cb_listener);
        Button btnNext = root.findViewById(R.id.btn_before_add_next);
        // The button starts at 0.4 alpha to match the unchecked box, but it stays clickable;
        // onNextButtonClick is what enforces the check.
        btnNext.setAlpha(0.4f);
        btnNext.setOnClickListener(this::onNextButtonClick);
        root.findViewById(R.id.app_icon3).setOnClickListener(this::openResetHelp);
        listenCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateButtonAlpha(btnNext, buttonView, isChecked);
        });

        // For example, if px2dp gives 640, that is below 700, so the smaller titles and a 15 dp
        // bottom margin are applied.
        int heightPx = getResources().getDisplayMetrics().heightPixels;
        // 小屏幕适配
        float heightDp = DimenUtil.px2dp(TGApplicationBase.getApplicationContext(), heightPx);
        TGLog.d(TAG + "height = " + heightDp);
        if (heightDp < SMALL_SCREEN_HEIGHT_DP) {
            TextView tvDeviceApAddTitle = root.findViewById(R.id.tv_device_ap_add_title);
            tvDeviceApAddTitle.setTextSize(18);
            tvDeviceWifiAddTitle.setTextSize(14);
            // This cast requires the button's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            params.bottomMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 15);
            btnNext.setLayoutParams(params);
        }

        return root;
    }

    /**
     * An unchecked box only shows a toast. A checked box calls onClickTimeout, and nothing happens
     * if no listener was set.
     */
    private void onNextButtonClick(View view) {
        if (!listenCheckBox.isChecked()) {
            TGToast.showToast(R.string.toolbar_scan_device_submit);
        } else {
            if (onAddDeviceListener != null) {
                onAddDeviceListener.onClickTimeout();
            }
        }
    }

    /**
     * 复位帮助提示
     *
     * @param view 视图
     */
    private void openResetHelp(View view) {
        // Takes the first stored DeviceSettingsInfo whose uuid matches deviceUuid
        // case-sensitively; the result is null when none matches and is put into the intent as is.
        DeviceSettingsInfo settingsInfo = ObjectBoxUtil.getDeviceSettingsInfo().query().equal(DeviceSettingsInfo_.uuid, deviceUuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", settingsInfo);
        // The configured help URL is used when present; otherwise a fixed relative route is used.
        String url = TGGlobalConfigHelper.getInstance().getHowToResetDevice();
        if (StringUtils.isEmpty(url)) {
            url = "#/pages/help/how-to-reset-device";
        }
        UriUtil.openServePlayImpl(getActivity(), intent, url, "", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on each resume, not only at creation, so returning to this step restores
        // the back button behaviour and the hidden right item.
        setupToolbar();
    }

    /**
     * buttonView is ignored; the alpha is 1.0 when checked and 0.4 otherwise.
     */
    public static void updateButtonAlpha(Button button, CompoundButton buttonView, boolean isChecked) {
        button.setAlpha(isChecked ? 1.0f : 0.4f);
    }

    public static final int SMALL_SCREEN_HEIGHT_DP = 700;
    /**
     * Stays null until setOnAddDeviceListener is called, and while null, checked next clicks do
     * nothing.
     */
    public OnAddDeviceListener onAddDeviceListener;

    public void setOnAddDeviceListener(OnAddDeviceListener onAddDeviceListener) {
        this.onAddDeviceListener = onAddDeviceListener;
    }
}
