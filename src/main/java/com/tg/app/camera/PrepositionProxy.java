package com.tg.app.camera;

import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.adapter.PrePositionDialogAdapter;
import com.tg.app.adapter.PrePositionFragmentAdapter;
import com.tg.appcommon.android.TGApplicationBase;

public class PrepositionProxy {

    public static void updatePrePositionImage(int id) {
        // Only ids 1 through 6 are forwarded; 0, negatives and larger ids are dropped without
        // notice.
        if (id > 0 && id < 7) {
            // Either adapter may be absent from the global store or of another type; the
            // instanceof checks then skip it.
            Object object1 = TGApplicationBase.getInstance().getGlobalObject(PrePositionDialogAdapter.TAG);
            Object object2 = TGApplicationBase.getInstance().getGlobalObject(PrePositionFragmentAdapter.TAG);
            if (object1 instanceof PrePositionAdapter.PrePositionImageListener) {
                ((PrePositionAdapter.PrePositionImageListener) object1).updateImage(id);
            }
            if (object2 instanceof PrePositionAdapter.PrePositionImageListener) {
                ((PrePositionAdapter.PrePositionImageListener) object2).updateImage(id);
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
