package com.zaldefen.helper;

import android.widget.TextView;

import com.module.commonui.R;

/**
 * The signal icon of a device's Wi-Fi or 4G link.
 */
public class SignalHelper {

    /**
     * The icon for a signal strength in percent (0..100).
     */
    public static int signalIcon(int signal) {
        if (signal >= 75) {
            return R.drawable.ic_signal_strong;
        } else if (signal >= 50) {
            return R.drawable.ic_signal_ordinary;
        } else if (signal >= 25) {
            return R.drawable.ic_signal_weak;
        }
        return R.drawable.ic_signal_bad;
    }

    public static void setSignalImage(boolean is4G, TextView textView, int signal) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(signalIcon(signal), 0, 0, 0);
        textView.setContentDescription((is4G ? "4G " : "Wi-Fi ") + signal + "%");
    }
}
