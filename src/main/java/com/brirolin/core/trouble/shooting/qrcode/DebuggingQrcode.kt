/*
 * Builds and reads the debugging QR code. createBitmapAsync packs the package name, app id and
 * user token from HttpConfigurations into JSON, encrypts it with Encryption and renders it as a
 * square QR bitmap. parse reverses this: it decrypts, reads the same three keys and writes the
 * package name and app id back into HttpConfigurations. Results go to the consumer as a Resp on
 * the calling thread.
 */
package com.brirolin.core.trouble.shooting.qrcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.core.util.Consumer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.qrcode.scan.QrCodeBitmap
import kotlin.jvm.JvmStatic

object DebuggingQrcode {

    @JvmStatic
    fun create(context: Context) {
        context.startActivity(Intent(context, DebuggingQrcodeDisplayActivity::class.java))
    }

    @JvmStatic
    fun create(consumer: Consumer<Resp<Bitmap>>) {
        val resp = createBitmapAsync()
        consumer.accept(resp)
    }

    //not to execute on MainThread
    @JvmStatic
    fun createBitmapAsync(): Resp<Bitmap> {
        // An empty configured package name falls back to the application's own package name.
        var packageName: String = if (!TextUtils.isEmpty(HttpConfigurations.getInstance().packageName)) {
            HttpConfigurations.getInstance().packageName
        } else {
            GlobalApplicationContext.application().packageName
        }
        val appid = HttpConfigurations.getInstance().appId
        val token = HttpConfigurations.getInstance().userToken
        // Both app id and token must be non-empty. Otherwise no QR code is made and the error
        // carries code -1.
        return if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(token)) {
            val json = JsonObject()
            json.addProperty("package_name", packageName)
            json.addProperty("app_id", appid)
            json.addProperty("access_token", token)
            val content: String = json.toString()
            val encryptCode = Encryption.encrypt(content)
            val displayMetrics: DisplayMetrics =
                GlobalApplicationContext.application().getResources().getDisplayMetrics()
            val width = displayMetrics.widthPixels
            // The side length is the screen width in pixels, so a 1080-pixel-wide display gives a
            // 1080 x 1080 bitmap.
            val bitmap = QrCodeBitmap.create(encryptCode, width, width)
            Resp.success(bitmap)
        } else {
            Resp.error(-1, "Need to finish SDK init and token configure first !")
        }
    }

    fun parse(encryptCode: String?, consumer: Consumer<Resp<String>>) {
        if (encryptCode != null) {
            try {
                val content = Encryption.decrypt(encryptCode)
                // A missing key makes the lookup null and getAsString throw. That, like any
                // decrypt or JSON error, ends in the catch below as an error Resp.
                var jsonObject: JsonObject = JsonParser().parse(content).getAsJsonObject()
                val packageName = jsonObject["package_name"].getAsString()
                val appid: String = jsonObject["app_id"].getAsString()
                val token: String = jsonObject["access_token"].getAsString()
                // The package name is stored even when the app id or token check below fails.
                if (!TextUtils.isEmpty(packageName)) {
                    HttpConfigurations.getInstance().packageName = packageName
                }
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(token)) {
                    HttpConfigurations.getInstance().appId = appid
                    // The token is returned to the consumer but not stored in HttpConfigurations.
                    consumer.accept(Resp.success(token))
                    return
                }
                consumer.accept(Resp.error(-1, "Failed to parse, appid or token empty"))
            } catch (throwable: Throwable) {
                consumer.accept(Resp.error(-1, "Failed to parse: " + throwable.message))
            }
        } else {
            consumer.accept(Resp.error(-1, "Failed to parse, code empty"))
        }
    }
}
