/*
 * Reads a stream to bytes, rounds Ints up to even, and prints byte arrays compactly for logs.
 */
package com.brirolin.base.toolkit

import java.io.ByteArrayOutputStream
import java.io.InputStream

fun InputStream.toByteArray(): ByteArray? {
    return ByteArrayOutputStream().use { output ->
        val buf = ByteArray(4096)
        var bytesRead = 0
        // The lambda stores the read count and returns it, so the loop ends at end of stream (-1);
        // the input stream itself is not closed.
        while ({ bytesRead = this.read(buf);bytesRead }() != -1) {
            output.write(buf, 0, bytesRead)
        }
        output.toByteArray()
    }
}

/**
 * Rounds up to even: 5 gives 6 and 6 stays 6.
 */
fun toEven(int: Int) = (int + 1) / 2 * 2

/**
 * 输出 "长度--[ 内容 ]"，超过100字节时只输出前6个字节
 */
fun ByteArray.readable(): String {
    val head: String

    val size = this.size
    head = if (size <= 100) {
        "$size--[ ${this.joinToString(", ")} ]"
    } else {
        "$size--[ ${this[0]}, ${this[1]}, ${this[2]}, ${this[3]}, ${this[4]}, ${this[5]} ... ]"
    }

    return head
}
