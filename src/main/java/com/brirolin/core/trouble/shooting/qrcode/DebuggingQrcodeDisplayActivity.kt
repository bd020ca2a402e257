/*
 * Shows the debugging QR code once the user has agreed to the permission page. onCreate shows a
 * spinner and reads a stored agreement flag. If the flag is set, generation starts after 1000 ms.
 * Otherwise PermissionRequireActivity is launched, and onActivityResult either stores the flag and
 * generates or closes the screen. generateQrCode runs DebuggingQrcode.create on the thread pool,
 * and dispatchResult posts the outcome back to the UI thread, where showResult shows the bitmap or
 * a toast.
 */
package com.brirolin.core.trouble.shooting.qrcode

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.permission.PermissionRequireActivity

class DebuggingQrcodeDisplayActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CODE_PERMISSION_AGREEMENT = 1001
        /**
         * This key in the default preferences stays false until the user agrees once. After that,
         * the agreement page is skipped on later visits.
         */
        private const val PREFERENCE_KEY_AGREE_PERMISSION = "assistant_debugging-qrcode-permission"
    }

    lateinit var qrCodeIv: ImageView
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_debugging_qr_code_show)

        supportActionBar?.hide()

        qrCodeIv = findViewById(R.id.qr_code_iv)

        val close: View = findViewById(R.id.close)
        close.setOnClickListener {
            onCloseClicked(it)
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // The spinner is shown on both paths and cannot be cancelled. It is dismissed in
        // showResult, or before closing when the agreement is not given.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
        progressDialog?.apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage("\u6b63\u5728\u751f\u6210\uff0c\u8bf7\u7a0d\u5019...")
            isIndeterminate = true
            setCancelable(false)
            show()
        }

        val agreed = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(PREFERENCE_KEY_AGREE_PERMISSION, false)
        if (agreed) {
            // The delayed call runs on the UI thread; generateQrCode then moves the work onto the
            // pool.
            qrCodeIv.postDelayed({
                generateQrCodeDelayed()
            }, 1000)
        } else {
            // Only a simplified Chinese environment gets the first asset; every other locale gets
            // the -en page.
            val targetAsset = if (PermissionRequireActivity.isSimplifiedChineseEnvironment()) {
                "file:///android_asset/assistant_debugging_qrcode_permission.html"
            } else {
                "file:///android_asset/assistant_debugging_qrcode_permission-en.html"
            }
            PermissionRequireActivity.launch(this, targetAsset, REQUEST_CODE_PERMISSION_AGREEMENT)
        }

    }

    fun onCloseClicked(view: View) {
        finish()
    }

    fun generateQrCodeDelayed() {
        generateQrCode()
    }

    /**
     * Back is consumed and only shows a toast, so the close button is the way out. Other keys keep
     * their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val consume: Boolean
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                consume = true
                Toast.makeText(this, "\u70b9\u51fb\u9875\u9762\u4e0b\u65b9\u6309\u94ae\u4ee5\u9000\u51fa", Toast.LENGTH_LONG).show()
            }
            else -> {
                consume = super.onKeyDown(keyCode, event)
            }
        }
        return consume
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rejection hides the spinner and closes the screen, since no QR code will be made.
        if (requestCode == REQUEST_CODE_PERMISSION_AGREEMENT && resultCode == RESULT_CANCELED) {
            progressDialog?.dismiss()
            finish()
        } else if (requestCode == REQUEST_CODE_PERMISSION_AGREEMENT) {
            if (RESULT_OK == resultCode) {
                // commit writes synchronously, so the flag is saved before generation starts.
                // Unlike the already-agreed path, this path has no 1000 ms delay.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(PREFERENCE_KEY_AGREE_PERMISSION, true)
                    .commit()
                generateQrCode()
            } else {
                progressDialog?.dismiss()
                finish()
            }
        }
    }

    fun generateQrCode() {
        TGThreadPool.execute {
            requestQrCode(this)
        }
    }

    /**
     * DebuggingQrcode.create calls the lambda on this pool thread, so the result still has to be
     * moved to the UI thread.
     */
    private fun requestQrCode(activity: DebuggingQrcodeDisplayActivity) {
        DebuggingQrcode.create { resp: Resp<Bitmap> ->
            activity.dispatchResult(resp)
        }
    }

    private fun dispatchResult(resp: Resp<Bitmap>) {
        // View.post runs showResult on the UI thread, where the dialog and the image view can be
        // touched.
        qrCodeIv.post {
            showResult(resp)
        }
    }

    private fun showResult(resp: Resp<Bitmap>) {
        progressDialog?.dismiss()
        if (resp.success) {
            qrCodeIv.setImageBitmap(resp.data)
        } else {
            // The failure text joins the Resp code and message after a fixed prefix. For example,
            // code -1 comes with the configuration message from createBitmapAsync.
            val tips: String = "\u5931\u8d25\uff1a" + resp.code + ", " + resp.message
            Toast.makeText(this, tips, Toast.LENGTH_LONG).show()
        }
    }

}
