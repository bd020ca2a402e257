package com.brirolin.module.qrcode.scan

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import com.tg.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** C3: the scan screen reads the device's QR code from the camera and hands it back to its caller. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeScanTest {

    @Test
    fun aCodeTheCameraSeesComesBackToTheCallerAndAPlainPictureDoesNot() {
        QrCodeRecognitionHub.register(QrCodeRecognitionFactoryImpl())
        QrCodeBitmap.setQrCodeBitmapImpl(QrCodeBitmapImpl())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(QrcodeScanActivity::class.java).setup().get()
        val view = screen.findViewById<QrCodeRecognitionView>(R.id.zxingview)
        val camera = (view.recognition as QrCodeRecognitionImpl).qrCodeView.remoteView

        camera.decode(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888))
        assertFalse(screen.isFinishing)

        camera.decode(QrCodeBitmap.create("uuid=AICAM-0042&type=wifi", 240, 240))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("uuid=AICAM-0042&type=wifi",
            shadowOf(screen).resultIntent.getStringExtra("com.brirolin.module.qrcode.scan.qrCodeContent"))
    }
}
