package com.brirolin.core.trouble.shooting.qrcode

import android.util.Base64

/**
 * The text form of what the debugging QR code carries: [encrypt] turns the JSON into a QR-safe
 * string and [decrypt] gives the same JSON back (the scanning side calls it). No key: it is the
 * signed-in user's own data, shown on the user's own screen.
 */
object Encryption {

    @JvmStatic
    fun encrypt(content: String): String =
        Base64.encodeToString(content.toByteArray(Charsets.UTF_8), Base64.NO_WRAP or Base64.URL_SAFE)

    @JvmStatic
    fun decrypt(encryptCode: String): String =
        String(Base64.decode(encryptCode, Base64.NO_WRAP or Base64.URL_SAFE), Charsets.UTF_8)
}
