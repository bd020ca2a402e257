/*
 * Full-screen agreement page. It loads the asset URL passed by launch into a WebView and returns
 * RESULT_OK on agree or RESULT_CANCELED on reject to the activity that started it for a result.
 * The back key is consumed without action, so the user has to press one of the two buttons.
 */
package com.brirolin.core.trouble.shooting.permission

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.LocaleList
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.core.trouble.shooting.R
import java.util.Locale

class PermissionRequireActivity : AppCompatActivity() {

    companion object {

        /**
         * The caller's onActivityResult receives requestCode with RESULT_OK or RESULT_CANCELED
         * from the agree and reject handlers.
         */
        fun launch(activity: Activity, assets: String, requestCode: Int) {
            val intent = Intent(activity, PermissionRequireActivity::class.java)
            intent.putExtra("param_asset", assets)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Only the first locale of the default list is checked. zh with country CN gives true,
         * while zh-TW or en-CN give false.
         */
        fun isSimplifiedChineseEnvironment(): Boolean {
            val locale = LocaleList.getDefault()[0]
            return Locale.SIMPLIFIED_CHINESE.language == locale.language && "CN" == locale.country
        }
    }

    var assetUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_qr_code_permission)

        supportActionBar?.hide()

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // A missing extra becomes an empty string, which is still passed to loadUrl.
        assetUrl = intent?.getStringExtra("param_asset") ?: ""

        val webview: WebView = findViewById(R.id.webview)
        webview.loadUrl(assetUrl)

        val agree: View = findViewById(R.id.agree)
        agree.setOnClickListener {
            onAgreeClicked(it)
        }

        val reject: View = findViewById(R.id.reject)
        reject.setOnClickListener() {
            onRejectClicked(it)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val consume: Boolean
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                consume = true
            }
            else -> {
                consume = super.onKeyDown(keyCode, event)
            }
        }
        return consume
    }

    fun onAgreeClicked(view: View) {
        setResult(RESULT_OK)
        finish()
    }

    fun onRejectClicked(view: View) {
        setResult(RESULT_CANCELED)
        finish()
    }

}
