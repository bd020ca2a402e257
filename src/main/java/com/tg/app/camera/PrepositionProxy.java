/*
 * Forwards preset-position image updates from a Cs2Camera to up to two adapters that are
 * registered as global objects on the application. attach installs onFrameType3Arrived as the
 * camera's callback, and that callback passes the id on to updatePrePositionImage.
 */
package com.tg.app.camera;

import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.adapter.PrePositionDialogAdapter;
import com.tg.app.adapter.PrePositionFragmentAdapter;
import com.tg.appcommon.android.TGApplicationBase;

public class PrepositionProxy {

    public static void updatePrePositionImage(int id) {
        // Only ids 1 through 6 are forwarded; 0, negative ids and 7 or above are ignored.
        if (id > 0 && id < 7) {
            Object dialogAdapter = TGApplicationBase.getInstance().getGlobalObject(PrePositionDialogAdapter.TAG);
            Object fragmentAdapter = TGApplicationBase.getInstance().getGlobalObject(PrePositionFragmentAdapter.TAG);
            // Each adapter is notified only if it is registered and implements
            // PrePositionImageListener; a missing entry is null and fails the instanceof check.
            if (dialogAdapter instanceof PrePositionAdapter.PrePositionImageListener) {
                ((PrePositionAdapter.PrePositionImageListener) dialogAdapter).updateImage(id);
            }
            if (fragmentAdapter instanceof PrePositionAdapter.PrePositionImageListener) {
                ((PrePositionAdapter.PrePositionImageListener) fragmentAdapter).updateImage(id);
            }
        }
    }

    public static void attach(Cs2Camera client) {
        if (client != null) {
            client.setOnFrameType3ArriveCallback(PrepositionProxy::onFrameType3Arrived);
        }
    }

    public static void onFrameType3Arrived(int id) {
        updatePrePositionImage(id);
    }
}
