/*
 * Converts a LampDetectSetting to and from an eight-byte buffer that holds status at offset 0.
 */
@file:JvmName("LampDetectSettingKt")

package com.ixdevex.icam.data.device_yardlamp.model

import com.tg.appcommon.android.Packet

fun LampDetectSetting.toByteArray(): ByteArray {
    val bytes = ByteArray(8)
    System.arraycopy(Packet.intToByteArray_Little(status), 0, bytes, 0, 4)
    return bytes
}

fun LampDetectSetting.fromByteArray(data: ByteArray): LampDetectSetting {
    // Empty input returns the receiver unchanged; otherwise none of the receiver's fields are
    // used.
    if (data.isEmpty()) return this
    val idx = 0
    val status = Packet.byteArrayToInt_Little(data, idx)
    return LampDetectSetting(
        status
    )
}
