/*
 * Builds and shows a bottom sheet of radio options for collision-sensing sensitivity. Four items
 * are listed from high down to off, and the row matching the current level is preselected. Dismiss
 * and click events are logged and then forwarded to the caller's listeners when those are not
 * null.
 */
package com.tg.app.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.welveto.custom.R;
import com.tg.app.widget.BottomRadioButtonSheetListDialog;
import com.tg.app.widget.BottomRadioButtonSheetListDialog.BottomSheetClickListener;
import com.tg.app.widget.BottomRadioButtonSheetListDialog.BottomSheetItem;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.List;

public class BottomRadioSheetDialogHelper {
    public static final String TAG = "BottomRadioSheetDialogHelper";

    public static void showCollisionSensingSettings(Context context, int currentSensitivityLevel, DialogInterface.OnDismissListener dismissListener,
                                                    BottomSheetClickListener clickListener,
                                                    String title) {
        TGLog.i(TAG, "[showCollisionSensingSettings] current sensitivityLevel = "
                + currentSensitivityLevel);
        BottomRadioButtonSheetListDialog bottomSheetListDialog = new BottomRadioButtonSheetListDialog(context);
        bottomSheetListDialog.setTitle(title);
        // Stays -1 when the current level is outside 0..3, and that value is passed to the dialog
        // unchanged.
        int selectedIndex = -1;

        // Each item's first argument is the level it represents, from 3 for high down to 0 for
        // off.
        BottomSheetItem itemTypeA = new BottomSheetItem(3, context.getString(R.string.settings_sensitivity_level_high));

        BottomSheetItem itemTypeB = new BottomSheetItem(2, context.getString(R.string.settings_sensitivity_level_mid));

        BottomSheetItem itemTypeC = new BottomSheetItem(1, context.getString(R.string.settings_sensitivity_level_low));

        BottomSheetItem itemTypeD = new BottomSheetItem(0, context.getString(R.string.settings_sensitivity_level_close));

        // Levels map to rows in reverse: level 3 is row 0 and level 0 is row 3. For example, a
        // current level of 2 selects row 1, the mid item.
        switch (currentSensitivityLevel) {
            case 3: {
                selectedIndex = 0;
                break;
            }
            case 2: {
                selectedIndex = 1;
                break;
            }
            case 1: {
                selectedIndex = 2;
                break;
            }
            case 0: {
                selectedIndex = 3;
                break;
            }
            default: {
                break;
            }
        }
        TGLog.i(TAG, "[showCollisionSensingSettings] set selectedIndex = "
                + selectedIndex);

        // Insertion order must match the row indexes chosen above.
        List<BottomSheetItem> items = new ArrayList<>();
        items.add(itemTypeA);
        items.add(itemTypeB);
        items.add(itemTypeC);
        items.add(itemTypeD);
        bottomSheetListDialog.setData(items);

        bottomSheetListDialog.setSelectedIndex(selectedIndex);
        bottomSheetListDialog.setCanceledOnTouchOutside(true);

        // Wrapping keeps the log line even when no dismiss listener is given.
        bottomSheetListDialog.setOnDismissListener((dialog)-> {
            TGLog.i(TAG, "[showCollisionSensingSettings] on dismiss !");
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });

        bottomSheetListDialog.setClickListener((action, tag) -> {
            TGLog.i(TAG, "[showCollisionSensingSettings] onClick action = "
                    + action);
            if (clickListener != null) {
                clickListener.onClick(action, tag);
            }
        });

        bottomSheetListDialog.show();
    }
}
