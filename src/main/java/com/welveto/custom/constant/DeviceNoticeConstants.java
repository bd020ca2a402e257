/*
 * Names the notice type strings a DeviceNoticeBean can carry and offers predicates that test a
 * bean's type against one of them. Each predicate returns false for a null bean before reading its
 * type, then compares using TextUtils.equals, which is exact and case-sensitive. Because every
 * constant is non-null, a bean whose type is null never matches.
 */
package com.welveto.custom.constant;

import android.text.TextUtils;

import com.welveto.custom.base.DeviceNoticeBean;

public class DeviceNoticeConstants {

    public static final String CLOUD_SERVICE_AI = "CLOUD_SERVICE_AI";
    public static final String CLOUD_SERVICE_SIM = "CLOUD_SERVICE_SIM";
    public static final String AUTHORIZATION = "authorization";
    public static final String CLOUD_SERVICE_CAR = "CLOUD_SERVICE_CAR";
    public static final String CLOUD_SERVICE_STORAGE = "CLOUD_SERVICE_STORAGE";
    public static final String CLOUD_SERVICE_AI_LEARNING = "CLOUD_SERVICE_AI_LEARNING";
    public static final String CLOUD_SERVICE_WX_VOIP = "CLOUD_SERVICE_WX_VOIP";
    public static final String CLOUD_SERVICE_AI_SUMMARY = "CLOUD_SERVICE_AI_SUMMARY";

    /**
     * For a bean whose getType() returns CLOUD_SERVICE_SIM this returns true, so the 4G check keys
     * on the SIM type.
     */
    public static boolean is4G(DeviceNoticeBean bean) {
        return bean != null && TextUtils.equals(bean.getType(), CLOUD_SERVICE_SIM);
    }

    public static boolean isCloudAI(DeviceNoticeBean bean) {
        return bean != null && TextUtils.equals(bean.getType(), CLOUD_SERVICE_AI);
    }

    public static boolean isAuthorization(DeviceNoticeBean bean) {
        return bean != null && TextUtils.equals(bean.getType(), AUTHORIZATION);
    }

    public static boolean isCar(DeviceNoticeBean bean) {
        return bean != null && TextUtils.equals(bean.getType(), CLOUD_SERVICE_CAR);
    }

    public static boolean isCloudStorage(DeviceNoticeBean bean) {
        return bean != null && TextUtils.equals(bean.getType(), CLOUD_SERVICE_STORAGE);
    }

}
