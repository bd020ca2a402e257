/*
 * Maps a stream quality code to a device's supported resolutions and to the icons and labels for
 * them. When the feature has a resolution list, codes pick a position: 1 the first, 5 the last, 3
 * the middle, 2 the second. Without a list there are only two levels: 5 means the normal one and
 * anything else the high one. getResolutionByQuality picks the resolution name, and
 * getQualityResId and getQualityType turn that name into an icon or a string.
 */
package com.tg.app.view;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class QualityUIHelper {


    /**
     * Returns the list index for a quality code; codes other than 1, 2, 3 and 5, and lists with
     * fewer than two entries, give 0.
     */
    public static int getIndex(DeviceFeature deviceFeature, int quality){
        if(deviceFeature!=null&&deviceFeature.getSupportResolutions()!=null) {
            if(deviceFeature.getSupportResolutions().size()<2){
                return 0;
            }
            int index = 0;
            int currentSize = deviceFeature.getSupportResolutions().size();
            switch (quality) {
                case 1:
                    index = 0;
                    break;
                case 5:
                    index = currentSize - 1;
                    break;
                case 3:
                    // Example: 5 entries give 2, 4 entries give 2, 3 entries give 1, 2 entries
                    // give 1.
                    index = currentSize==4 ? 2 : currentSize / 2;
                    break;
                case 2:
                    // With three or fewer entries, quality 2 shares index 0 with quality 1.
                    index = currentSize > 3 ? 1 : 0;
                    break;
            }
            return index;
        }else {
            // Without a list, quality 5 maps to index 1 and every other code to 0.
            return quality == 5 ? 1 : 0;
        }
    }
    /**
     * Returns 0 when there is no feature, the list is empty, or the picked level matches none of
     * the six names; empty lists are rejected before getResolutionByQuality, which would read past
     * the end.
     */
    public static int getQualityResId(DeviceFeature deviceFeature, int quality){
        if (deviceFeature==null){
            return 0;
        }else {
            if(deviceFeature.getSupportResolutions()!=null) {
                if(deviceFeature.getSupportResolutions().isEmpty()){
                    return 0;
                }
                String level = getResolutionByQuality(deviceFeature, quality);
                if(StringUtils.equalsIgnoreCase(level, "sd")) {
                    return R.mipmap.icon_camera_player_sd;
                } else if (StringUtils.equalsIgnoreCase(level, "hd")) {
                    return R.mipmap.icon_camera_player_hd;
                }else if (StringUtils.equalsIgnoreCase(level, "fhd")) {
                    return R.mipmap.icon_camera_player_fhd;
                }else if (StringUtils.equalsIgnoreCase(level, "uhd")) {
                    return R.mipmap.icon_camera_player_uhd;
                }else if (StringUtils.equalsIgnoreCase(level, "fud")) {
                    // fud shares the fhd icon.
                    return R.mipmap.icon_camera_player_fhd;
                }else if (StringUtils.equalsIgnoreCase(level, "wqhd")) {
                    return R.mipmap.icon_camera_player_wqhd;
                }
                return 0;
            }else {
                // Without a list, quality 5 gets the sd icon and every other code the hd icon.
                return quality == 5 ? R.mipmap.icon_camera_player_sd : R.mipmap.icon_camera_player_hd;
            }
        }
    }


    /**
     * deviceFeature must be non-null. With a list, it returns null for fewer than two entries, ""
     * when no level is picked, and otherwise getQualitysStr's label.
     */
    public static String getQualityType(DeviceFeature deviceFeature, int quality){
        String level;
        if(deviceFeature.getSupportResolutions()!=null) {
            if(deviceFeature.getSupportResolutions().size()<2){
                return null;
            }
            level = getResolutionByQuality(deviceFeature, quality);
            String type ="";
            if(!TextUtils.isEmpty(level)) {
                type = getQualitysStr(level);
            }
            return type;
        }else{
            String high;
            String fluency;
            Resources sResources= ResourcesUtil.getResources();
            fluency = sResources.getString(R.string.normal_definition);
            high = sResources.getString(R.string.high_definition);
            String type;
            // Matches getQualityResId's fallback: 5 is the normal level, anything else high.
            type = quality==5 ? fluency : high;
            return type;
        }
    }

    @NonNull
    public static List<String> getQualitys(DeviceFeature deviceFeature){
        List<String> resultList;
        String fluency;
        String high;
        String rc;
        String unknown;
        if(deviceFeature.getSupportResolutions()!=null) {
            resultList = new ArrayList<>();
            Resources sResources=ResourcesUtil.getResources();
            unknown =sResources.getString(R.string.full_high_definition_uhd);
            rc = sResources.getString(R.string.full_high_definition);
            high = sResources.getString(R.string.high_definition);
            fluency = sResources.getString(R.string.normal_definition);
            for (String level : deviceFeature.getSupportResolutions()) {
                if (StringUtils.equalsIgnoreCase(level, "sd")) {
                    resultList.add(fluency);
                } else if (StringUtils.equalsIgnoreCase(level, "hd")) {
                    resultList.add(high);
                }else if (StringUtils.equalsIgnoreCase(level, "fhd")) {
                    resultList.add(rc);
                }else if (StringUtils.equalsIgnoreCase(level, "uhd")) {
                    resultList.add(rc);
                }else if (StringUtils.equalsIgnoreCase(level, "fud")) {
                    resultList.add(rc);
                }else if (StringUtils.equalsIgnoreCase(level, "wqhd")) {
                    resultList.add(unknown);
                }
            }
            return resultList;
        }else{
            return null;
        }
    }

    /**
     * Maps a level name to its label, case-insensitively; fhd, uhd and fud share one label, and an
     * unknown name is returned as is.
     */
    public static String getQualitysStr(String level){
        String result;
        String rc;
        String high;
        String gerenal;
        String other;
        Resources sResources=ResourcesUtil.getResources();
                other = sResources.getString(R.string.full_high_definition_uhd);
                rc = sResources.getString(R.string.full_high_definition);
                high = sResources.getString(R.string.high_definition);
                gerenal = sResources.getString(R.string.normal_definition);
            if (StringUtils.equalsIgnoreCase(level, "sd")) {
                result = gerenal;
            } else if (StringUtils.equalsIgnoreCase(level, "hd")) {
                result = high;
            } else if (StringUtils.equalsIgnoreCase(level, "fhd")) {
                result = rc;
            } else if (StringUtils.equalsIgnoreCase(level, "uhd")) {
                result = rc;
            } else if (StringUtils.equalsIgnoreCase(level, "fud")) {
                result = rc;
            } else if (StringUtils.equalsIgnoreCase(level, "wqhd")) {
                result = other;
            } else {
                result = level;
            }
        return result;
    }


    /**
     * Requires a non-null, non-empty list: codes 0, 1, 3 and 5 read from it directly. Quality 2
     * gives null with three or fewer entries, where getIndex would give 0.
     */
    public static String getResolutionByQuality(DeviceFeature deviceFeature, int quality){
        String level;
        int currentSize = deviceFeature.getSupportResolutions().size();
        switch (quality) {
            case 5:
                level = deviceFeature.getSupportResolutions().get(currentSize - 1);
                break;
            case 3:
                // Same middle rule as getIndex: four entries pick index 2, otherwise size / 2.
                level = currentSize == 4 ?
                        deviceFeature.getSupportResolutions().get(2)
                        : deviceFeature.getSupportResolutions().get(currentSize / 2);
                break;
            case 2:
                if (currentSize > 3) {
                    level = deviceFeature.getSupportResolutions().get(1);
                } else {
                    level = null;
                }
                break;
            case 1:
                level = deviceFeature.getSupportResolutions().get(0);
                break;
            case 0:
                // 0 picks the last entry, like 5; getIndex has no case for 0 and gives index 0.
                level = deviceFeature.getSupportResolutions().get(currentSize - 1);
                break;
            default:
                level = null;
                break;
        }
        return level;
    }

}
