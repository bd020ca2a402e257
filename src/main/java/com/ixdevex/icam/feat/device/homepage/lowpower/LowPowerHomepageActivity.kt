/*
 * Shows a home page for one low-power device: connection status, signal, battery and work mode,
 * its service entries and a list of recent events grouped under sticky date headers. The device
 * arrives as a parcelable extra and is kept in deviceItem, which the top bar, battery item and
 * click handlers read. The view model's uiState is collected in separate slices, one per field, so
 * each view updates only when its own value changes. Clicks go either straight to other screens
 * through the app module or back to the view model as view intents, which in turn drive the device
 * info dialog.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.gavin.com.library.StickyDecoration
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.databinding.ActivityLowPowerHomepageBinding
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageActivity
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.AbAppUtil
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.http.entity.IconEntranceBean
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class LowPowerHomepageActivity : Hilt_LowPowerHomepageActivity<ActivityLowPowerHomepageBinding, LowPowerHomePageViewModel>() {
    override val bindingInflater: (LayoutInflater) -> ActivityLowPowerHomepageBinding =
        ActivityLowPowerHomepageBinding::inflate

    override val viewModel: LowPowerHomePageViewModel by viewModels()

    private var lastPosition = -1

    /**
     * Created on first use, when setupMessageList attaches it. The activity is passed in so the
     * adapter can read and set selectedIndex.
     */
    private val mEventAdapter: LowPowerHomepageEventAdapter by lazy { LowPowerHomepageEventAdapter(this) }
    private val mDeviceServiceAdapter: LowPowerHomepageDeviceServiceAdapter by lazy {
        LowPowerHomepageDeviceServiceAdapter().apply {
            setOnItemClickListener { adapter, _, i ->
                val item = adapter.getItem(i) as IconEntranceBean? ?: return@setOnItemClickListener
                // A non-empty foreignServiceHook on the device takes over every service tap and
                // opens that page in a browser, whichever item was tapped.
                if (!StringUtils.isEmpty(deviceItem?.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(this@LowPowerHomepageActivity, deviceItem!!.foreignServiceHook)
                } else {
                    val url = item.url
                    // Only the cloud storage entry gets the extra spm query appended. Every other
                    // service type opens its url unchanged.
                    val pageUrl = if (item.serviceType == "CLOUD_SERVICE_STORAGE") {
                        "$url?spm=set.main.cloudstorage"
                    } else {
                        url
                    }
                    TGBusiness.getAppModule().openCloudServicePage(this@LowPowerHomepageActivity, deviceItem, pageUrl)
                }
            }
        }
    }

    /**
     * Null when the start intent carried no device. The click handlers then return early, except
     * device settings, which passes null on.
     */
    internal var deviceItem: DeviceItem? = null

    // The event row the event adapter highlights; it sets this on a click, -1 is none.
    internal var selectedIndex = -1
    private var deviceInfoDialog: LowPowerDeviceInfoDialog? = null

    companion object {
        /**
         * Extra key shared by start and onCreate. Both must use it for the device to arrive.
         */
        const val ARG_DEVICE = "arg_device_item"

        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
        ) {
            context.startActivity(
                Intent(context, LowPowerHomepageActivity::class.java)
                    .putExtra(ARG_DEVICE, deviceItem)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the setup calls below, because they decide visibility and click handling
        // from deviceItem.
        deviceItem = intent.getParcelableExtra<DeviceItem>(ARG_DEVICE)

        setupTopBar()
        setupBatteryItem()
        setupClickListeners()
        // 设备服务
        setupServiceList()
        // 消息列表
        setupMessageList()
    }

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        viewModel.uiState.run {
            // The comparator treats equal fields as no change. Each chain below therefore fires
            // once at start and then only when its own field differs, not on every uiState
            // emission.
            distinctUntilChanged { old, new -> old.deviceName == new.deviceName }
                .onEach { viewBinding.deviceName.text = it.deviceName }
                .launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.deviceType == new.deviceType }
                .onEach { viewBinding.deviceType.text = it.deviceType }
                .launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.cardProvider == new.cardProvider }
                .onEach { state ->
                    with(viewBinding) {
                        // A null or blank provider hides both the text and its divider, so no
                        // empty separator is left on screen.
                        cardProvider.isVisible = !state.cardProvider.isNullOrBlank()
                        cardProviderDivision.isVisible = !state.cardProvider.isNullOrBlank()
                        cardProvider.text = state.cardProvider
                    }
                }.launchWithLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.online == new.online }
                .onEach { state ->
                    viewBinding.online.text = getResStr(if (state.online) R.string.online else R.string.offline)

                    val onlineIcon = if (state.online) R.drawable.ic_online else R.drawable.ic_offline
                    viewBinding.online.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(this@LowPowerHomepageActivity, onlineIcon),
                        null, null, null
                    )
                }
                .launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.signal == new.signal }
                .onEach { state ->
                    val signal = state.signal
                    // The bucket is chosen by percentage. For example, 80 is strong, 60 is
                    // ordinary, 30 is bad, and 24 or any negative value falls to weak.
                    val signalIcon = when {
                        signal >= 75 -> R.drawable.ic_signal_strong
                        signal in 50 until 75 -> R.drawable.ic_signal_ordinary
                        signal in 25 until 50 -> R.drawable.ic_signal_bad
                        else -> R.drawable.ic_signal_weak
                    }
                    viewBinding.signal.text = "$signal%"
                    viewBinding.signal.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(this@LowPowerHomepageActivity, signalIcon),
                        null, null, null
                    )
                }
                .launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.batteryLevel == new.batteryLevel }
                .onEach { viewBinding.batteryView.setText(it.batteryLevel) }
                .launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.workMode == new.workMode }
                .onEach {
                    // Any mode not listed, including a null one, shows the generic battery label.
                    viewBinding.batterText.text = when (it.workMode) {
                        WorkMode.PERFORMANCE_FIRST -> getResStr(R.string.work_mode_performance_first)
                        WorkMode.POWER_SAVING -> getResStr(R.string.work_mode_power_saving)
                        WorkMode.SUPER_POWER_SAVING -> getResStr(R.string.work_mode_super_power_saving)
                        WorkMode.USER_DEFINED -> getResStr(R.string.work_mode_user_defined)
                        WorkMode.MICRO_POWER -> getResStr(R.string.work_mode_micro_power)
                        WorkMode.POWER_SUPPLY -> getResStr(R.string.work_mode_power_supply)
                        else -> getResStr(R.string.battery)
                    }
                }
                .launchWithLifecycle(lifecycle)
        }

        // submitList hands the adapter the new list whenever the services list is no longer equal
        // to the last one.
        viewModel.uiState.distinctUntilChanged { old, new -> old.deviceServices == new.deviceServices }
            .onEach { mDeviceServiceAdapter.submitList(it.deviceServices) }
            .launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new -> old.events == new.events }
            .onEach { mEventAdapter.submitList(it.events) }
            .launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new -> old.isLoading == new.isLoading }
            .onEach { if (it.isLoading) showLoading() else hideLoading() }
            .launchInLifecycle(lifecycle)

        // The dialog follows the deviceInfoDialogShowing flag from the view model, not the click
        // directly. A click sends DeviceDialogClick, and dismissing reports back through
        // onDisappear.
        viewModel.uiState.distinctUntilChanged { old, new -> old.deviceInfoDialogShowing == new.deviceInfoDialogShowing }
            .onEach {
                if (it.deviceInfoDialogShowing) {
                    // A new dialog is built on every show from the current state value, so it
                    // never carries stale status, signal or card data.
                    updateDeviceInfoDialog(viewModel.uiState.value)
                    deviceInfoDialog?.show(this)
                } else {
                    deviceInfoDialog?.tryDismiss()
                }
            }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        // Toast is the only effect handled.
        viewModel.uiEffect.onEach {
            when (it) {
                is LowPowerHomepageEffect.Toast -> showToast(it.msg)
            }
        }.launchInLifecycle(lifecycle)
    }

    private fun setupMessageList() {
        viewBinding.messageList.run {
            adapter = mEventAdapter
            addItemDecoration(
                DividerItemColorDecoration(context, 10.dp)
            )
            // The sticky header text comes from getGroupTitle. Adjacent events with the same title
            // are drawn under one header.
            addItemDecoration(
                StickyDecoration.Builder
                    .init { position -> getGroupTitle(position) }
                    .setGroupBackground(Color.WHITE)
                    .setGroupHeight(30.dp)
                    .setGroupTextColor("#0E1012".parseColor)
                    .setGroupTextSize(12.dp)
                    .setTextSideMargin(20.dp)
                    .build()
            )
        }
    }

    private fun updateDeviceInfoDialog(uiState: LowPowerHomepageUiState) {
        deviceInfoDialog = LowPowerDeviceInfoDialog(
            getResStr(if (uiState.online) R.string.online else R.string.offline),
            "${uiState.signal}%",
            uiState.cardProvider,
            uiState.cardNumber,
        ).apply {
            // Tells the view model the dialog closed, so its showing flag goes back to false and
            // the next click can open it again.
            onDisappear = {
                viewModel.sendViewIntent(LowPowerHomepageViewIntent.DeviceDialogDismiss)
            }
        }
    }

    private fun setupTopBar() {
        // Hides the standard title bar and lets the content draw under a transparent status bar.
        // The header is then padded by the status bar height so its buttons stay below it.
        statusBarColor = Color.TRANSPARENT
        titleBar.visibility = View.GONE
        isSafeZoneMode = false
        viewBinding.run {
            header.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            goBack.setOnClickListener(::onGoBackClick)
            // Sharing is offered only for a known device that is not itself a shared one.
            sharedDevice.isVisible = deviceItem != null && !deviceItem!!.isShare
            sharedDevice.setOnClickListener(::onShareClick)
            deviceSetting.setOnClickListener(::onDeviceSettingClick)
        }
    }

    private fun setupServiceList() {
        viewBinding.serviceList.run {
            adapter = mDeviceServiceAdapter
            addItemDecoration(DividerItemColorDecoration(context, 15.dp))
        }
    }

    private fun setupBatteryItem() {
        viewBinding.run {
            // The battery row is clickable only for owned devices that pass the new-app check. A
            // missing device gives isShare == false as false, so no listener is set.
            if (isNewAppSupported() && deviceItem?.isShare == false) {
                batterItem.setOnClickListener(::onBatteryItemClick)
            }
        }
    }

    private fun setupClickListeners() {
        viewBinding.run {
            liveItem.setOnClickListener(::onLiveItemClick)
            allMessage.setOnClickListener(::onAllMessageClick)
            llStatusLayout.setOnClickListener(::onStatusLayoutClick)
        }
    }

    /**
     * Returns false when no device was passed in.
     */
    private fun isNewAppSupported(): Boolean =
        deviceItem?.let { DeviceItemHelper.isSupportNewApp(it, true) } ?: false

    private fun onStatusLayoutClick(view: View) {
        // The info dialog shows card details, so a tap does nothing when there is no card number.
        if (viewModel.uiState.value.cardNumber.isNullOrEmpty()) return
        viewModel.sendViewIntent(LowPowerHomepageViewIntent.DeviceDialogClick)
    }

    private fun onAllMessageClick(view: View) {
        deviceItem ?: return
        TGBusiness.getAppModule()
            .goToMessageActivityByType(this@LowPowerHomepageActivity, deviceItem, null, null)
    }

    private fun onBatteryItemClick(view: View) {
        deviceItem ?: return
        // A fresh settings object carries only uuid, id and orderId copied from the device. That
        // is what the battery screens receive.
        val deviceSettingsInfo = DeviceSettingsInfo()
        deviceSettingsInfo.uuid = deviceItem!!.uuid
        deviceSettingsInfo.id = deviceItem!!.id
        deviceSettingsInfo.orderId = deviceItem!!.orderId
        // AOV devices open their own battery management screen; every other device opens the
        // general one.
        if (DeviceItemHelper.isAovDevice(deviceItem)) {
            AovBatteryManageActivity.start(this@LowPowerHomepageActivity, deviceItem!!, deviceSettingsInfo)
        } else {
            BatteryManageActivity.start(this@LowPowerHomepageActivity, deviceItem!!, deviceSettingsInfo)
        }
    }

    private fun onLiveItemClick(view: View) {
        deviceItem ?: return
        TGBusiness.getAppModule().openCameraDevice(this, 1, deviceItem)
    }

    private fun onShareClick(view: View) {
        deviceItem ?: return
        TGBusiness.getAppModule().shareDevice(this, deviceItem!!.id, deviceItem!!.uuid)
    }

    private fun onDeviceSettingClick(view: View) {
        TGBusiness.getAppModule().jump2DeviceSettingActivity(this, deviceItem, 1)
    }

    private fun onGoBackClick(view: View) {
        finish()
    }

    /**
     * Returns an empty title when the adapter has no item at that position. Otherwise it uses the
     * first 11 characters of start_time, so events sharing that prefix fall under one header.
     */
    private fun getGroupTitle(position: Int): String {
        val itemsBean = mEventAdapter.getItem(position) ?: return ""
        return itemsBean.start_time.substring(0, 11)
    }
}
