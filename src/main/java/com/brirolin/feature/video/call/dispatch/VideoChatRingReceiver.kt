/*
 * Turns a received broadcast into call-screen actions. An event extra equal to the ring action is
 * re-sent as a local broadcast of that action. Otherwise the extraMap JSON is parsed into a push
 * event and, when VideoChatRequestDistribution allows it, handed on to launch the call.
 */
package com.brirolin.feature.video.call.dispatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.brirolin.feature.video.call.chat.VideoChatActivity
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.PushEventBean

/**
 * The app's receiver of pushed and persistent-link messages (action com.brirolin.push.action.RECEIVE):
 * a doorbell ring that is still going opens the call screen, and the device's "cancelled" event
 * closes an open one.
 */
class VideoChatRingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Checked before the extraMap, so a cancel message never reaches parsing or launch; the
        // local broadcast carries only the action, no extras.
        if (intent.getStringExtra(EXTRA_EVENT) == VideoChatActivity.INTENT_ACTION_RING) {
            TGLog.i(TAG, "ring cancelled by the device")
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(VideoChatActivity.INTENT_ACTION_RING))
            return
        }
        val extraMap = intent.getStringExtra(EXTRA_MAP) ?: return
        // A missing extra, a parse exception or a null parse result all end quietly without a
        // launch.
        val bean = try {
            JSON.parseObject(extraMap, PushEventBean::class.java)
        } catch (e: Exception) {
            TGLog.i(TAG, "not a message: $e")
            null
        } ?: return
        if (VideoChatRequestDistribution.canLaunchVideoChat(bean)) {
            // The fourth argument is true only for a tag equal to tumble in any letter case; the
            // raw JSON string is passed along as well.
            VideoChatRequestDistribution.launch(context, bean.uuid, bean.start_ts, false, "tumble".equals(bean.tag, true), extraMap)
        }
    }

    companion object {
        private const val TAG = "BrirolinMessageReceiver"
        const val ACTION_RECEIVE = "com.brirolin.push.action.RECEIVE"
        const val EXTRA_MAP = "extraMap"
        const val EXTRA_EVENT = "extra"
    }
}
