// Stand-in for the Huawei Scan Kit, which no registry serves. It has no camera and decodes nothing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private OnResultCallback resultCallback;
    private boolean continuouslyScan;

    RemoteView(Context context, boolean continuouslyScan) {
        super(context);
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) { resultCallback = callback; }
    public void onCreate(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void pauseContinuouslyScan() { }
    public void resumeContinuouslyScan() { }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan;

        public Builder setContext(Activity activity) { context = activity; return this; }
        public Builder setContinuouslyScan(boolean continuously) { continuouslyScan = continuously; return this; }
        public Builder setBoundingBox(Rect rect) { return this; }
        public Builder setFormat(int format, int... otherFormats) { return this; }
        public RemoteView build() { return new RemoteView(context, continuouslyScan); }
    }
}
