/*
 * Forwards the Camera's callbacks to its CameraInteraction and drops them once the interaction is
 * destroyed. IO data goes first to the interaction's listeners and then to handleCameraIoCommand;
 * connection states go to handleConnectState, which notifies the listeners itself.
 */
package com.brirolin.module.camera.hub;

import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

public final class InteractionCameraListener implements OnICameraListener {
    public final CameraInteraction interaction;

    public InteractionCameraListener(CameraInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public final void receiveIOCtrlData(int cmd, byte[] data) {
        TGLog.i("CameraInteraction", "[receiveIOCtrlData] type = %x", cmd);

        // destroy check
        if (interaction.statusDestroyed == interaction.lifeCycleStatus) {
            TGLog.i("CameraInteraction", "[receiveIOCtrlData] destroy, ignore.");
            return;
        }

        for (OnICameraListener listener : interaction.listeners) {
            listener.receiveIOCtrlData(cmd, data);
        }

        // Runs after the listeners, so the error response is logged only after they have seen it.
        interaction.handleCameraIoCommand(cmd, data);
    }

    @Override
    public final void receiveUpdateConnectStates(int status) {
        TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] %d", status);
        // destroy check
        if (interaction.statusDestroyed == interaction.lifeCycleStatus) {
            TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] destroy, ignore.");
            return;
        }

        interaction.handleConnectState(status);
    }
}
