package com.tg.app.view;

import android.content.Context;
import android.widget.Toast;

import com.tg.app.R;

/**
 * The short "set successfully" notice shown after a setting was saved.
 */
public class SetSuccessMsgToast {

    public static void show(Context context) {
        Toast.makeText(context, R.string.setting_success, Toast.LENGTH_SHORT).show();
    }
}
