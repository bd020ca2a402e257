/*
 * Holds one command or reply as an id with an optional payload. equals and hashCode compare the
 * payload by content, so equal bytes mean equal instructions, and toString prints only the payload
 * size.
 */
package com.brirolin.core.device.facade

data class Instruction(val id: Int, val data: ByteArray? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Instruction) return false

        if (id != other.id) return false
        if (!java.util.Arrays.equals(data, other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Instruction -- id: $id , data.size = ${data?.size ?: 0}"
    }

}
