/*
 * Process-wide singleton that fetches the device advertising ids (OAID, VAID, AAID) through
 * MdidSdkHelper and delivers them as one string to an AppIdsUpdater. The public getDeviceIds
 * stores the updater, then initializes the certificate from an asset until that succeeds once,
 * sets the SDK timeout and calls InitSdk with this object as the listener. onSupport records the
 * support flags and timing, then hands the formatted ids to the updater. Failure codes from
 * InitSdk call onSupport directly with an empty supplier. Timing values live in companion fields
 * shared by all callers.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.brirolin.base.toolkit.StringUtils
import com.tg.icam.appcommon.android.TGApplication
import com.tg.appcommon.android.TGLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AdvertHelper : IIdentifierListener {

    /**
     * Read when onSupport runs; while it is null, results are discarded.
     */
    private var appIdsUpdater: AppIdsUpdater? = null
    var isSDKLogOn: Boolean = true
    /**
     * Becomes true only when InitCert succeeds; while false, each getDeviceIds call retries
     * loading the certificate.
     */
    private var isCertInit = false

    private var isLimited: Boolean = false
    private var isSupported: Boolean = false
    private var isSupportRequestOAIDPermission: Boolean = false
    /**
     * Both bounds come from System.nanoTime, so this is a nanosecond difference despite the field
     * names.
     */
    val timeConsume: Long
        get() = endTimeMillis - startTimeMillis

    fun interface AppIdsUpdater {
        fun onIdsValid(ids: String)
    }

    /**
     * The holder object creates the single AdvertHelper on first access to instance, and JVM
     * object initialization guarantees only one is built.
     */
    private object HelperHolder {
        private val helper = AdvertHelper()
        fun getHelper(): AdvertHelper {
            return helper
        }
    }

    companion object {

        const val TAG = "TGAdvertLogOAIDHelper"
        const val ASSET_FILE_NAME_CERT = ".cert.pem"
        /**
         * Set from System.nanoTime when ids are requested; endTimeMillis is set when onSupport
         * accepts a supplier.
         */
        @JvmStatic
        var startTimeMillis:Long = 0
        @JvmStatic
        var endTimeMillis:Long = 0

        @JvmStatic
        val instance: AdvertHelper
            get() = HelperHolder.getHelper()


        /**
         * gatherConsent 国内版本不支持
         */
        @JvmStatic
        fun gatherConsent(activity: Activity, adErrorListener: AdErrorListener) {
            // Only logs; adErrorListener is never invoked.
            TGLog.i(TAG,"国内版本不支持改接口")
        }

        @JvmStatic
        fun loadPemFromAssetFile(context: Context, assetFileName: String): String {
            // Lines are re-joined with '\n', so every line including the last ends with one: a
            // two-line asset A, B becomes "A\nB\n". Any IOException, such as a missing asset,
            // yields an empty string, and use closes the reader with its stream.
            return try {
                val `in` = context.assets.open(assetFileName)

                BufferedReader(InputStreamReader(`in`)).use { bf ->
                    val buf = StringBuilder()
                    var str: String? = bf.readLine()
                    while (str != null) {
                        buf.append(str)
                        buf.append('\n')
                        str = bf.readLine()
                    }
                    buf.toString()
                }
            } catch (e: IOException) {
                TGLog.i(TAG,"loadPemFromAssetFile failed")
                ""
            }
        }

    }

    fun getDeviceIds(cxt: Context, appIdsUpdater: AppIdsUpdater) {

        // The updater is stored first because the SDK may call onSupport during InitSdk, and
        // onSupport drops results while no updater is set.
        setIdsUpdater(appIdsUpdater)
        getDeviceIds(cxt, needOAID = true,needVAID = true,needAAID = true)

    }

    override fun onSupport(supplier: IdSupplier?) {
        // A null supplier or missing updater ends the call without notifying anyone.
        if (supplier == null) {
            TGLog.i(TAG,"onSupport: supplier is null")
            return
        }

        if (this.appIdsUpdater == null) {
            TGLog.i(TAG,"onSupport: callbackListener is null")
            return
        }

        endTimeMillis = System.nanoTime()

        isSupported       = supplier.isSupported
        isLimited         = supplier.isLimited
        val oaid          = supplier.oaid
        val vaid          = supplier.vaid
        val aaid          = supplier.aaid
        // Dividing the nanosecond difference by 1,000,000 gives milliseconds, e.g. 2,500,000
        // becomes 2.5 ms.
        val timeConsume   = (endTimeMillis - startTimeMillis).toFloat() / 1000000.0f

        val ids = """
            support: ${if (isSupported) "true" else "false"}
            limit: ${if (isLimited) "true" else "false"}
            OAID: $oaid
            VAID: $vaid
            AAID: $aaid
            Time Consume: $timeConsume ms
           
            """.trimIndent()

        // Empty ids are replaced by one fixed zero-filled string, so the result always carries
        // three values.
        val oaidStr = if (StringUtils.isEmpty(oaid)) "0000000000-0000-0000-0000-00000000000000" else oaid
        val vaidStr = if (StringUtils.isEmpty(vaid)) "0000000000-0000-0000-0000-00000000000000" else vaid
        val aaidStr = if (StringUtils.isEmpty(aaid)) "0000000000-0000-0000-0000-00000000000000" else aaid

        TGLog.i(TAG,"onSupport: ids: \n$ids")
        // Flags are stored before the updater is called, so the getters already return the new
        // values inside onIdsValid.
        setIsSupported(isSupported)
        setIsLimited(isLimited)
        setSupportRequestOAIDPermission(supplier.isSupportRequestOAIDPermission)

        val result              = "{\"OAID\":$oaidStr,\"VAID\":$vaidStr,\"AAID\":$aaidStr}"
        this.appIdsUpdater!!.onIdsValid(result)

    }

    private fun getDeviceIds(context: Context, needOAID: Boolean, needVAID: Boolean, needAAID: Boolean) {

        startTimeMillis = System.nanoTime()

        if (!isCertInit) {
            try {
                startTimeMillis = System.nanoTime()
                val packageName = context.packageName ?: ""
                val appPackageName = if (StringUtils.isEmpty(packageName)) TGApplication.getApplicationContext()?.packageName ?: "" else packageName
                // The asset name is the package name plus .cert.pem, e.g.
                // com.example.app.cert.pem. A fixed package name is used when neither the given
                // context nor the application context yields one.
                val assetFile = (if (StringUtils.isEmpty(appPackageName)) "com.norrator.icam365" else appPackageName) + ASSET_FILE_NAME_CERT
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, assetFile))
                TGLog.i(TAG,"证书: cert init：$assetFile")
            } catch (e: Error) {
                e.printStackTrace()
            }
            if (!isCertInit) {
                TGLog.i(TAG,"getDeviceIds: cert init failed")
            }
        }

        try {
            // Applied on every call, before InitSdk.
            MdidSdkHelper.setGlobalTimeout(5000)
        } catch (e: Error) {
            e.printStackTrace()
        }

        // Stays 0 when InitSdk throws an Error. That falls to the unknown-code branch, where
        // onSupport is not called and the updater gets no result.
        var errCode = 0
        try {
            errCode = MdidSdkHelper.InitSdk(
                context,
                isSDKLogOn,
                needOAID,
                needVAID,
                needAAID,
                this
            )
        } catch (e: Error) {
            e.printStackTrace()
        } finally {
            TGLog.i(TAG,"Time Consume: ${(endTimeMillis - startTimeMillis)}")
        }

        //1008611：不支持的厂商
        //1008612：不支持的设备
        //1008613：加载配置文件出错
        //1008614：获取接口是异步的，结果会在回调中返回
        //1008615：sdk 调用出错
        //1008616：证书未初始化或校验未通过
        //1008610：获取成功
        when (errCode) {
            // The success and async codes rely on the SDK calling onSupport through the listener
            // passed as this. The failure codes below call it directly with an empty
            // IdSupplierImpl, so the updater is still answered.
            1008610                  -> TGLog.i(TAG,"result ok (sync)")
            1008614                  -> TGLog.i(TAG,"result delay (async)")
            1008616                  -> {
                TGLog.i(TAG,"cert not init or check not pass")
                onSupport(IdSupplierImpl())
            }
            1008613                  -> {
                TGLog.i(TAG,"failed to load config file")
                onSupport(IdSupplierImpl())
            }
            1008612                  -> {
                TGLog.i(TAG,"device not supported")
                onSupport(IdSupplierImpl())
            }
            1008611                  -> {
                TGLog.i(TAG,"manufacturer not supported")
                onSupport(IdSupplierImpl())
            }
            1008615                  -> {
                TGLog.i(TAG,"sdk call error")
                onSupport(IdSupplierImpl())
            }
            else                     -> TGLog.i(TAG,"getDeviceIds: unknown code: $errCode")
        }
    }

    fun getIsLimited(): Boolean {
        return isLimited
    }

    fun getIsSupported(): Boolean {
        return isSupported
    }

    fun getIsSupportRequestOAIDPermission(): Boolean {
        return isSupportRequestOAIDPermission
    }

    // 设置新值并返回旧值
    private fun setIsLimited(value: Boolean): Boolean {
        return isLimited.apply { this@AdvertHelper.isLimited = value }
    }

    private fun setIsSupported(value: Boolean): Boolean {
        // apply on the Boolean receiver returns the value read before the assignment, so the
        // previous flag is returned.
        return isSupported.apply { this@AdvertHelper.isSupported = value }
    }

    private fun setSupportRequestOAIDPermission(value: Boolean) {
        this.isSupportRequestOAIDPermission = value
    }

    /**
     * 请求 OAID 权限; 如果没获取到 OAID, 可以根据 [getIsSupportRequestOAIDPermission] 来决定是否要请求权限
     *
     * @param appContext      context
     * @param listener        权限请求结果
     */
    fun requestOAIDPermission(appContext: Context, listener: IPermissionCallbackListener) {
        MdidSdkHelper.requestOAIDPermission(appContext, listener)
    }

    fun setIdsUpdater(appIdsUpdater: AppIdsUpdater) {
        // onSupport reads this field at callback time, so replacing it sends a pending
        // asynchronous result to the new updater.
        this.appIdsUpdater = appIdsUpdater
    }
}
