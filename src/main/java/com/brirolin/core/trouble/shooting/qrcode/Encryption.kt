package com.brirolin.core.trouble.shooting.qrcode

import android.util.Base64

/** Turns the debugging QR code's JSON into the text the code carries, and back. */
object Encryption {
    private const val FLAGS = Base64.NO_WRAP or Base64.URL_SAFE

    fun encrypt(content: String): String =
        Base64.encodeToString(content.toByteArray(Charsets.UTF_8), FLAGS)

    fun decrypt(code: String): String =
        String(Base64.decode(code, FLAGS), Charsets.UTF_8)
}
