package com.brirolin.module.device.feature;

import android.content.Context;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.query.QueryBuilder.StringOrder;

import java.io.File;

/**
 * The local store of device features, one per device (by uuid). The getters return null until
 * {@link #init} opened it.
 */
public class DeviceFeatureObjectBox {

    public static final String STORE_NAME = "device-feature";

    public static BoxStore boxStore;

    /** Opens the store; a store that can't be opened is deleted and made anew. */
    public static synchronized void init(Context context) {
        if (boxStore != null) {
            return;
        }
        try {
            boxStore = MyObjectBox.builder().androidContext(context).name(STORE_NAME).build();
        } catch (Exception e) {
            BoxStore.deleteAllFiles(new File(context.getFilesDir(), BoxStoreBuilder.DEFAULT_NAME), STORE_NAME);
            boxStore = MyObjectBox.builder().androidContext(context).name(STORE_NAME).build();
        }
    }

    public static Box<DeviceFeature> getDeviceFeature() {
        return boxStore == null ? null : boxStore.boxFor(DeviceFeature.class);
    }

    /** The stored features of the device, or null. */
    public static DeviceFeature queryDeviceFeature(String uuid) {
        Box<DeviceFeature> box = getDeviceFeature();
        if (box == null || uuid == null) {
            return null;
        }
        return box.query().equal(DeviceFeature_.uuid, uuid, StringOrder.CASE_SENSITIVE).build().findFirst();
    }
}
