/*
 * Handles the reply to the password request that CameraInteraction sends on a wrong-password
 * state. A successful reply with content is copied into the interaction's shared Device, and the
 * new password and uuid are passed to the camera before it is told to resend the password.
 * Failures and errors are only logged, so no further connect attempt follows from this observer.
 */
package com.brirolin.module.camera.hub;

import android.util.Log;

import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.core.data.structure.Device;
import com.tg.appcommon.android.TGLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PasswordRefreshObserver implements Observer<RxResponse<Device>> {
    public final CameraInteraction interaction;

    public PasswordRefreshObserver(CameraInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(RxResponse<Device> response) {
        // All three checks are needed: a null response, a failed one or one with no content all go
        // to the logging branch.
        if (null != response && response.isSuccess && null != response.content) {
            TGLog.i("CameraInteraction", "[refreshDevicePassword][onNext] before after update = " + interaction.device);
            // Updates the Device object the interaction holds in place, so device() and later
            // password requests see the refreshed data.
            interaction.device.copy(response.content);
            TGLog.i("CameraInteraction", "[refreshDevicePassword][onNext] device after update = " + interaction.device);
            TGLog.i("CameraInteraction", "[refreshDevicePassword][onNext] re-send password to camera");
            // The refreshed password must reach the camera before reSendPwd() below, which
            // presumably uses it.
            interaction.camera.disableLanSearch(interaction.device.getPassword());
            interaction.camera.uid = interaction.device.getUuid();
            interaction.camera.reSendPwd();
        } else {
            TGLog.i("CameraInteraction", "[refreshDevicePassword][onNext] failed to request password.");
            if (null != response) {
                TGLog.i("CameraInteraction", "[refreshDevicePassword][onNext] error: " + response.errorMsg);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        TGLog.i("CameraInteraction", "[refreshDevicePassword][onError] error: " + Log.getStackTraceString(e));
    }

    @Override
    public final void onComplete() {

    }
}
