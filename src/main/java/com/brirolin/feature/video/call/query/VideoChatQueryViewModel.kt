/*
 * Polls the device's full info for one uuid until a result arrives or 15 attempts have passed.
 * query() resets the attempt count and starts queryInternal(), which first cancels the previous
 * request and timer, then sends a request on the io scheduler and arms a 2 s main-thread timeout.
 * Each timeout calls queryInternal() again, so attempts chain until a result removes the pending
 * timeout or the limit posts reachMaxRetry. The first usable DeviceItem is posted to device once,
 * guarded by resultPublished.
 */
package com.brirolin.feature.video.call.query

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirolin.feature.device.query.DeviceQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoChatQueryViewModel(val uuid: String) : ViewModel() {

    companion object {
        private const val TAG = "_VideoChat_QueryViewModel_"

        /**
         * 最大重试次数，2s x 15 = 30 s 的超时
         */
        private const val MAX_RETRY = 15

        /**
         * 2s 无响应就重试
         */
        private const val TIMEOUT_MS = 2_000L
    }

    val device = MutableLiveData<DeviceItem>()
    /**
     * 重试次数达到上限时，会回调 `true`
     * 外面直接用 == 判断 `reachMaxRetry.value == true` 即可
     */
    val reachMaxRetry = MutableLiveData<Boolean>()
    /**
     * 开始重试的状态
     */
    val startRetry = MutableLiveData<Boolean>()
    /**
     * Counts attempts since the last query(); calls 1 to 15 send a request, and the 16th posts
     * reachMaxRetry and schedules nothing.
     */
    private var retryCount = 0
    /**
     * Runs on the main looper and only ever holds the timeout runnable, so removing all its
     * callbacks cancels the pending retry.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set after the first device is posted and never reset here, so later emissions are ignored.
     */
    private var resultPublished = false
    private var queryDisposable: Disposable? = null

    /**
     * 清除挂起的任务
     */
    fun clear() {
        TGLog.i(TAG, "[clear] ")
        val disposable = queryDisposable
        if (disposable != null && !disposable.isDisposed) {
            TGLog.i(TAG, "[clear] dispose pre-query")
            disposable.dispose()
        }
        // Drops the pending timeout so a cleared model starts no further attempt.
        handler.removeCallbacksAndMessages(null)
    }

    fun query() {
        TGLog.i(TAG, "[query] ")
        // Resetting lets a fresh query() get the full 15 attempts even after an earlier run hit
        // the limit.
        retryCount = 0
        queryInternal()
    }

    /**
     * 定时或根据需求主动调用查询接口
     */
    private fun queryInternal() {
        TGLog.i(TAG, "[queryInternal] ...")
        // Clearing first keeps at most one request and one timeout outstanding at a time.
        clear()
        retryCount ++
        if (retryCount > MAX_RETRY) {
            reachMaxRetry.postValue(true)
        } else {
            queryDisposable = requestDeviceInfo(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    if (item != null && !resultPublished) {
                        // Cancelling the timeout here is what stops the retry chain after success.
                        handler.removeCallbacksAndMessages(null)
                        TGLog.i(TAG, "[queryInternal] publish result ${item.generateString()}")
                        device.postValue(item)
                        resultPublished = true
                    }
                }, { e ->
                    TGLog.i(TAG, "[queryInternal] error: $e")
                })
            // The timeout fires whether the request failed or stayed silent, because the error
            // callback only logs.
            handler.postDelayed({
                TGLog.i(TAG, "[queryInternal] timeout, start next try ...")
                // Posts the retry state only while it is still unset, so observers see it once.
                if (startRetry.value == null) {
                    TGLog.i(TAG, "[queryInternal] post state")
                    startRetry.postValue(true)
                }
                queryInternal()
            }, TIMEOUT_MS)
            TGLog.i(TAG, "[queryInternal] query send")
        }
    }

    private fun requestDeviceInfo(uuid: String): Observable<DeviceItem?> {
        // Failed or empty responses are filtered out and emit nothing, leaving the timeout to
        // drive the next attempt.
        return DeviceQuery.querySingleFull(uuid).filter {
            it.isSuccess && it.content != null
        }.map { it.content }
    }
}
