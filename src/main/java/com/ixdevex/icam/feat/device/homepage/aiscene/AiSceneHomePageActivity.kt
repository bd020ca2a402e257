/*
 * Shows a homepage for one device: a header with its name, type, online state and cover image, a
 * list of device services, and a list of events grouped under sticky headers. The view model's
 * `uiState` is collected once per field, and each collector uses `distinctUntilChanged` on only
 * that field, so a view is touched only when its own value changes. `uiEffect` delivers one-off
 * toasts. `onCreate` reads the `DeviceItem` extra before the header and lists are built, because
 * the header's visibility and the click handlers depend on it. Clicks hand off to pages opened
 * through `TGBusiness.getAppModule()`, and the device info dialog is rebuilt from the current
 * state whenever the state asks for it.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.gavin.com.library.StickyDecoration
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.databinding.ActivityAiSceneHomepageBinding
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.AbAppUtil
import com.tg.appcommon.android.ImageUtils
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.http.entity.IconEntranceBean
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class AiSceneHomePageActivity : Hilt_AiSceneHomePageActivity<ActivityAiSceneHomepageBinding, AiSceneHomePageViewModel>() {

    companion object {
        const val ARG_DEVICE = "arg_device_item"

        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem
        ) {
            // Stores the device as an extra under `ARG_DEVICE`, which `onCreate` reads back. When
            // no context is passed, the current top activity launches the page.
            context.startActivity(Intent(context, AiSceneHomePageActivity::class.java)
                .putExtra(ARG_DEVICE, deviceItem))
        }
    }

    override val viewModel: AiSceneHomePageViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityAiSceneHomepageBinding
        get() = ActivityAiSceneHomepageBinding::inflate

    /**
     * Stays null if the launching intent lacks the extra, which is why the click handlers check it
     * before use.
     */
    internal var deviceItem: DeviceItem? = null
    internal var currentIndex = -1

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        // Each collector compares only its own field, so for example a change in `isLoading` does
        // not resubmit the service or event lists.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.deviceName == new.deviceName }
            .onEach { viewBinding.deviceName.text = it.deviceName }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.deviceType == new.deviceType }
            .onEach { viewBinding.deviceType.text = it.deviceType }
            .launchInLifecycle(lifecycle)

        // The online flag drives two views: the selected state of the type label, and the cover
        // opacity, which is full when online and half (0.5) when offline.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.online == new.online }
            .onEach { viewBinding.deviceType.isSelected = it.online }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.online == new.online }
            .onEach { viewBinding.cover.alpha = if (it.online) 1f else 0.5f }
            .launchWithLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.deviceServices == new.deviceServices }
            .onEach { serviceAdapter.submitList(it.deviceServices) }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.events == new.events }
            .onEach { eventAdapter.submitList(it.events) }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.isLoading == new.isLoading }
            .onEach {
                if (it.isLoading)
                    showLoading()
                else
                    hideLoading()
            }
            .launchInLifecycle(lifecycle)

        // deviceInfo dialog.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.deviceInfoDialogShowing == new.deviceInfoDialogShowing }
            .onEach {
                // A true flag builds a fresh dialog from the current state and shows it only if
                // one is not already visible, so repeated emissions do not stack dialogs. A false
                // flag dismisses it.
                if (it.deviceInfoDialogShowing) {
                    if (!deviceInfoDialog.isShowing()) {
                        deviceInfoDialogInstance = createDeviceInfoDialog()
                        deviceInfoDialog.show(this)
                    }
                } else {
                    deviceInfoDialog.tryDismiss()
                }
            }
            .launchInLifecycle(lifecycle)

        // cover.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.cover == new.cover }
            .onEach { ImageUtils.loadImage(this, viewBinding.cover, it.cover, false, false) }
            .launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect
            .onEach {
                // Only `Toast` effects are acted on; any other effect type passes through with no
                // visible result.
                if (it is AiSceneHomePageEffect.Toast) {
                    showToast(it.msg)
                }
            }
            .launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the init calls below, since `initHeader` decides share-button visibility
        // from `deviceItem` and the click handlers read it later.
        deviceItem = intent.getParcelableExtra(ARG_DEVICE)

        initHeader()
        initListeners()
        initServiceList()
        initMessageList()
    }

    private fun initHeader() {
        statusBarColor = Color.TRANSPARENT
        titleBar.visibility = View.GONE
        isSafeZoneMode = false

        with(viewBinding) {
            // The status bar is made transparent and the title bar hidden, so the header draws
            // under the status bar; top padding of the bar's height keeps its content below it.
            val topHeight = BarUtils.getStatusBarHeight()
            header.setPadding(0, topHeight, 0, 0)

            goBack.setOnClickListener(::finishPage)
            // Sharing is offered only when a device is present and `isShare` is false; a missing
            // device hides the button.
            sharedDevice.visibility = if(deviceItem != null && !deviceItem!!.isShare) View.VISIBLE else View.GONE
            sharedDevice.setOnClickListener(::shareDevice)
            deviceSetting.setOnClickListener(::openDeviceSetting)
        }
    }

    private fun initListeners() {
        viewBinding.cover.setOnClickListener(::openCamera)
        viewBinding.allMessage.setOnClickListener(::openMessages)
        viewBinding.clAiSceneEntry.setOnClickListener(::openSceneSetting)
    }

    private fun initMessageList() {
        viewBinding.messageList.apply {
            adapter = eventAdapter
            addItemDecoration(
                DividerItemColorDecoration(
                    context,
                    10.dp,
                )
            )
            // Draws a pinned group header above the events, using `getGroupTitle` for each
            // position's group text.
            addItemDecoration(
                StickyDecoration
                    .Builder
                    .init(::getGroupTitle)
                    .setGroupBackground(Color.WHITE)
                    .setGroupHeight(30.dp)
                    .setGroupTextColor("#0E1012".parseColor)//字体颜色
                    .setGroupTextSize(12.dp)//字体大小
                    .setTextSideMargin(20.dp)//字体位置
                    .build()
            )
        }
    }

    private fun initServiceList() {
        viewBinding.serviceList.apply {
            adapter = serviceAdapter
            addItemDecoration(
                DividerItemColorDecoration(
                    context = context,
                    size = 15.dp
                )
            )
        }
    }

    //<editor-fold desc="Adapters">
    private val eventAdapter by lazy { AiSceneHomePageEventAdapter(this) }
    private val serviceAdapter: AiSceneHomePageDeviceServiceAdapter by lazy {
        AiSceneHomePageDeviceServiceAdapter().apply {
            // A non-empty `foreignServiceHook` on the device takes priority and opens in a browser
            // whatever service was tapped. Otherwise the service's own URL opens as a cloud
            // service page.
            setOnItemClickListener { adapter, _, position ->
                val service = adapter.getItem(position) as IconEntranceBean? ?: return@setOnItemClickListener
                if(!StringUtils.isEmpty(deviceItem?.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(this@AiSceneHomePageActivity, deviceItem!!.foreignServiceHook)
                } else {
                    var url = service.url
                    if (service.serviceType == "CLOUD_SERVICE_STORAGE") {
                        // For cloud storage, a URL such as "/storage" becomes
                        // "/storage?spm=set.main.cloudstorage" before it is opened.
                        url += "?spm=set.main.cloudstorage"
                    }
                    TGBusiness.getAppModule()
                        .openCloudServicePage(this@AiSceneHomePageActivity, deviceItem, url)
                }
            }
        }
    }
    /**
     * Rebuilt from the current state each time it is about to be shown, so online, signal and
     * card data match the state at that moment.
     */
    private var deviceInfoDialogInstance: AiSceneDeviceInfoDialog? = null
    /**
     * Creates and caches a dialog on first access if none exists yet, so `isShowing` and
     * `tryDismiss` always have an instance to act on.
     */
    private val deviceInfoDialog: AiSceneDeviceInfoDialog
        get() = deviceInfoDialogInstance ?: createDeviceInfoDialog().also { deviceInfoDialogInstance = it }

    /**
     * Takes a snapshot of `uiState.value` at call time, so the dialog shows the values of that
     * moment. A signal of 80 is shown as "80%".
     */
    private fun createDeviceInfoDialog(): AiSceneDeviceInfoDialog {
        val state = viewModel.uiState.value
        return AiSceneDeviceInfoDialog(
            getResStr(if (state.online) R.string.online else R.string.offline),
            "${state.signal}%",
            state.cardProvider,
            state.cardNumber
        ).apply {
            // Gives the dialog an action bound to this activity to run when the dialog goes away.
            onDisappear = AiSceneHomePageLowPowerDeviceInfoDialogAction(this@AiSceneHomePageActivity)
        }
    }
    //</editor-fold>

    // ================================== click ==================================
    //<editor-fold desc="Click Listeners">
    private fun finishPage(view: View) {
        finish()
    }

    private fun openDeviceSetting(view: View) {
        TGBusiness.getAppModule().jump2DeviceSettingActivity(this, deviceItem, 1)
    }

    private fun openCamera(view: View) {
        // Opening the camera needs a device, so a missing one makes the tap do nothing.
        if (deviceItem == null)
            return
        TGBusiness.getAppModule().openCameraDevice(this, 1, deviceItem)
    }

    private fun openMessages(view: View) {
        // Same guard as the camera: without a device the message page is not opened.
        if (deviceItem == null)
            return
        TGBusiness.getAppModule().goToMessageActivityByType(this, deviceItem, null, null)
    }

    private fun shareDevice(view: View) {
        if (deviceItem == null)
            return
        // Sharing identifies the device by both its `id` and its `uuid`.
        TGBusiness.getAppModule().shareDevice(this, deviceItem!!.id, deviceItem!!.uuid)
    }

    private fun openSceneSetting(view: View) {
        // Opens a fixed scene-setting path through the cloud service page. Unlike the other
        // handlers, this one does not check `deviceItem` for null and passes it as is.
        TGBusiness.getAppModule().openCloudServicePage(this, deviceItem, "/webview/services/ai/local/scene-setting")
    }
    //</editor-fold>

    //<editor-fold desc="Utils">
    private fun isNewAppSupported(): Boolean {
        // Returns false when there is no device; otherwise it asks `DeviceItemHelper` with its
        // second argument set to true.
        return deviceItem?.let { DeviceItemHelper.isSupportNewApp(it, true) } ?: false
    }

    /**
     * Events whose `start_time` values share the same first 11 characters share a sticky header. A
     * position with no item gets an empty title.
     */
    private fun getGroupTitle(position: Int): String {
        val item = eventAdapter.getItem(position) ?: return ""
        val title: String = item.start_time
        return title.substring(0, 11)
    }
    //</editor-fold>
}
