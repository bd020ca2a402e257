/*
 * Wraps the older device-type query in a callback of non-null values. The type name is taken from
 * the answer bean, null text becomes an empty string, and the uuid-not-found case passes straight
 * through.
 */
package com.brirolin.module.add.query;

import androidx.annotation.NonNull;

import com.brirolin.feature.data.structure.DeviceTypeBean;

/**
 * Asks the cloud for the type of a device uuid (see com.tg.app.activity.device.binding.DeviceTypeQuery),
 * answering the type name.
 */
public class DeviceTypeQuery {

    public interface Callback {
        void onSuccess(@NonNull String deviceType);

        void onError(int errorCode, @NonNull String errorMsg);

        void onUuidNotFound();
    }

    public static DeviceTypeQuery create() {
        return new DeviceTypeQuery();
    }

    public void request(String uuid, Callback callback) {
        com.tg.app.activity.device.binding.DeviceTypeQuery.create().request(uuid,
                new com.tg.app.activity.device.binding.DeviceTypeQuery.Callback() {
                    @Override
                    public void onSuccess(@NonNull DeviceTypeBean data) {
                        // A bean without a type still counts as success, so callers see an empty
                        // type name rather than an error.
                        callback.onSuccess(data.getDevice_type() == null ? "" : data.getDevice_type());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A null error message becomes empty to keep the NonNull promise of the
                        // callback.
                        callback.onError(code, message == null ? "" : message);
                    }

                    @Override
                    public void onUuidNotFound() {
                        callback.onUuidNotFound();
                    }
                });
    }
}
