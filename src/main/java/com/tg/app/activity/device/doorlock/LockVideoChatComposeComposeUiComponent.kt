/*
 * Adds door unlocking to a video call screen. Tapping the right-hand answered-layout button opens
 * a password popup, but only once the media connection is up. The password is checked through
 * LockBellUserHelper, and a successful check becomes an open-door IOCTRL sent to the camera.
 * Device replies arrive through the view model's onReceiveDeviceCommand LiveData, and
 * receiveIOCtrlData routes them to the dialog, the button icon and a tip. checkPasswordState and
 * liveTimerRunnable share a 15-second window in which the first reply or the timeout settles the
 * dialog. After a success reply, liveTimeState and timeoutRunnable bound a 10-second
 * LiveTimeHelper polling loop that reports unlock success to the response view model.
 */
package com.tg.app.activity.device.doorlock

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.base.toolkit.ui
import com.brirolin.feature.video.call.chat.ui.VideoChatComposeUiComponent
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.module.device.call.R
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.app.fragment.PwdDialogFragmentHelper
import com.tg.app.helper.LiveTimeHelper
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGAlertDialog
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.http.entity.LockBellTokenBean
import com.tg.loginex.helper.LockBellUserHelper
import com.tg.loginex.helper.LoginHelper

/**
 * Passes isOutgoing through and an empty string as the last superclass argument; everything added
 * here works on the binding's llAnsweredLayoutRight and answeredLayoutRightIv views.
 */
class LockVideoChatComposeComposeUiComponent(
    activity: Activity,
    device: DeviceItem,
    startTime: Long,
    binding: BrirolinActivityDeviceCallBinding,
    vm: VideoChatComposeViewModel,
    isOutgoing: Boolean
) : VideoChatComposeUiComponent(activity, device, startTime, binding, vm,isOutgoing, "") {

    companion object {
        const val LOG_TAG = "_VideoChat_VideoChatUiComponent_#Lock"
    }

    // 0: waiting for result, 1: result received, 2: timed out
    private var checkPasswordState = 0
    /**
     * Created on the first showPwdDialog call and reused afterwards; the result paths dereference
     * it with !!, so they rely on showPwdDialog having run first.
     */
    private var pwdDialogHelper: PwdDialogFragmentHelper? = null
    // 0: querying, 1: unlocked, 2: timed out
    private var liveTimeState = 0

    @RequiresApi(Build.VERSION_CODES.O)
    private val liveTimerRunnable = Runnable {
        if (checkPasswordState == 0) {
            checkPasswordState = 2
            // 99: open-door request timed out
            pwdDialogHelper?.setPwdResult(activity, 99)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private val timeoutRunnable = Runnable {
        if (liveTimeState == 0) {
            TGLog.i(LOG_TAG, "liveTimerRunnable fail")
            liveTimeState = 2
        }
    }

    override fun onComponentBind() {
        super.onComponentBind()
        TGLog.i(LOG_TAG, "[onComponentBind] ")
        // setup control widget
        binding.llAnsweredLayoutRight.visibility = View.VISIBLE
        binding.llAnsweredLayoutRight.setOnClickListener {
            onUnlockClicked()
        }
        // Observed with this component as lifecycle owner; each event is a pair of message type
        // and payload bytes.
        vm.mediaSourceViewModel.onReceiveDeviceCommand.observe(this) {
            // receiveIOCtrlData needs API 26, so on older devices replies are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                receiveIOCtrlData(it.first, it.second)
            }else{
                TGLog.i(LOG_TAG, "[onComponentBind] onReceiveDeviceCommand error, lower than android O")
            }
        }
    }

    /**
     * to unlock door
     */
    private fun onUnlockClicked() {
        // Unlocking needs a connected media source; otherwise a connecting tip is posted and no
        // dialog appears.
        if (!vm.mediaSourceViewModel.isConnectedSuccess) {
            vm.displayTips.postValue(R.string.connecting_please_wait)
            return
        }
        showPwdDialog()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun sendOpenDoorCommand(token: String, ownerUserId: Int) {
        vm.camera().sendIOCtrl(
            1114,
            AVIOCTRLDEFs.Tcis_OpenTheDoor.parseContent(ownerUserId, token)
        )
        // Reset before the 15 s timer starts, so that whichever comes first, a reply or
        // liveTimerRunnable, moves it off 0 and the other path then leaves the dialog alone.
        checkPasswordState = 0
        TGThreadPool.executeOnUiThreadDelayed(liveTimerRunnable, 15000)
    }

    private fun showPwdDialog() {
        // 锁铃未设置门锁密码时提示
        if (DeviceItemHelper.isLockBell(device) && !device.has_doorlock_pwd) {
           remindPasswordNotSet()
            return
        }
        // Of the listener's callbacks, only checkLockBellPassword acts, and only on API 26 or
        // later.
        if (pwdDialogHelper == null) {
            pwdDialogHelper = PwdDialogFragmentHelper()
            pwdDialogHelper!!.setLockBellPwdListener(object :
                PwdDialogFragmentHelper.LockBellPwdListener{
                override fun checkLockBellPassword(pwd: String) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        checkLockBellPasswordInternal(pwd)
                    }
                }

                override fun setPasswordText(pwd: String) {

                }
            })
        }
        // Below API 26 the popup is never shown, so the unlock button has no visible effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pwdDialogHelper!!.showPopupWindow(activity)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun receiveIOCtrlData(sMsgType: Int, data: ByteArray) {
        // Moves to the UI thread so the state fields and views below are changed on the main
        // thread.
        activity.runOnUiThread {
            TGLog.i(LOG_TAG, "[receiveIOCtrlData] type = $sMsgType")
            when (sMsgType) {
                // set command response
                Camera.IOTYPE_ERROR_RESP -> {
                    // The payload holds two little-endian ints, the answered protocol at offset 0
                    // and a status at offset 4; e.g. bytes 5A 04 00 00 00 00 00 00 give protocol
                    // 1114, status 0.
                    val protocol = Packet.byteArrayToInt_Little(data, 0)
                    val status = Packet.byteArrayToInt_Little(data, 4)

                    when (protocol) {
                        // open-door request
                        1114 -> {
                            // Only the first reply inside the window passes its status to the
                            // dialog. A status of 0 still posts the success tip and starts the
                            // live-time check, even after a timeout.
                            if (checkPasswordState == 0) {
                                checkPasswordState = 1
                                TGThreadPool.executeOnUiThread(Runnable { applyPwdResult(status) })
                            }
                            if (status == 0) {
                                vm.displayTips.postValue(R.string.doorlock_call_unlock_succuss)
                            }
                            TGLog.i(LOG_TAG, "[receiveIOCtrlData]TCI_CMD_SET_COMMAND_RESP mCheckPasswordState = $checkPasswordState")
                            if (status == 0) {
                                val uuids = arrayListOf(device.uuid)
                                startLiveTimeCheck(uuids)
                            }
                        }
                    }
                }

                // open-door response
                1115 -> {
                    // Here the status is the first little-endian int; on success a live-time check
                    // starts as well.
                    val status = Packet.byteArrayToInt_Little(data, 0)
                    TGLog.i(LOG_TAG ,"[receiveIOCtrlData][TCI_CMD_OPENTHEDOOR_RESP] status = $status")
                    TGThreadPool.executeOnUiThread(Runnable{
                        handleUnlockResult(status)
                    })
                    if (status == 0) {
                        val uuids = arrayListOf(device.uuid)
                        startLiveTimeCheck(uuids)
                    }
                }

                else -> {}
            }
        }
    }

    private fun handleUnlockResult(status: Int) {
        // Cancels the pending password timeout; status 0 shows the unlocked drawable, and any
        // other status restores the white lock icon.
        TGThreadPool.getMainHandler().removeCallbacks(liveTimerRunnable)
        if (status == 0) {
            binding.answeredLayoutRightIv.setImageResource(R.drawable.ic_brirolin_global_unlock)
        } else {
            binding.answeredLayoutRightIv.setImageResource(R.drawable.ic_brirolin_global_icon_doorlock_unlock_white)
        }

        // The dialog receives the status only if neither an earlier reply nor the timeout has
        // settled it already.
        if (checkPasswordState == 0) {
            checkPasswordState = 1
            TGLog.i(LOG_TAG, "[receiveIOCtrlData][TCI_CMD_OPENTHEDOOR_RESP] status = $status")
            pwdDialogHelper!!.setPwdResult(activity, status)
        }

        if (status == 0) {
            vm.displayTips.postValue(R.string.doorlock_call_unlock_succuss)
        }
    }


    /**
     * 锁铃校验密码
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun checkLockBellPasswordInternal(pwd: String?) {
        // Without a device uuid the dialog gets status 1 at once, the same value used when the
        // server check fails.
        if (StringUtils.isEmpty(device.uuid)) {
            ui {
                pwdDialogHelper!!.setPwdResult(activity,1)
            }
            return
        }

        TGLog.i(LOG_TAG, "checkLockBellPasswordInternal start")
        // Cancels a timeout left from an earlier attempt; a new one is posted only when onSuccess
        // sends the command.
        TGThreadPool.getMainHandler().removeCallbacks(liveTimerRunnable)
        LockBellUserHelper.getLockBellPassword(device.uuid, pwd, object : LoginHelper.LoginListener<LockBellTokenBean> {
            override fun onError(errorCode: Int, errorInfo: String) {
                TGLog.i(LOG_TAG, "checkLockBellPasswordInternal $errorInfo")
               ui {
                   pwdDialogHelper!!.setPwdResult(activity,1)
               }
            }

            override fun onSuccess(t: LockBellTokenBean) {
                TGLog.i(LOG_TAG, "checkLockBellPasswordInternal " + t + ".token")
                sendOpenDoorCommand(t.token, t.owner_user_id)
            }

            override fun onFinish() {

            }
        }
        )
    }

    private fun applyPwdResult(status: Int) {
        // Used by the error-response path: cancels the timeout, then passes the raw status to the
        // dialog.
        TGThreadPool.getMainHandler().removeCallbacks(liveTimerRunnable)
        pwdDialogHelper!!.setPwdResult(activity,status)
    }

    private fun remindPasswordNotSet() {
        ui {
            TGAlertDialog(activity).builder(R.layout.dialog_custom_style2)
                .setMessage(R.string.remote_no_lock_password)
                .setPositiveButton(R.string.sure) {}
                .show()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startLiveTimeCheck(uuids: List<String>) {
        // Reset to 0 first because queryLiveTime polls only while the state is 0; timeoutRunnable
        // then bounds the polling to 10 s.
        liveTimeState = 0
        queryLiveTime(uuids)
        TGThreadPool.executeOnUiThreadDelayed(timeoutRunnable, 10000)
    }

    private fun queryLiveTime(uuids: List<String>) {
        TGLog.i(LOG_TAG, "getLiveTimeImpl $liveTimeState")
        // A state of 1 (success) or 2 (timed out) ends the recursion here.
        if (liveTimeState != 0) {
            return
        }
        LiveTimeHelper.getLiveTime(uuids, object : LiveTimeHelper.LiveTimeListener<HashMap<String, Long>?> {
            override fun onError(errorCode: Int, errorInfo: String) {
                TGLog.i(LOG_TAG, "getLiveTimeImpl checkLockBellPasswordInternal ${errorInfo}, $errorCode")
                // Errors retry at once with no delay; only the state check above stops the loop.
                queryLiveTime(uuids)
            }

            override fun onSuccess(liveTimes: HashMap<String, Long>?) {
                // One uuid is queried, so exactly one entry is expected; a null map or one of any
                // other size triggers a retry.
                if ( liveTimes == null || liveTimes.size != 1) {
                    queryLiveTime(uuids)
                    return
                }
                val timeList = liveTimes
                for ((_, value) in timeList) {
                    var time: Long? = null
                    if (value != null) {
                        // Stored value minus current epoch seconds; e.g. value 100 with the clock
                        // at 105000 ms gives -5, which counts as done. A positive difference polls
                        // again, and a null value neither retries nor succeeds.
                        time = value - System.currentTimeMillis() / 1000
                    }
                    TGLog.i(LOG_TAG, "getLiveTimeImpl：time ： $time")
                    if (time != null) {
                        if (time <= 0) {
                            // Success is reported once, and only if the timeout has not already
                            // set the state to 2.
                            if (liveTimeState == 0) {
                                liveTimeState = 1
                                vm.responseViewModel.pictureDoorLockUnlockSuccess()
                                return
                            }
                        } else {
                            queryLiveTime(uuids)
                        }
                    }
                }
            }
        })
    }


}
