/*
 * Once a service of the given type connects, its binder is wrapped in a Messenger and stored in
 * process.messengers under that type. process.sendMessage is then called with a null payload,
 * flagged local only for type 2. A disconnect is only logged, and the stored Messenger stays in
 * the map.
 */
package com.brirolin.module.camera.webrtc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import androidx.annotation.NonNull;

import com.tg.appcommon.android.TGLog;

public final class RtcServiceConnection implements ServiceConnection {
    @NonNull
    public final RtcIProcess process;
    public final int serviceType;

    public RtcServiceConnection(@NonNull RtcIProcess process, int serviceType) {
        this.process = process;
        this.serviceType = serviceType;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] onServiceConnected " + this.serviceType);
        Messenger sendService = new Messenger(service);
        if (process.messengers.get(serviceType) == null) {
            process.messengers.remove(serviceType);
        }
        // put replaces any Messenger already stored for this type, so a reconnect uses the new
        // binder.
        process.messengers.put(serviceType, sendService);

        // Type 2 is sent as local (true); every other type is sent as false.
        boolean isLocal = (serviceType == 2);
        process.sendMessage(null, isLocal);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] onServiceDisconnected");
    }
}
