/*
 * Turns plain string lists into BottomSheetListDialog items and opens the dialog. For speed and
 * resolution lists, element 0 is the current value and the remaining elements are the choices. The
 * preselected row is found by comparing element 0 with the item texts. Every list-based builder
 * ends in showSheet, which loads the items, sets the listener, applies the selection (-1 meaning
 * none) and shows the dialog. The lamp and settings variants always show with nothing selected.
 */
package com.tg.app.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tg.app.R;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.app.widget.BottomSheetListDialog.BottomSheetClickListener;
import com.tg.app.widget.BottomSheetListDialog.BottomSheetItem;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.DeviceBellBean;

import java.util.ArrayList;
import java.util.List;

public class CameraBottomSheetDialogHelper {
    public static void createSpeedSheetDialogHelper(@NonNull BottomSheetListDialog sheetListDialog, List<String> list,
                                                    BottomSheetClickListener clickListener) {
        List<BottomSheetItem> items = new ArrayList<>();
        // Requires at least four elements, since indexes 1 to 3 are read unconditionally. A fifth
        // element, when present, becomes the top row.
        if (list.size() > 4) {
            items.add(new BottomSheetItem(6, 0, list.get(4)));
        }
        BottomSheetItem item3 = new BottomSheetItem(3, 0, list.get(1));
        BottomSheetItem item2 = new BottomSheetItem(4, 0, list.get(2));
        // Choices are listed in reverse of their list order. For example, ["1x","0.5x","1x","2x"]
        // gives rows 2x, 1x, 0.5x, and row 1 is selected because its text equals element 0.
        items.add(new BottomSheetItem(5, 0, list.get(3)));
        items.add(item2);
        items.add(item3);

        int selectedIndex = -1;
        // The first row whose text equals element 0 wins; no match leaves nothing selected.
        for (int i = 0; i < items.size(); i++) {
            if (list.get(0).equals(items.get(i).text)) {
                selectedIndex = i;
                break;
            }
        }

        showSheet(sheetListDialog, clickListener, items, selectedIndex);
    }

    public static void createResolutionSheetDialogHelper(@NonNull BottomSheetListDialog sheetListDialog, List<String> list,
                                                         int  nSelectPos,
                                                         BottomSheetClickListener clickListener) {

        if (list == null || list.size() == 0) {
            TGLog.i("CameraBottomSheetDialogHelper", "createResolutionSheetDialogHelper size  null or empty");
            return;
        }

        List<BottomSheetItem> items = new ArrayList<>();

        int index = -1;

        int nSamePos = 0;

        // Item i-1 corresponds to list element i. index ends at the last match of element 0, and
        // nSamePos counts the matches.
        for (int i = 1; i < list.size(); i++) {
            items.add(new BottomSheetItem(7, 0, list.get(i)));

            if (TextUtils.equals(list.get(0), list.get(i))) {
                index = i - 1;
                nSamePos += 1;
            }
        }

        // With at most one match, the caller's position is replaced by that match, or by -1 for
        // none. With several matches the identical labels are ambiguous, so the caller's position
        // is kept unless it is -1. For example, ["HD","SD","HD","HD"] matches at rows 1 and 2:
        // nSelectPos 1 selects row 1, while -1 falls back to row 2.
        if (nSamePos <= 1) {
            nSelectPos = index;
        }

        int selectedIndex = nSelectPos == -1 ? index : nSelectPos;

        showSheet(sheetListDialog, clickListener, items, selectedIndex);
    }

    public static void createChangeFourPlayerSheetDialogHelper(@NonNull BottomSheetListDialog sheetListDialog, int index,
                                                         BottomSheetClickListener clickListener) {


        List<BottomSheetItem> items = new ArrayList<>();

        // Always exactly four rows. index is used as the selection directly, with -1 meaning none.
        for (int i = 0; i < 4; i += 1) {
            items.add(new BottomSheetItem(14, 0, getPicture(i)));
        }

        int selectedIndex = index;

        showSheet(sheetListDialog, clickListener, items, selectedIndex);
    }

    public static String getPicture(int nIndex) {
        String strPicture;

        // Any index other than 1, 2 or 3, including 0 and negatives, gets the first picture label.
        switch (nIndex) {
            case 1:
                strPicture = ResourcesUtil.getString(R.string.device_picture) + ResourcesUtil.getString(R.string.picture_two);
                break;
            case 2:
                strPicture = ResourcesUtil.getString(R.string.device_picture) + ResourcesUtil.getString(R.string.picture_three);
                break;

            case 3:
                strPicture = ResourcesUtil.getString(R.string.device_picture) + ResourcesUtil.getString(R.string.picture_four);
                break;
            default:
                strPicture = ResourcesUtil.getString(R.string.device_picture) + ResourcesUtil.getString(R.string.picture_one);
                break;
        }

        return strPicture;
    }

    public static void showLampSettingsBottomSheet(@NonNull BottomSheetListDialog sheetListDialog,
                                                   List<DeviceBellBean> list,
                                                   BottomSheetClickListener clickListener) {
        // Lamp rows come from the bell beans rather than from BottomSheetItem objects, and no row
        // is preselected.
        sheetListDialog.setLampData(list);
        sheetListDialog.setClickListener(clickListener);
        sheetListDialog.setNoneSelected();
        sheetListDialog.show();
    }


    public static void showSettingsBottomSheet(@NonNull BottomSheetListDialog sheetListDialog,
                                               List<BottomSheetItem> bottomSheetItems,
                                               BottomSheetClickListener clickListener) {
        sheetListDialog.setData(bottomSheetItems);
        sheetListDialog.setClickListener(clickListener);
        sheetListDialog.setNoneSelected();
        sheetListDialog.show();
    }

    public static void showSheet(@NonNull BottomSheetListDialog sheetListDialog,
                                  BottomSheetClickListener clickListener, List<BottomSheetItem> bottomSheetItems, int selectIndex) {
        sheetListDialog.setData(bottomSheetItems);
        sheetListDialog.setClickListener(clickListener);
        if (selectIndex == -1) {
            sheetListDialog.setNoneSelected();
        } else {
            sheetListDialog.setSelectedIndex(selectIndex);
        }

        sheetListDialog.show();
    }
 }
