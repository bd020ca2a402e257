package com.brirolin.module.qrcode.scan

import android.app.Activity
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeScanTest {

    @Test
    fun aCodeTheCameraSeesReachesTheScanListenerAndAPlainPictureDoesNot() {
        QrCodeRecognitionHub.register(QrCodeRecognitionFactoryImpl())
        QrCodeBitmap.setQrCodeBitmapImpl(QrCodeBitmapImpl())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = QrCodeRecognitionView(activity)
        var scanned: String? = null
        view.setOnQrCodeScanListener { scanned = it }
        val camera = (view.recognition as QrCodeRecognitionImpl).qrCodeView.remoteView

        camera.decode(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888))
        assertNull(scanned)

        camera.decode(QrCodeBitmap.create("uuid=AICAM-0042&type=wifi", 240, 240))
        assertEquals("uuid=AICAM-0042&type=wifi", scanned)
    }
}
