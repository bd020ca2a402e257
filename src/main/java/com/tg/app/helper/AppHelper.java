/*
 * Static checks that steer behaviour by app package name and device firmware id, plus rewriting of
 * video resolution labels. Package checks read the application context's package name, lower-case
 * it and test for a substring. Firmware checks compare case-insensitively against fixed ids.
 * mustModify decides, for the qmsy package only, whether a resolution list needs relabelling, and
 * getModifyList does that relabelling in place. setBufferForSpecialFirmwareId pushes buffering
 * settings into VideoBufferingConfigure for one firmware id.
 */
package com.tg.app.helper;

import android.widget.CheckBox;
import android.widget.TextView;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.buffering.BufferMode;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

import java.util.ArrayList;
import java.util.List;

public class AppHelper {
    public static final long SPECIAL_FIRMWARE_THRESHOLD = 1500L;

    public static final String WECAM_PACKAGE = "com.norrator.wecam";
    public static final String QMSY_PACKAGE = "com.norrator.qmsy";
    public static final String HIBIRDS_PACKAGE = "com.norrator.hibirds";
    public static final String DUOMIGE_PACKAGE = "com.norrator.duomige";
    public static final String BUGUNIAO_SUFFIX = ".buguniao";
    public static final String[] HIDE_LAMP_PACKAGES = {DUOMIGE_PACKAGE, "com.norrator.wosee"};
    public static final String[] MUST_MODIFY_PACKAGES = {QMSY_PACKAGE, "com.norrator.wosee"};

    public static final String FIRMWARE_ID_D2_GKHN_001 = "aj_d2_gkhn_001";
    public static final String FIRMWARE_ID_XG_001 = "aj_bat_XG_001";
    public static final String FIRMWARE_ID_XG_002 = "aj_bat_XG_002";
    public static final String AEC_UNSUPPORTED_FIRMWARE_ID = "aj_bat_gkh_003";

    /**
     * 是否为特殊的firmware id
     */
    public static final boolean isSpecialFirmwareId(String firmwareId) {
        // Case-insensitive match against any of three firmware ids.
        return StringUtils.equalsIgnoreCase(firmwareId, FIRMWARE_ID_D2_GKHN_001)
                || StringUtils.equalsIgnoreCase(firmwareId, FIRMWARE_ID_XG_001)
                || StringUtils.equalsIgnoreCase(firmwareId, FIRMWARE_ID_XG_002);
    }

    /**
     * 是否支持AEC回声消除功能
     */
    public static boolean supportAec(DeviceItem deviceItem) {
        // With no device, AEC is assumed to be supported.
        if (deviceItem == null) {
            return true;
        }
        String firmwareId = deviceItem.firmware_id;
        return supportAecByFirmwareId(firmwareId);
    }

    /**
     * 是否支持AEC回声消除功能
     */
    public static final boolean supportAecByFirmwareId(String firmwareId) {
        // Every firmware id except the single listed one counts as supporting AEC.
        return !StringUtils.equalsIgnoreCase(firmwareId, AEC_UNSUPPORTED_FIRMWARE_ID);
    }

    public static boolean isHideLampApp() {
        String packageName = TGApplicationBase.getApplicationContext().getPackageName();
        TGLog.d(WECAM_PACKAGE, "name = " + packageName);
        boolean result = false;
        // An empty package name never hides the lamp.
        if (StringUtils.isEmpty(packageName)) {
            return result;
        }

        for (String packageStart : HIDE_LAMP_PACKAGES) {
            // This is a substring match on the lower-cased name, so a variant such as
            // "com.norrator.duomige.debug" also hides the lamp.
            if (packageName.toLowerCase().contains(packageStart)) {
                return true;
            }
        }

        return result;
    }

    public static boolean isHideCardListApp() {
        return true;
    }

    public static boolean isQmsyApp() {
        String name = TGApplicationBase.getApplicationContext().getPackageName();
        TGLog.d(QMSY_PACKAGE, "name = " + name);
        return !StringUtils.isEmpty(name) && name.toLowerCase().contains(QMSY_PACKAGE);
    }

    public static boolean isDuomigeApp() {
        String name = TGApplicationBase.getApplicationContext().getPackageName();
        TGLog.d(DUOMIGE_PACKAGE, "name = " + name);
        return !StringUtils.isEmpty(name) && name.toLowerCase().contains(DUOMIGE_PACKAGE);
    }

    public static boolean isBuguniao() {
        String name = TGApplicationBase.getApplicationContext().getPackageName();
        TGLog.d(QMSY_PACKAGE, "name = " + name);
        return !StringUtils.isEmpty(name) && name.toLowerCase().contains(BUGUNIAO_SUFFIX);
    }

    public static boolean isHibirds() {
        String name = TGApplicationBase.getApplicationContext().getPackageName();
        TGLog.d(QMSY_PACKAGE, "name = " + name);
        return !StringUtils.isEmpty(name) && name.toLowerCase().contains(HIBIRDS_PACKAGE);
    }

    /**
     * Returns false for any package other than qmsy. For a null or single-element list it returns
     * true.
     */
    public static boolean mustModify(List<String> sizeList) {
        if (!isQmsyApp()) {
            return false;
        }
        if (null != sizeList && sizeList.size() > 1) {
            List<String> list = new ArrayList<>();
            list.add(sizeList.get(0));
            for (int i = 1; i < sizeList.size(); i++) {
                if (!list.contains(sizeList.get(i))) {
                    list.add(sizeList.get(i));
                }
            }
            // Four or five distinct labels are taken as a complete set that needs no change.
            if (list.size() == 4 || list.size() == 5) {
                return false;
            }

            // Otherwise relabelling is needed only when the last label is "sd" or the localized
            // normal-definition text. For example, ["sd","hd","sd"] has two distinct labels and
            // ends in "sd", so the result is true.
            String lastDefinition = sizeList.get(sizeList.size() - 1);
            String definition = ResourcesUtil.getString(R.string.normal_definition);
            return StringUtils.equalsIgnoreCase(lastDefinition, "sd") || StringUtils.equalsIgnoreCase(definition, lastDefinition);
        }
        return true;
    }

    /**
     * 视频分辨率去重
     */
    public static void getModifyList(List<String> sizeList) {
        // sizeList must hold at least one element, because index 0 is read unconditionally. index
        // ends as the last position whose label already appeared earlier, or -1 when all labels
        // are distinct.
        List<String> list = new ArrayList<>();
        String lastDefinition = sizeList.get(0);
        list.add(lastDefinition);
        int index = -1;
        for (int i = 1; i < sizeList.size(); i++) {
            if (!list.contains(sizeList.get(i))) {
                list.add(sizeList.get(i));
            } else {
                index = i;
            }
        }

        // With a duplicate, the loop below stops before slot 0 so that slot can be overwritten at
        // the end. Without one, the loop also walks slot 0.
        int lowerBound = index == -1 ? -1 : 0;

        // The last entry always becomes high definition. The loop compares each entry with its
        // already-rewritten right neighbour, so upgrades can cascade leftwards.
        sizeList.set(sizeList.size() - 1, ResourcesUtil.getString(R.string.high_definition));

        for (int i = sizeList.size() - 2; i > lowerBound; i--) {
            String definition = sizeList.get(i);
            // Equal neighbours are separated by raising the left one a step: normal to high, high
            // to full high, full high to UHD; other labels stay as they are. For example, with
            // localized labels N and H, ["N","H","H"] gets its last entry set to H. Slot 1 then
            // equals its neighbour and becomes full high, giving ["N",full high,"H"].
            if (StringUtils.equalsIgnoreCase(definition, sizeList.get(i + 1))) {
                if (StringUtils.equals(ResourcesUtil.getString(R.string.normal_definition), definition)) {
                    sizeList.set(i, ResourcesUtil.getString(R.string.high_definition));
                } else if (StringUtils.equals(ResourcesUtil.getString(R.string.high_definition), sizeList.get(i))) {
                    sizeList.set(i, ResourcesUtil.getString(R.string.full_high_definition));
                } else if (StringUtils.equals(ResourcesUtil.getString(R.string.full_high_definition), sizeList.get(i))) {
                    sizeList.set(i, ResourcesUtil.getString(R.string.full_high_definition_uhd));
                }
            }
        }

        // Slot 0 takes the rewritten label at the last duplicate position. In the example above
        // index is 2, so the list ends as ["H",full high,"H"].
        if (index != -1) {
            sizeList.set(0, sizeList.get(index));
        }
    }

    /**
     * Sets the three slow-flash labels; the caller passes the views in cancel, open, close order.
     */
    public static void setDuoigeText(TextView cancel, CheckBox open, TextView close) {
        cancel.setText(R.string.txt_light_flash_slowly);
        open.setText(R.string.txt_light_flashing_slowly);
        close.setText(R.string.txt_no_slow_flash);
    }

    public static void setBufferForSpecialFirmwareId(String firmwareId, BufferMode bufferMode, long threshold) {
        // Only this firmware id is affected. Any other id, including the other special ids, leaves
        // the buffering configuration untouched.
        if (StringUtils.equalsIgnoreCase(firmwareId, FIRMWARE_ID_XG_001)) {
            TGLog.i("VideoBuffering_", "setBufferForSpecialFirmwareId threshold = " + threshold + ", mode = " + bufferMode );

            VideoBufferingConfigure.setMode(bufferMode);
            VideoBufferingConfigure.setThreshold(threshold);
        }
    }
}
