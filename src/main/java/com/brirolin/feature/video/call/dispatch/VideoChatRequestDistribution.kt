/*
 * Routes incoming video-call requests to a screen and keeps per-device call timing in process-wide
 * maps. launch closes any open call container and starts VideoChatQueryActivity with the uuid,
 * tumble flag, push extras and trigger moment. It sends -1 in place of the moment when
 * updateAnswered already stored that same moment for the device. canLaunchVideoChat gates push
 * events by tag, by a 55-second window on start_ts and by the hangup-after-answer map. Rules
 * registered beforehand are tried in order by resolveVideoChatDestination, which the query
 * activity calls once device details arrive.
 */
package com.brirolin.feature.video.call.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.PhoneUtils
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.feature.video.call.chat.VideoChatActivity
import com.brirolin.feature.video.call.query.VideoChatQueryActivity
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.business.VideoChatContainer
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.PushEventBean

object VideoChatRequestDistribution {

    private const val LOG_TAG = "_VideoChat_RequestDistribution_"

    /**
     * Intent extra keys shared with VideoChatQueryActivity and the resolved call activity, which
     * read the values launch and launchVideoChat put in.
     */
    const val PARAM_DEVICE_UUID = "PARAM_DEVICE_UUID"
    const val PARAM_CALL_TRIGGER_MOMENT = "PARAM_CALL_TRIGGER_MOMENT"
    const val PARAM_DEVICE_ITEM = "PARAM_DEVICE_ITEM"
    const val PARAM_DEVICE_ITEM_TUMBLE = "PARAM_DEVICE_ITEM_TUMBLE"
    const val PARAM_PUSH_EVENT_BEAN = "PARAM_PUSH_EVENT_BEAN"

    /**
     * 有效的呼叫激活窗口期(55秒)
     *
     * 在激活验证窗口期内的呼叫, 将被认定为有效的呼叫, 窗口期之外的激活请求将忽略
     */
    private const val CALL_VALID_WINDOW_SECONDS = 55

    /**
     * 默认的呼叫 Activity 类型
     */
    val DEFAULT_CALL_ACTIVITY: Class<out VideoChatActivity> = VideoChatActivity::class.java

    /**
     * 呼叫 Activity 类型解析规则表, 按注册顺序依次匹配
     */
    val matchRules = ArrayList<DistributionMatchRule>()

    /**
     * 记录设备呼叫结束的时间点
     */
    val deviceCallEndTimes = HashMap<String, Long>()

    /**
     * 记录被答复的时间点
     */
    val deviceAnsweredTimes = HashMap<String, Long>()

    /**
     * 答复后即产生挂断的时间点
     */
    val hangupAfterAnswerTimes = HashMap<Long, Long>()

    /**
     * A later call with the same trigger overwrites the stored end value, so only the last pair
     * per trigger is kept.
     */
    fun updateHangupAfterAnswer(trigger: Long, endTs: Long) {
        TGLog.i(LOG_TAG, "[updateHangupAfterAnswer] $trigger -> $endTs")
        hangupAfterAnswerTimes[trigger] = endTs
    }

    /**
     * True only for the exact recorded pair. If 1700 was stored with 1750, (1700, 1750) gives
     * true, while (1700, 1760) or an unknown 1800 gives false.
     */
    fun isHangupAfterAnswer(trigger: Long, endTs: Long): Boolean {
        return hangupAfterAnswerTimes.containsKey(trigger) &&
            (hangupAfterAnswerTimes[trigger]?.let { it == endTs }
                ?: false)
    }

    /**
     * 记录设备呼叫结束时间点
     */
    fun updateDeviceCallEndTimePoint(uuid: String) {
        // Wall-clock milliseconds, unlike the second-based start_ts that canLaunchVideoChat
        // compares.
        deviceCallEndTimes[uuid] = System.currentTimeMillis()
    }

    /**
     * 更新设备答复时间点
     */
    fun updateAnswered(uuid: String, triggerMoment: Long) {
        TGLog.i(LOG_TAG, "[updateAnswered] $uuid -> $triggerMoment")
        deviceAnsweredTimes[uuid] = triggerMoment
    }

    /**
     * 获取设备上次呼叫 Activity 结束时间点
     */
    fun lastDeviceCallEndTimePoint(uuid: String): Long {
        // Gives 0 for a device with no recorded end, which is earlier than any real timestamp.
        return if (deviceCallEndTimes.containsKey(uuid)) {
            deviceCallEndTimes[uuid]!!
        } else {
            0L
        }
    }

    /**
     * Shorthand for the full launch with skipRinging false, isTumble false and empty extras.
     */
    fun launch(context: Context, uuid: String, triggerMoment: Long) {
        launch(context, uuid, triggerMoment, false, false, "")
    }

    fun launch(
        context: Context,
        uuid: String,
        triggerMoment: Long,
        skipRinging: Boolean
    ) {
        // Same as the full launch with isTumble false and empty extras.
        launch(context, uuid, triggerMoment, skipRinging, false, "")
    }

    fun launch(
        context: Context,
        uuid: String,
        triggerMoment: Long,
        skipRinging: Boolean,
        isTumble: Boolean,
        extraMap: String
    ) {
        TGLog.i(LOG_TAG, "[launch] context = $context")
        TGLog.i(LOG_TAG, "[launch] uuid = $uuid")
        TGLog.i(LOG_TAG, "[launch] triggerMoment = $triggerMoment")
        TGLog.i(LOG_TAG, "[launch] skipRinging = $skipRinging")

        // In the background the screen is woken and the tumble filter below is skipped. In the
        // foreground, a tumble request returns early while a live VideoChatActivity is current, so
        // the running call is not replaced.
        if (TGApplicationBase.isBackGround()) {
            TGLog.i(LOG_TAG, "[launch] application background, request screen on")
            PhoneUtils.requestScreenOn(context)
        } else if (isTumble) {
            //前台跌倒消息来临时，不干扰视频通话正常进行，过滤跌倒消息
            val currentActivity = TGApplicationBase.getInstance().currentActivity
            if (currentActivity is VideoChatActivity) {
                if(!AppUtil.isActivityFinishingOrDestroyed(currentActivity))   return
            }
        }

        // 关闭已存在的呼叫页面
        destroyCallActivity()

        // Answered only when the stored moment for this uuid equals this request's moment. A
        // missing entry or a different moment counts as not answered.
        val callBeenAnswered = deviceAnsweredTimes[uuid]?.let { it == triggerMoment } ?: false

        TGLog.i(LOG_TAG, "[launch] callBeenAnswered = $callBeenAnswered")

        // 新建一个呼叫 Activity
        val activityIntent = Intent()
        activityIntent.setClass(context, VideoChatQueryActivity::class.java)
        activityIntent.putExtra(PARAM_DEVICE_UUID, uuid)
        activityIntent.putExtra(PARAM_DEVICE_ITEM_TUMBLE, isTumble)
        activityIntent.putExtra(PARAM_PUSH_EVENT_BEAN, extraMap)
        // 被接听时，等待态不显示
        activityIntent.putExtra(
            PARAM_CALL_TRIGGER_MOMENT,
            if (callBeenAnswered) -1L else triggerMoment
        )
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP with SINGLE_TOP reuses
        // an existing query screen at the top instead of stacking another.
        activityIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // A failed start is only logged, so the caller gets no signal and any call screen closed
        // above stays closed.
        try {
            context.startActivity(activityIntent)
            TGLog.i(LOG_TAG, "[launch] start activity done: $activityIntent")
        } catch (exception: Exception) {
            TGLog.i(LOG_TAG, "[launch] start activity failed: $exception")
        }
    }

    /**
     * 注册一个呼叫目标规则, 匹配到的, 将以此规则作为最终目标
     */
    fun registerVideoChatDestination(distributionMatchRule: DistributionMatchRule) {
        TGLog.i(LOG_TAG, "[registerVoiceChatDestination] $distributionMatchRule")
        // Rules are appended without de-duplication, so the order of registration sets their
        // priority.
        matchRules.add(distributionMatchRule)
    }

    /**
     * 探测一个设备应该拨到什么 Activity
     */
    fun resolveVideoChatDestination(deviceItem: DeviceItem): Class<*> {
        // The first rule returning a non-null class wins and the rest are not consulted.
        matchRules.forEach {
            val matched = it.match(deviceItem)
            if (matched != null) {
                TGLog.i(LOG_TAG, "[resolveVideoChatDestination] resolved : $matched")
                return@resolveVideoChatDestination matched
            }
        }

        TGLog.i(LOG_TAG, "[resolveVideoChatDestination] nothing resolved, use default")

        return DEFAULT_CALL_ACTIVITY
    }

    /**
     * 判定是否能启动一个呼叫 Activity
     */
    fun canLaunchVideoChat(bean: PushEventBean?): Boolean {

        // A null bean or an empty tag is never treated as a call.
        if (bean == null || TextUtils.isEmpty(bean.tag)) {
            return false
        }
        // "doorbell" must match exactly, while "tumble" is compared ignoring case.
        val messageIsCall =
            bean.tag == "doorbell" || (StringUtils.equalsIgnoreCase(bean.tag, "tumble"))
        // Both sides are in seconds. With now at 1000, a start_ts of 950 (50 s old) is active, but
        // 945 (55 s old) is not, because the test is strictly less than 55. The pair (device_id,
        // start_ts) must also not be recorded in the hangup-after-answer map.
        val callIsActive =
            System.currentTimeMillis() / 1000 - bean.start_ts < CALL_VALID_WINDOW_SECONDS && !isHangupAfterAnswer(
                bean.device_id,
                bean.start_ts
            )

        return messageIsCall && callIsActive
    }

    /**
     * 尝试销毁激活中的呼叫页面 [VideoChatContainer]
     */
    fun destroyCallActivity() {
        // Walks the activities tracked by the lifecycle callbacks and finishes every live
        // VideoChatContainer not already finishing, skipping cleared references.
        // VideoChatQueryActivity is such a container, so a pending query screen is closed too.
        TGApplicationBase.getAppLifecycleCallbacks()?.let { callback ->
            callback.activities()?.let { activities ->
                activities.filter {
                    val activity = it.value?.get()
                    activity is VideoChatContainer
                }.forEach {
                    val activity = it.value?.get() as Activity?
                    if (activity != null) {
                        TGLog.i(LOG_TAG, "[launch] perform destroy on activity : $activity, finishing = ${activity.isFinishing}")
                        if (!activity.isFinishing) {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }
}
