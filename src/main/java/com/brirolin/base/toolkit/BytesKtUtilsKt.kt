/*
 * Formats file sizes, decodes hex strings to bytes, and splits an Int into four bytes in either
 * byte order.
 */
package com.brirolin.base.toolkit

import java.io.File

/**
 * 1536 bytes gives "1.50 KB" and 1048576 gives "1.00 MB".
 */
fun File.size(): String {
    val kb = length() / 1024.0
    val mb = kb / 1024.0
    return if (mb >= 1.0) "%.2f MB".format(mb) else "%.2f KB".format(kb)
}

fun String.unhex(): ByteArray {
    var hexStr = this
    var len = hexStr.length
    val byteArr: ByteArray
    // Odd lengths get a leading zero, so "abc" becomes "0abc" and decodes to 0x0a, 0xbc.
    if (len % 2 == 1) {
        hexStr = "0$hexStr"
        len++
        byteArr = ByteArray(len / 2)
    } else {
        byteArr = ByteArray(len / 2)
    }
    var i = 0
    var j = 0
    while (j < len) {
        val tmpStr = hexStr.substring(j, j + 2)
        // hex string to byte
        byteArr[i] = tmpStr.toInt(16).toByte()
        i++
        j += 2
    }
    return byteArr
}

fun bigEndian(v: Int): ByteArray {
    // 0x01020304 gives 1, 2, 3, 4 here and 4, 3, 2, 1 from littleEndian.
    return byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
}

fun littleEndian(v: Int): ByteArray {
    return byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte())
}
