/*
 * A button that starts and stops audio recording through a listener, in one of two modes. In
 * toggle mode (longClickRecord false), each click flips the selected state. Selecting asks for
 * microphone permission and, through the permission callback, begins recording; deselecting stops
 * it. In hold mode, a long click asks for permission and begins recording, and lifting or
 * cancelling the touch in onTouchEvent stops it. Both paths share the isRecording flag, so
 * onRecordStop is reported only after a start.
 */
package com.zaldefen.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.module.appcommon.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;

public class RecordAudioView extends AppCompatButton {

    public static final String FROM_LOCKBELL = "from_lock_bell";

    /**
     * Checked for denied entries before the permission request to decide whether the dialog is
     * shown; the microphone is the only entry.
     */
    public static final String[] needQrcodeScanPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Set by beginRecording and cleared by stopRecordAudio, so a stop is reported only after a
     * start.
     */
    public boolean isRecording;
    /**
     * Selects hold-to-record mode; it is read on each click, long click and touch, so it can be
     * changed at any time after construction.
     */
    public boolean longClickRecord = false;
    /**
     * Compared case-insensitively with FROM_LOCKBELL in onTouchEvent.
     */
    public String from;
    public IRecordAudioListener recordAudioListener;

    public RecordAudioView(Context context) {
        super(context);
        initClickListeners();
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListeners();
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListeners();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLongClickRecord(boolean longClickRecord) {
        this.longClickRecord = longClickRecord;
    }

    public void setRecordAudioListener(IRecordAudioListener recordAudioListener) {
        this.recordAudioListener = recordAudioListener;
    }

    /**
     * Reached as the permission callback from requestRecordPermission; it hides the permission
     * dialog before reporting the start. The flag is set even with no listener attached, so a
     * later stop still clears it.
     */
    private void beginRecording() {
        TGLog.d("device_feature", "isRecording = " + isRecording + ", recordAudioListener = " + recordAudioListener);
        isRecording = true;
        if (recordAudioListener != null) {
            recordAudioListener.showAudioPermissionDialog(false);
            recordAudioListener.onRecordStart();
        }
    }


    /**
     * Returning false leaves the long press unconsumed, so the framework may still deliver a click
     * on release; handleClick ignores clicks in hold mode.
     */
    private boolean handleLongClick(View v) {
        if (longClickRecord) {
            requestRecordPermission();

        }

        return false;
    }

    /**
     * In toggle mode the view's selected state records on or off: the first click selects and
     * requests permission, and the second click deselects and stops.
     */
    private void handleClick(View v) {
        if (longClickRecord) {
        } else {
            if (v.isSelected()) {
                setSelected(false);
                stopIfRecording();
            } else {
                setSelected(true);
                requestRecordPermission();
            }
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first on every event so the framework's click and long-click detection still
        // works, whatever this method returns.
        super.onTouchEvent(event);
        // For the lock-bell source only the framework handling above applies, and the selection
        // and stop logic below is skipped.
        if (StringUtils.equalsIgnoreCase(this.from, FROM_LOCKBELL)) {
            return true;
        }
        // Hold mode needs a listener. Starting happens in handleLongClick, so ACTION_DOWN only
        // marks the button as pressed.
        if (isClickable() && longClickRecord && recordAudioListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    TGLog.d("MotionEvent.ACTION_DOWN:");
                    setSelected(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setSelected(false);


                    // Releasing the finger ends a hold-mode recording; nothing is stopped if the
                    // permission callback never started one.
                    stopIfRecording();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    setSelected(false);
                    stopIfRecording();
                    break;
                }
            }

            return true;
        }
        return true;
    }

    /**
     * The flag is cleared before notifying, so a repeated call after the first stop does nothing.
     */
    public void stopRecordAudio() throws RuntimeException {
        TGLog.d("device_feature", "stopRecordAudio RuntimeException isRecording" + isRecording);
        if (isRecording) {
            isRecording = false;
            TGLog.d("device_feature", "isRecording = " + isRecording + ", recordAudioListener = " + recordAudioListener);
            if (recordAudioListener != null) {
                recordAudioListener.onRecordStop();
            }
        }
    }

    /**
     * If the microphone is currently denied, the listener is first asked to show its permission
     * dialog, and beginRecording hides it again when the callback runs. The two strings and
     * beginRecording are passed to PermissionUtil for the actual check.
     */
    public final void requestRecordPermission() throws RuntimeException {

        String enableMicPermissionNeeds = getContext().getString(R.string.no_permission_to_work_with_talk);
        String enableMicPermissionAdvice = getContext().getString(R.string.enable_permission_mic);
        PermissionUtil permissionUtil = new PermissionUtil(getContext());
        if (permissionUtil.findDeniedPermissions(needQrcodeScanPermissions).size() > 0) {
            if (recordAudioListener != null) {
                recordAudioListener.showAudioPermissionDialog(true);
            }
        }
        permissionUtil.checkPermissionFirst(Manifest.permission.RECORD_AUDIO, () -> beginRecording(), null, false, enableMicPermissionNeeds, enableMicPermissionAdvice);
    }

    /**
     * Uses the same guard as stopRecordAudio, so callers can stop without checking the flag
     * themselves.
     */
    public final void stopIfRecording() {
        if (isRecording) {
            stopRecordAudio();
        }

    }


    /**
     * Called from every constructor; both handlers branch on longClickRecord, so the mode can be
     * set after construction.
     */
    public final void initClickListeners() {
        setOnClickListener(this::handleClick);
        setOnLongClickListener(this::handleLongClick);
    }


    /**
     * Recording callbacks. showAudioPermissionDialog(true) comes before a permission request when
     * the microphone is denied, and showAudioPermissionDialog(false) comes just before
     * onRecordStart.
     */
    public interface IRecordAudioListener {

        void showAudioPermissionDialog(boolean show);

        void onRecordStop();

        void onRecordStart();
    }

}
