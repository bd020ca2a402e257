/*
 * Checks that QrcodeScanActivity returns the text of a QR code it decodes. Bitmaps are fed
 * straight into the camera view that its recognition view wraps, through remoteView.decode. Before
 * building the screen, all three tests register the recognition factory and the bitmap
 * implementation and grant the camera permission. The codes are drawn by QrCodeBitmap.create at
 * 240 by 240. The third test starts the scan from DeviceChain and hands the screen's result back
 * to the host, where the code lands in the Bundle given to launch.
 */
package com.brirolin.module.qrcode.scan

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.brirolin.feature.device.binding.chain.DeviceChain
import com.norrator.icam365.StartTest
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

/** The scan screen reads the device's QR code from the camera and hands it back to its caller. */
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

        // A blank 240 by 240 bitmap holds no code, so the screen must stay open.
        camera.decode(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888))
        assertFalse(screen.isFinishing)

        camera.decode(QrCodeBitmap.create("uuid=AICAM-0042&type=wifi", 240, 240))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The content comes back unchanged under the qrCodeContent key of the result intent.
        assertEquals("uuid=AICAM-0042&type=wifi",
            shadowOf(screen).resultIntent.getStringExtra("com.brirolin.module.qrcode.scan.qrCodeContent"))
    }

    @Test
    fun aCodeReadAfterTheScreenIsRecreatedStillComesBack() {
        QrCodeRecognitionHub.register(QrCodeRecognitionFactoryImpl())
        QrCodeBitmap.setQrCodeBitmapImpl(QrCodeBitmapImpl())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // recreate() runs before get(), so the test works on the new instance and looks the view
        // up again on it.
        val screen = Robolectric.buildActivity(QrcodeScanActivity::class.java).setup().recreate().get()
        val camera = (screen.findViewById<QrCodeRecognitionView>(R.id.zxingview).recognition as QrCodeRecognitionImpl).qrCodeView.remoteView

        camera.decode(QrCodeBitmap.create("uuid=AICAM-0044&type=wifi", 240, 240))
        assertTrue(screen.isFinishing)
        assertEquals("uuid=AICAM-0044&type=wifi",
            shadowOf(screen).resultIntent.getStringExtra("com.brirolin.module.qrcode.scan.qrCodeContent"))
    }

    /** A binding by QR code (DeviceChain) opens the scan screen through its link and takes the code it reads. */
    @Test
    fun aQrCodeBindingOpensTheScanScreenAndKeepsItsCode() {
        QrCodeRecognitionHub.register(QrCodeRecognitionFactoryImpl())
        QrCodeBitmap.setQrCodeBitmapImpl(QrCodeBitmapImpl())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val params = Bundle().apply { putString("param_bind_type", "way_scan_qrcode") }
        DeviceChain.launch(host, params)
        val started = shadowOf(host).nextStartedActivityForResult
        // The intent is resolved through the package manager instead of being read as an explicit
        // component. The check passes as long as the intent resolves to the scan screen.
        assertEquals(QrcodeScanActivity::class.java.name, started.intent.resolveActivity(host.packageManager).className)

        // The scan screen gets a copy of the intent, and started.intent stays as the key for
        // receiveResult below.
        val screen = Robolectric.buildActivity(QrcodeScanActivity::class.java, Intent(started.intent)).setup().get()
        StartTest.draw(screen, "QrcodeScanActivity")
        val camera = (screen.findViewById<QrCodeRecognitionView>(R.id.zxingview).recognition as QrCodeRecognitionImpl).qrCodeView.remoteView
        camera.decode(QrCodeBitmap.create("uuid=AICAM-0043&type=wifi", 240, 240))
        // Hands the screen's result code and intent to the host as the answer to that request,
        // which is how the code reaches params.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("uuid=AICAM-0043&type=wifi", params.getString("com.brirolin.module.qrcode.scan.qrCodeContent"))
    }
}
