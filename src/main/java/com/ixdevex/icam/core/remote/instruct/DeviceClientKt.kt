/*
 * Writes the package's info log lines, tagged with the UUID and the code in hex.
 */
package com.ixdevex.icam.core.remote.instruct

import com.tg.appcommon.android.TGLog

const val TAG = "DeviceClient"
internal fun log(uuid: String, code: Int, msg: String) {
    // For example, code 26 becomes "code:0x001A".
    val codeCncode = "code:0x%04X".format(code)
    TGLog.i(TAG, "uuid:$uuid,$codeCncode,$msg")
}
