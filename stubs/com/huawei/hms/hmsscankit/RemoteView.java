// Stand-in for the Huawei Scan Kit, which no registry serves. It has no camera: it decodes (with ZXing) a picture it
// is given through decode(Bitmap) and reports the result as the kit's scan view does.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.ml.scan.HmsScan;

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

    /** A picture that the camera saw: its QR code, if any, goes to the result callback. */
    public void decode(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        HmsScan[] result;
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
            result = new HmsScan[]{new HmsScan(text)};
        } catch (Exception e) {
            result = new HmsScan[0];
        }
        if (resultCallback != null) resultCallback.onResult(result);
    }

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
