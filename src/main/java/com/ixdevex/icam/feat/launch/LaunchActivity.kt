/*
 * Runs the launch screen: it may load and show a splash advert, then opens the device list or the
 * login page according to the stored login state. onCreate calls loadAdvert, which either starts
 * the advert load under a HandlerTimer deadline or goes straight to navigation. Advert callbacks,
 * the timer and the app-status listener all lead into checkLoginAndNavigate. A call with
 * toActivity false logs in silently while the advert is on screen and keeps the outcome in
 * navToActivity, which a later call with toActivity true reuses. Navigation that is requested
 * while the activity is not resumed is recorded in pendingAdCheck and carried out in onResume.
 */
package com.ixdevex.icam.feat.launch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.welveto.custom.app.AppStatusChangeListener
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.ixdevex.icam.feat.launch.databinding.ActivityLaunchBinding
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.gone
import com.tg.appcommon.android.FixAndroidMemoryLeakUtils
import com.tg.appcommon.android.HandlerTimer
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.app.AppStatusObserver
import com.tg.appcommon.business.ILauncher
import com.tg.appcommon.event.MessagePushEvent
import com.tg.appcommon.helper.LogoutDialogHelper
import com.tg.appcommon.router.TGBusiness
import com.tg.data.http.entity.LoginBean
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdBean
import com.tg.icam.core.feat.advert.TGAdvertConfig
import com.tg.icam.core.feat.advert.TGAdvertManager
import com.tg.login.activity.LoginActivity
import com.tg.loginex.helper.LoginHelper
import org.greenrobot.eventbus.EventBus
import java.util.TimeZone

/**
 * Suppresses the lint check that flags activities acting as a custom splash screen, because this
 * activity takes that role.
 */
@SuppressLint("CustomSplashScreen")
class LaunchActivity : AppCompatActivity(), ILauncher {

    companion object {
        /**
         * Preference key; onAdShown writes the current time in milliseconds under it each time an
         * advert is shown.
         */
        const val HOT_SPLASH_AD_SHOW_TIME = "global_hot_ad_show_time"
        /**
         * Entry that must appear in the advert config list for showAppSplashAd to be true.
         */
        const val OPEN_SCREEN = "open_screen"
        const val AD_CONFIG_KEY = "iCam365_app_ad_config"
        const val LOG_TAG = "TGAdvertLog"

        /**
         * Kept static and given the activity explicitly; the appStatusListener lambda passes this.
         * Status 1 sets pendingAdCheck and closes the advert, so the next onResume runs
         * checkAdOnResume and leaves the launch screen.
         */
        private fun onAppStatusChanged(
            launchActivity: LaunchActivity,
            activity: Activity?,
            activityNumber: Int,
            status: Int
        ) {
            TGLog.d(LOG_TAG, "status = $status, activityNumber" + activityNumber + activity?.javaClass?.simpleName)
            if (status == 1) {
                launchActivity.pendingAdCheck = true
                launchActivity.splashAdvert?.closeAdvert()
            }
        }
    }

    //只能赋值true 表示已经加载了广告，不加载
    @Volatile
    private var hasLoadSplashAd = false

    //启动页点击广告与应用到后台
    private var pendingAdCheck = false

    //广告是否加载超时
    private var timeoutReached = false

    //是否准备好广告
    private var isAdLoaded = false

    //登录结果对应的跳转页面：1 设备列表，2 登录页
    private var navToActivity = 0

    /**
     * Inflated on first access, which is setContentView in onCreate; the advert and timer code
     * only read it after that.
     */
    private val binding: ActivityLaunchBinding by lazy { ActivityLaunchBinding.inflate(layoutInflater) }

    //页面是否处于前台
    private var isResumed: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 判断开屏广告是否超时
     */
    private val loadTimer = object : HandlerTimer(mainHandler) {
        override fun onTimer() {
            if (hasLoadSplashAd) {
                TGLog.i(LOG_TAG, "launch activity " + "hasLoadSplashAd = $hasLoadSplashAd")
                return
            }
            timeoutReached = true
            TGLog.i(LOG_TAG, "launch activity " + "广告加载超时，" + " isAdLoaded = $isAdLoaded")
            if (!isAdLoaded) {
                if (splashAdvert?.isAdReady() == true) {
                    binding.splashAdContainer?.visibility = View.VISIBLE
                    splashAdvert?.showAdvert(binding.splashAdContainer)
                } else {
                    TGLog.i(LOG_TAG, "launch activity " + "广告加载超时")
                    checkLoginAndNavigate(true)
                }
            }
        }
    }

    /**
     * 属否展示应用级别的Splash广告
     */
    private val showAppSplashAd: Boolean by lazy {
        // SP 强制显示广告
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            true
        } else {
            // Evaluated once per activity. Without the preference override, adverts are enabled
            // only when the stored config deserializes and its list contains OPEN_SCREEN; a
            // missing config or a null list gives false.
            val tgAdBean = TGAdvertConfig.getAdObject(
                TGApplicationBase.getApplicationContext(),
                AD_CONFIG_KEY,
                TGAdBean::class.java
            ) as TGAdBean?
            TGLog.i(LOG_TAG, "launch activity " + "tgAdBean = $tgAdBean")
            if (tgAdBean != null) {
                if (tgAdBean.list != null) {
                    tgAdBean.list?.contains(OPEN_SCREEN) ?: false
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    /**
     * Null whenever showAppSplashAd is false, which turns every splashAdvert?. call into a no-op.
     * Otherwise it is created on first access in loadAdvert, bound to the container and to the
     * callbacks below.
     */
    private val splashAdvert: TGSplashAdvert? by lazy {
        if (showAppSplashAd) {
            TGLog.i(LOG_TAG, "launchActivity splashAdvert createSplashAdvert")
            TGAdvertManager.createSplashAdvert(
                this, binding.splashAdContainer, true, "YOUR_SPLASH_PLACEMENT_ID", object :
                    TGSplashAdvertEventCallback {
                    override fun onAdShown() {
                        TGLog.i(LOG_TAG, "launchActivity splashAdvert callback")
                        // hasLoadSplashAd only ever goes from false to true, and only here. That
                        // makes the body run once, and it tells a later onTimer to do nothing.
                        if (hasLoadSplashAd) {
                            return // 防止重复处理
                        }
                        hasLoadSplashAd = true
                        TGLog.i(LOG_TAG, "launch activity " + "成功展示广告" + " hasLoadSplashAd =" + hasLoadSplashAd)
                        loadTimer.stop()
                        isAdLoaded = true
                        binding.splashAdLogo?.visibility = View.VISIBLE
                        binding.noAdText?.data = TGBusiness.getAppModule().showAdPassBuy()
                        PreferenceUtil.setLong(this@LaunchActivity, HOT_SPLASH_AD_SHOW_TIME, System.currentTimeMillis())
                        binding.launchRoot.setBackgroundResource(R.color.transparent)
                        TGLog.i(LOG_TAG, "launch activity " + "成功展示广告")
                        // false means the login runs now but navigation waits until the advert
                        // ends; the result is kept in navToActivity.
                        checkLoginAndNavigate(false)
                    }

                    override fun onAdLoaded(isPreload: Boolean?) {
                        TGLog.i(LOG_TAG, "onAdLoaded preLoad = $isPreload" + " isAdLoaded = $isAdLoaded")
                        isAdLoaded = true
                        TGLog.i(LOG_TAG, "onAdLoaded isAdLoaded = $isAdLoaded")
                        // A preload leaves the container as it is; only a load that is not a
                        // preload makes it visible.
                        if (isPreload == false) {
                            binding.splashAdContainer?.visibility = View.VISIBLE
                        }
                    }

                    override fun onAdEmpty() {
                        TGLog.i(LOG_TAG, "launch activity " + "广告加载为空")
                        hideSplashViews()
                        // Navigates at once if the activity is resumed; otherwise it sets
                        // pendingAdCheck so that onResume does it.
                        checkAdOnResume()
                    }

                    override fun onAdClicked() {
                        TGLog.i(LOG_TAG, "launch activity " + "进入广告")
                        hideSplashViews()
                        // Navigation is not started here; it waits until the activity resumes,
                        // when onResume sees the flag.
                        pendingAdCheck = true
                    }

                    override fun onCountDownFinish() {
                        TGLog.i(LOG_TAG, "launch activity " + "倒计时完成")
                        hideSplashViews()
                        checkAdOnResume()
                    }

                    override fun onSkipClicked() {
                        TGLog.i(LOG_TAG, "launch activity " + "跳过广告")
                        hideSplashViews()
                        checkAdOnResume()
                    }

                    override fun onAdLoadFail(code: String, msg: String) {
                        TGLog.i(LOG_TAG, "launch activity " + "广告加载失败:code = $code,msg = $msg")
                        hideSplashViews()
                        checkAdOnResume()
                    }

                    override fun onAdClosed(type: String?) {
                        TGLog.i(LOG_TAG, "launch activity " + "广告关闭")
                        hideSplashViews()
                        // Closing navigates at once, without the resume check that the other
                        // end-of-advert callbacks use.
                        checkLoginAndNavigate(true)
                    }

                    override fun isLoadAdTimeOut(): Boolean {
                        // Lets the advert ask whether the activity timer has already given up on
                        // it.
                        return timeoutReached
                    }
                })
        } else {
            null
        }
    }

    private val appStatusListener = AppStatusChangeListener { activity, activityNumber, status ->
        onAppStatusChanged(this, activity, activityNumber, status)
    }

    private val mLoginHelper: LoginHelper by lazy { LoginHelper() }


    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        TGLog.i(LOG_TAG, "LaunchActivity onCreate intent =.$intent")
        if (intent.extras != null) {
            TGLog.i(LOG_TAG, "LaunchActivity onCreate intent.extras  =${intent.extras}")
            // Intent extras are re-posted as a MessagePushEvent on the EventBus only on devices
            // whose brand is vivo.
            if (Build.BRAND == "vivo") {
                EventBus.getDefault().post(MessagePushEvent(intent))
            }
        }
        supportActionBar?.hide()
        StatusBarUtil.setStatusBarTransparent(this)
        // 如果不是根节点时，结束Activity。否则直接进入原来界面
        if (!isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    TGLog.i(LOG_TAG, "LaunchActivity is not the root.")
                    finish()
                    return
                }
            }
        }
        setContentView(binding.root)
        // Global flag set false here and true in onDestroy, so other code can tell whether this
        // screen is alive.
        TGApplicationBase.getInstance().putGlobalObject("destroy_lanuch", false)
        AppStatusObserver.getInstance().registerListener(appStatusListener)
        // Must come after setContentView and listener registration, because loadAdvert may hand
        // binding views to the advert and may navigate.
        loadAdvert()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppStatusObserver.getInstance().unregisterListener(appStatusListener)
        TGApplicationBase.getInstance().putGlobalObject("destroy_lanuch", true)
        loadTimer.stop()
        // Closes any advert still showing once the timer can no longer fire.
        splashAdvert?.closeAdvert()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        TGLog.i(LOG_TAG, "LaunchActivity onNewIntent intent =.$intent")
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // checkAdOnResume sees isResumed true here, so it navigates and never sets the flag again;
        // clearing the flag afterwards stops a second navigation on the next resume.
        if (pendingAdCheck) {
            checkAdOnResume()
            pendingAdCheck = false
        }
    }

    private fun checkAdOnResume() {
        TGLog.i(LOG_TAG, "isResumed:$isResumed")
        // Starting another activity while this one is not in the foreground is deferred by raising
        // pendingAdCheck; onResume calls back in here.
        if (!isResumed) {
            pendingAdCheck = true
            return
        }
        checkLoginAndNavigate(true)
    }

    private fun hideSplashViews(){
        // Stopping the timer first keeps a late onTimer from navigating a second time after a
        // callback has already ended the advert.
        loadTimer.stop()
        binding.splashAdLogo.gone()
        binding.launchRoot.gone()
    }

    private fun goToLoginPage() {
        val intent = Intent(this@LaunchActivity, LoginActivity::class.java)
        intent.putExtra("wifi_uuid", "")
        val startIntent = getIntent()
        val extras = startIntent.extras
        // Launch extras are copied so that the login screen receives the same data this activity
        // was started with.
        if (extras != null) {
            intent.putExtras(extras)
        }
        prepareLoginNavigation()
        startActivity(intent)
        TGLog.i(LOG_TAG, "进入登录界面")
        hideSplashViews()
        finish()
    }

    private fun goToDeviceListPage() {
        val appModule = TGBusiness.getAppModule()
        // Extras are forwarded only when present, using the overload without extras otherwise.
        if (intent.extras != null) {
            appModule.goToDeviceListPage(this, intent.extras)
        } else {
            appModule.goToDeviceListPage(this)
        }
        TGLog.i(LOG_TAG, "进入设备列表界面")
        hideSplashViews()
        finish()
    }

    private fun checkLoginAndNavigate(toActivity: Boolean) {
        // Only a stored user id above zero counts as logged in.
        val isUserLoggedIn = PreferenceUtil.getInt(this, "pre_user_id") > 0
        TGLog.i(LOG_TAG, "用户登录状态:$isUserLoggedIn" + " toActivity = $toActivity")
        if (isUserLoggedIn) {
            refreshLoginState(toActivity)
        } else if (toActivity) {
            goToLoginPage()
        }
    }

    private fun refreshLoginState(toActivity: Boolean) {
        TGLog.i(LOG_TAG, "toActivity:$toActivity" + "navToActivity:$navToActivity")
        // Reuses a decision made earlier. Example: onAdShown calls checkLoginAndNavigate(false),
        // the login succeeds and navToActivity becomes 1; onAdClosed then calls with true and goes
        // to the device list without logging in again. While navToActivity is still 0, the code
        // falls through and starts a fresh login.
        if (toActivity && navToActivity > 0) {
            TGApplicationBase.getInstance().setAppLoginStatusChangeListener(LogoutDialogHelper.getInstance())
            flushMemoryLeaks()
            if (navToActivity == 1) {
                goToDeviceListPage()
            } else if (navToActivity == 2) {
                goToLoginPage()
            }
            return
        }
        // The extra defaults to false when it is absent. It must be set before initParam and
        // decryptPassword, whose results the branches below read.
        mLoginHelper.setMustClearAutoLoginFlag(intent.getBooleanExtra("auto_login_clear", false))
        mLoginHelper.initParam()
        mLoginHelper.decryptPassword()
        // A WeChat-style auto-login that must be cleared goes to the login page. Stored
        // credentials are used only when the account and password are non-empty, auto-login is on,
        // the clear flag is set and the login is not by WeChat.
        if (mLoginHelper.isAutoLoginByWchar && mLoginHelper.isMustClearAutoLoginFlag) {
            if (toActivity) {
                goToLoginPage()
            }
        } else if (!TextUtils.isEmpty(mLoginHelper.account)
            && !TextUtils.isEmpty(mLoginHelper.password)
            && mLoginHelper.isAutoLogin && mLoginHelper.isMustClearAutoLoginFlag
            && !mLoginHelper.isAutoLoginByWchar
        ) {
            // Asynchronous: the listener either navigates at once or, when toActivity is false,
            // stores 1 for success or 2 for error.
            mLoginHelper.login(
                mLoginHelper.account,
                mLoginHelper.password,
                object : LoginHelper.LoginListener<LoginBean?> {
                    override fun onSuccess(bean: LoginBean?) {
                        if (toActivity) {
                            goToDeviceListPage()
                        } else {
                            navToActivity = 1
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (toActivity) {
                            goToLoginPage()
                        } else {
                            navToActivity = 2
                        }
                    }

                    override fun onFinish() {
                    }
                })
        } else if (toActivity) {
            goToLoginPage()
        }
        // Runs on every path that did not return early, including right after an asynchronous
        // login has merely been started.
        TGApplicationBase.getInstance().setAppLoginStatusChangeListener(LogoutDialogHelper.getInstance())
        flushMemoryLeaks()
    }

    private fun loadAdvert() {
        TGLog.i(LOG_TAG, "loadAdvert zone = " + TimeZone.getDefault().id)
        TGLog.i(LOG_TAG, "loadAdvert showAppSplashAd = $showAppSplashAd" + " splashAdvert = $splashAdvert")
        if (showAppSplashAd && splashAdvert != null) {
            // Example: with 3000 ms the activity timer fires after 3000 ms while the advert gets
            // 2800 ms, so the advert times out before the activity does. The advert height is the
            // screen height minus 120 dp.
            var loadTime = AdGlobalConfig.getInstance().getAdLoadTimeoutMs("YOUR_SPLASH_PLACEMENT_ID")
            TGLog.i(LOG_TAG, "launch loadTime = $loadTime")
            loadTimer.start(loadTime.toLong(), false)
            splashAdvert?.loadAdvert(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight() - DimenUtil.dp2px(this, 120f),
                this,
                binding.splashAdContainer,
                loadTime - 200
            )
        } else {
            // Called from onCreate, where isResumed is still false, so this only sets
            // pendingAdCheck and onResume carries out the navigation.
            checkAdOnResume()
        }
    }

    private fun prepareLoginNavigation() {
    }

    private fun flushMemoryLeaks() {
        // Flushes the main looper through FixAndroidMemoryLeakUtils once the login listener is
        // set, before leaving the screen.
        FixAndroidMemoryLeakUtils.flushStackLocalLeaks(Looper.getMainLooper())
    }
}
