package com.tg.loginex.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.loginex.R;
import com.welveto.custom.constant.CommonConstants;

/**
 * The user agreement and privacy policy the user accepts once, before the app signs in or starts
 * its SDKs.
 */
public class UserProtocolHelper {
    private static final String TAG = "UserProtocolHelper";

    private AlertDialog dialog;

    public static boolean isAgreeProtocol(Context context) {
        return PreferenceUtil.getBoolean(context, CommonConstants.PRE_PROTOCOL);
    }

    public static void setAgreeProtocol(Context context, boolean agree) {
        PreferenceUtil.setBoolean(context, CommonConstants.PRE_PROTOCOL, agree);
    }

    /**
     * Runs onAgreed at once when the user accepted before; else asks first. Accepting stores the
     * answer and runs onAgreed; declining closes the screen.
     */
    public void userProtocol(Activity activity, Runnable onAgreed) {
        if (isAgreeProtocol(activity)) {
            onAgreed.run();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        TGLog.i(TAG, "[userProtocol] ask");
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.user_protocol_title)
                .setMessage(R.string.user_protocol_content)
                .setCancelable(false)
                .setPositiveButton(R.string.user_protocol_agree, (d, which) -> {
                    setAgreeProtocol(activity, true);
                    onAgreed.run();
                })
                .setNegativeButton(R.string.user_protocol_disagree, (d, which) -> activity.finish())
                .create();
        dialog.show();
    }
}
