/*
 * Deletes .xlog files older than two days from the given directories, reading each file's date
 * from the part of its name after "__". It handles each directory in turn and skips any that are
 * missing or hold no .xlog files. Expired files are deleted one by one, and the .xlog files left
 * afterwards are logged.
 */
package com.brirolin.module.log

import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.tg.appcommon.android.TGLog
import java.io.File
import kotlin.jvm.JvmStatic

object XLogCleaner {

    /**
     * This is 172,800,000 ms, and a file is deleted only when its age is strictly greater than
     * this.
     */
    private val expireMillis: Long = 2 * 24 * 60 * 60 * 1000L // 毫秒

    /**
     * 针对目录的过滤规则，默认: 仅处理xlog文件 <br>
     * 仅仅日志文件且日志文件名包含的时间早于2天的log进行清理
     *
     */
    @JvmStatic
    fun execute(dirList: List<File>) {

        val currentMillis = System.currentTimeMillis()
        TGLog.i(TAG, "[execute] currentMillis  = $currentMillis (${currentMillis.asTime()})")
        TGLog.i(TAG, "[execute]     EXPIRED_DAY  = $EXPIRED_DAY")

        dirList.forEach { dir ->

            TGLog.i(TAG, "[execute] handle dir = ${dir.name}")

            if (!dir.exists()) {
                TGLog.i(TAG, "[execute]     not exist.")
                return@forEach
            }

            // listFiles may return null, for example when dir is not a directory; both the null
            // case and the empty case skip the directory below.
            val subXlogFiles = dir.listFiles { file -> isXlogFile(file) }
            if ((subXlogFiles?.size ?: 0) == 0) {
                TGLog.i(TAG, "[execute]     no log.")
                return@forEach
            }

            subXlogFiles?.forEach { thisFile ->
                TGLog.i(TAG, "[execute]         handle file: ${thisFile.name}")

                // name

                val name = thisFile.name
                // 假定日志文件命名为: 1669014172.tg__20221121.xlog
                val split = name.split("__")
                // A name like "a__b__20221121.xlog" splits into three parts and is skipped;
                // return@forEach here moves on to the next file only.
                if (split.size != 2) {
                    TGLog.i(TAG, "[execute]             split not match")
                    return@forEach
                }

                // 日志的时间

                val thisLogTime = DateUtil.string2Millis(split[1], "yyyyMMdd")

                // 日志距离当前的毫秒数

                val diff = if (thisLogTime > 0) {
                    currentMillis - thisLogTime
                } else {
                    // A non-positive parsed time counts as age zero, so that file is kept.
                    0
                }
                // This value is only used for logging; for example, a diff of 259,200,000 ms gives
                // 3.0 days.
                val logDays = diff * 1.0 / (24 * 60 * 60 * 1000L)

                if (diff > expireMillis) {
                    TGLog.i(TAG, "[execute]             EXPIRED for $logDays days")
                    // runCatching turns a thrown exception into a failed Result, so the loop still
                    // goes on to the next file.
                    val deleteRet = runCatching { thisFile.delete() }
                    TGLog.i(TAG, "[execute]                 deleteRet = $deleteRet")
                } else {
                    TGLog.i(TAG, "[execute]             not expired, keep.")
                }
            }

            TGLog.i(TAG, "[execute]    sub of dir (after clean) -> ${dir.name}")
            dir.listFiles { file -> isXlogFileAfterClean(file) }.forEach { thisFile ->
                TGLog.i(TAG, "[execute]     |_______ ${thisFile.name}")
            }
        }
    }

    private fun isXlogFile(file: File?): Boolean {
        return if (file == null) {
            false
        } else {
            val name = file.name
            name.endsWith(".xlog")
        }
    }

    private fun isXlogFileAfterClean(file: File?): Boolean {
        return if (file == null) {
            false
        } else {
            val name = file.name
            name.endsWith(".xlog")
        }
    }

    var EXPIRED_DAY = 2 // 天

    private const val TAG = "XLogCleaner_"
}
