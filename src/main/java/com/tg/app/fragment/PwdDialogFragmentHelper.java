/*
 * Runs a lock password dialog: it shows a PwdDialogFragment, binds its views once the fragment
 * hands its view back, and collects digits from an on-screen keypad into inputPassword, mirrored
 * in the EditText. Confirming switches to a locking state and passes the typed text to
 * LockBellPwdListener.checkLockBellPassword. The caller then reports the outcome through
 * setPwdResult: TIME_OUT opens a timeout dialog, 0 shows the unlocked state and dismisses after
 * two seconds, and any other value dismisses and offers a retry that reopens a new dialog. Status
 * text goes back to the caller through LockBellPwdListener.setPasswordText.
 */
package com.tg.app.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.base.KeyBoardAdapter;
import com.zaldefen.view.VirtualKeyboardView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.lock.R;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PwdDialogFragmentHelper {
    /**
     * Result code that setPwdResult treats as a timeout.
     */
    public static final int TIME_OUT = 99;

    /**
     * Incremented by each retry and reset to 0 after a successful unlock.
     */
    public int retryCount = 0;
    public static final int SOFT_INPUT_MODE = 3;
    public DeviceItem deviceItem;
    public LockBellPwdListener listener;
    public PwdDialogFragment dialogFragment;
    public Activity activity;
    public ImageView closeImage;
    public ImageView stateIcon;
    public TextView stateInfoText;
    public Button nextButton;
    public EditText pwdEditText;

    public GridView keyboardGrid;
    public ArrayList<Map<String, String>> keyboardItems;

    public View lockingView;
    public View statusView;
    /**
     * Digit buffer filled by the keypad, at most 8 characters; the EditText is rewritten from it
     * after every key.
     */
    public String inputPassword = "";

    public VirtualKeyboardView keyboardView;



    public void setDeviceItem(DeviceItem item) {
        this.deviceItem = item;
    }

    public void setLockBellPwdListener(LockBellPwdListener listener) {
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showPopupWindow(@NonNull Activity activity) {
        this.activity = activity;
        dialogFragment = PwdDialogFragment.newInstance();
        // The view fields are only assigned inside this callback, so they stay null or stale until
        // the fragment hands over its view.
        dialogFragment.setBlurDialogListener(view -> {
            bindViews(activity, view);
        });
        dialogFragment.show(activity.getFragmentManager(), "LockBellViewActivity");
        // Focus is requested 500 ms later, after the dialog has had time to bind its views;
        // gaining focus then shows the virtual keyboard through onPwdFocusChanged.
        TGThreadPool.executeOnUiThreadDelayed(this::requestPwdFocus, 500);
    }

    private void bindViews(Activity activity, View view) {
        initKeyboard(activity, view);
        closeImage = view.findViewById(R.id.img_close);
        stateIcon = view.findViewById(R.id.iv_icon_lock_state);
        stateInfoText = view.findViewById(R.id.tv_lockbell_state_info);
        closeImage.setOnClickListener(this::onCloseClick);
        nextButton = view.findViewById(R.id.btn_scan_qrcode_next);
        nextButton.setEnabled(false);
        lockingView = view.findViewById(R.id.view1);
        statusView = view.findViewById(R.id.view2);
        pwdEditText = view.findViewById(R.id.edt_scan_qrcode_uuid);

        activity.getWindow().setSoftInputMode(SOFT_INPUT_MODE);
        // Calls setShowSoftInputOnFocus(false) through reflection so the system keyboard does not
        // open and only the virtual keypad is used; any failure is printed and the field keeps its
        // default behaviour.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(pwdEditText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pwdEditText.setOnFocusChangeListener(this::onPwdFocusChanged);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only from 6 characters on: 5 digits leave it disabled and
                // grey, the sixth enables it and switches to the selected colour.
                if (s.toString().length() > 5) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.parseColor("#8B9FBC"));
                }
            }
        });
        nextButton.setOnClickListener(this::onConfirmClick);

    }


    private void onCloseClick(View v) {
        // Clears the buffer so the next dialog starts with no digits.
        inputPassword = "";
        dialogFragment.dismiss();
    }

    private void onPwdFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            String text = pwdEditText.getText().toString();
            keyboardView.setFocusable(true);
            keyboardView.setFocusableInTouchMode(true);
            keyboardView.setVisibility(View.VISIBLE);
            // Text, hint and buffer are reset only when the field is empty; digits already typed
            // survive a focus change.
            if (StringUtils.isEmpty(text)) {
                pwdEditText.setText("");
                pwdEditText.setHint("");
                inputPassword = "";
            }
        }

    }

    private void onConfirmClick(View view) {
        // The locking state is shown before the listener check; with a listener set, the password
        // is read from the field, the keypad hidden and the buffer cleared.
        showLockingState();
        if (listener != null) {
            String password = pwdEditText.getText().toString();
            listener.checkLockBellPassword(password);
            keyboardView.setVisibility(View.GONE);
            inputPassword = "";
        }

    }

    private void onTimeoutSureClick(View view) {
        // Both timeout buttons just restore the default lock status text.
        showStatusText(ResourcesUtil.getString(R.string.txt_password_lock));
    }

    private void onTimeoutCancelClick(View view) {
        showStatusText(ResourcesUtil.getString(R.string.txt_password_lock));
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setPwdResult(@NonNull Activity activity, int i) {
        TGLog.d("VideoChatUiComponent_#Lock", "setPwdResult result = " + i);
        TGLog.trace("VideoChatUiComponent_#Lock");
        this.activity = activity;
        // A timeout closes the password dialog before showing a separate notice dialog.
        if (i == TIME_OUT) {
            dismissDialogFragment();
            DialogUtil.openLockBellDialog(activity, R.layout.dialog_custom_style2, R.string.txt_lock_faild_timecout, 0, R.string.sure, this::onTimeoutSureClick, this::onTimeoutCancelClick);
        } else if (i == 0) {
            // Success keeps the dialog open in the unlocked state; onUnlockDone dismisses it 2000
            // ms later and resets the status text.
            showUnlockedState();
            retryCount = 0;
            TGThreadPool.executeOnUiThreadDelayed(this::onUnlockDone, 2000);
        } else {
            // Any other code counts as failure: the dialog closes, the status text changes, and a
            // dialog offers retry or cancel.
            dismissDialogFragment();
            showStatusText(ResourcesUtil.getString(R.string.doorlock_call_unlock));
            DialogUtil.openLockBellDialog(activity, R.layout.dialog_custom_style2, R.string.txt_lock_faild, R.string.car_local_error_retry,
                    R.string.brirolin_cancel, this::onRetryClick, this::onCancelClick);
        }
    }

    public void dismissDialogFragment() {
        TGLog.d("dismissDialogFragment");
        // Dismisses only when a fragment exists and its dialog is currently showing, so repeated
        // calls do nothing.
        if (dialogFragment != null) {
            if (dialogFragment.getDialog() != null) {
                if (dialogFragment.getDialog().isShowing()) {
                    dialogFragment.dismiss();
                }
            }

        }
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        if (dialogFragment != null) {
            // Only works after the fragment has created its dialog.
            dialogFragment.getDialog().setOnDismissListener(onDismissListener);
        }
    }

    private void onRetryClick(View view) {
        retryShowPopup();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void retryShowPopup() {
        retryCount++;
        showPopupWindow(activity);
    }

    private void onUnlockDone() {
        dismissDialogFragment();
        showStatusText(ResourcesUtil.getString(R.string.txt_password_lock));
    }

    /**
     * Hides input, confirm and close so the dialog cannot be changed while a check runs; it needs
     * bindViews to have run.
     */
    public final void showLockingState() {
        nextButton.setVisibility(View.GONE);
        pwdEditText.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        lockingView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);

        stateIcon.setImageResource(R.drawable.ic_brirolin_global_icon_input_password_blue);
        stateInfoText.setText(R.string.txt_status_door_locking);
    }

    /**
     * Same layout switch as the locking state, with the unlocked icon and text.
     */
    public final void showUnlockedState() {
        nextButton.setVisibility(View.GONE);
        pwdEditText.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        lockingView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);

        stateIcon.setImageResource(R.drawable.ic_brirolin_global_icon_unlock_password_blue);
        stateInfoText.setText(R.string.txt_status_lock_opened);
    }

    private void onCancelClick(View view) {
        showStatusText(ResourcesUtil.getString(R.string.txt_password_lock));
    }

    private void requestPwdFocus() {
        if (pwdEditText != null)
            pwdEditText.requestFocus();
    }

    /**
     * Builds 12 keypad entries: positions 0 to 8 hold 1 to 9, position 9 is blank, position 10
     * holds 0 and position 11 is blank; onKeyboardItemClick depends on this order.
     */
    public final void buildKeyboardItems() {
        keyboardItems = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            keyboardItems.add(map);
        }
    }

    public final void initKeyboard(Context context, View view) {
        keyboardView = view.findViewById(R.id.virtualKeyboardView);
        // The keypad grid comes from the virtual keyboard view and gets the entries from
        // buildKeyboardItems.
        keyboardGrid = keyboardView.getGridView();

        buildKeyboardItems();


        keyboardGrid.setAdapter(new KeyBoardAdapter(context, keyboardItems));
        keyboardGrid.setOnItemClickListener(this::onKeyboardItemClick);
    }

    private void onKeyboardItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 判断是否删除键
        TGLog.d("position = " + i);
        String val = keyboardItems.get(i).get("name");
        TGLog.d("val = " + val);
        // Positions 0 to 8 and 10 append their digit while the buffer is under 8 characters: with
        // "123", position 10 gives "1230", and a ninth digit is dropped. Position 9 does nothing.
        if (i < 11 && i != 9) {   //点击0~9按钮

            if (inputPassword.length() < 8) {
                inputPassword += val;
            }
        } else {
            // 点击退格键
            if (i == 11) {
                if (inputPassword.length() > 0) {
                    inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                }
            }
        }
        pwdEditText.setText(inputPassword);
        // Keeps the cursor at the end after the text is replaced.
        pwdEditText.setSelection(pwdEditText.length());

    }

    /**
     * Implemented by the caller: it checks the typed password and shows status text outside the
     * dialog.
     */
    public interface LockBellPwdListener {

        void checkLockBellPassword(String pwd);

        void setPasswordText(String value);
    }

    public final void showStatusText(String value) {
        // With no listener set, the status text is dropped.
        if (listener != null) {
            listener.setPasswordText(value);
        }
    }
}
