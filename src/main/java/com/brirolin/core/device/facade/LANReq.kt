/*
 * Holds an IP and token for a LAN request; empty() is true only when both are null or empty.
 */
package com.brirolin.core.device.facade

import android.text.TextUtils

data class LANReq(var ip: String = "", var token: String = "") {
    fun empty():Boolean{
        if(!TextUtils.isEmpty(ip)){
            return false
        }
        if(!TextUtils.isEmpty(token)){
            return false
        }
        return true;
    }
}
