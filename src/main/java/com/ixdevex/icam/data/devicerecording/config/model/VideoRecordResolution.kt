/*
 * Lists recording resolutions with integer codes, which of maps back to entries.
 */
package com.ixdevex.icam.data.devicerecording.config.model

enum class VideoRecordResolution(val value: Int) {

    /**
     * 高清
     * */
    HD(0),

    /**
     * 标清
     * */
    SD(1);

    companion object {
        private val ENUMS = values()

        /**
         * Looks up by ordinal, so each code must equal its position: 1 gives SD, while 2 or -1
         * gives null.
         */
        fun of(value: Int): VideoRecordResolution? {
            if (value < 0 || value >= ENUMS.size) return null
            return ENUMS[value]
        }
    }
}
