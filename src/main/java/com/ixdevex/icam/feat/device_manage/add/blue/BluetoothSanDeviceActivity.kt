/*
 * Runs the Bluetooth device search screen as a loop of one-way messages. Taps, dialog buttons,
 * permission results and Bluetooth on/off changes become assignments to viewModel.intent. The view
 * model answers on two streams. uiEffect carries one-off actions, which are collected here,
 * carried out, and often answered with a new intent. uiState carries fields that drive the
 * description, the hint area, two dialogs and the device list. A lifecycle observer registered at
 * construction sends OnResume/OnPause and keeps the Bluetooth state listener attached only between
 * resume and pause.
 */
package com.ixdevex.icam.feat.device_manage.add.blue

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.addOnDebouncedChildClick
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.device_manage.R
import com.ixdevex.icam.feat.device_manage.databinding.ActivityBluetoothSanDeviceBinding
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener
import com.brirolin.feature.binding.search.SearchedDevice
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class BluetoothSanDeviceActivity :
    Hilt_BluetoothSanDeviceActivity<ActivityBluetoothSanDeviceBinding, BluetoothSanDeviceViewModel>() {

    companion object {
        /**
         * The context defaults to the activity currently on top, so callers without a context can
         * open this screen.
         */
        @JvmStatic
        fun start(context: Context = ActivityUtils.getTopActivity()) {
            context.startActivity(Intent(context, BluetoothSanDeviceActivity::class.java))
        }
    }

    /**
     * The view model is scoped to this activity, so state survives configuration changes and each
     * collector below reads the same instance.
     */
    override val viewModel: BluetoothSanDeviceViewModel by viewModels<BluetoothSanDeviceViewModel>()

    override val bindingInflater: (LayoutInflater) -> ActivityBluetoothSanDeviceBinding
        get() = ActivityBluetoothSanDeviceBinding::inflate

    /**
     * The observer only reads bluetoothStateListener and viewModel inside its callbacks. Those run
     * after construction has finished, so the lazy delegates declared further down are ready by
     * then.
     */
    init {
        registerBluetoothStateObserver()
    }

    /**
     * The adapter is lazy so it is created on first use by setupRecyclerView or the deviceList
     * collector. A null item leaves the row unbound; otherwise only the device name is shown.
     */
    private val bluetoothDeviceListAdapter by lazy {
        object :
            BaseQuickAdapter<SearchedDevice, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: SearchedDevice?,
            ) {
                val itemObj = item ?: return
                holder.setText(R.id.deviceName, itemObj.name)
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int,
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_bluetooth_device_item, parent)
            }
        }.apply {
            // Only the startAppend child is clickable, and repeated taps are debounced. The
            // adapter position is sent as is, so it indexes the list last submitted from
            // uiState.deviceList.
            addOnDebouncedChildClick(R.id.startAppend) { _, _, position ->
                viewModel.intent = BluetoothSanDeviceIntent.ItemClick(position)
            }
        }
    }

    /**
     * Each effect type gets its own collector bound to the lifecycle. Several of them run a round
     * trip: the view model asks for a check, the activity does it, and it replies with an intent.
     */
    override fun onCollectUiEffect() {
        val uiEffect = viewModel.uiEffect

        //检测系统蓝牙状态
        uiEffect.filterIsObject(BluetoothSanDeviceUiEffect.CheckSystemBluetoothState)
            .onEach {
                // Reads the adapter state at the moment the effect arrives and returns it as the
                // same intent the live listener sends.
                viewModel.intent = 
                    BluetoothSanDeviceIntent.SystemBluetoothState(
                        ClientManager.getClient().isBluetoothOpened
                    )
                
            }.launchInLifecycle(lifecycle)

        //检测系统蓝牙权限
        uiEffect.filterIsInstance<BluetoothSanDeviceUiEffect.CheckScanPermissionState>()
            .onEach { effect ->
                val hasPermission = PermissionUtils.isGranted(*effect.permissions)
                // Maps the boolean to the PackageManager codes that requestPermissions also
                // reports. The view model therefore gets one format whether permissions were
                // checked or requested.
                viewModel.intent = 
                    BluetoothSanDeviceIntent.ScanPermissionState(
                        if (hasPermission)
                            PackageManager.PERMISSION_GRANTED else
                            PackageManager.PERMISSION_DENIED
                    )
                
            }.launchInLifecycle(lifecycle)

        //转跳系统蓝牙页面
        uiEffect.filterIsObject(BluetoothSanDeviceUiEffect.NavBluetoothSystemSetting)
            .onEach {
                // Opening settings does not report a result directly. The new Bluetooth state
                // comes back through OnResume and the state listener when the user returns.
                openBluetoothSettings()
            }.launchInLifecycle(lifecycle)

        //请求权限
        uiEffect.filterIsInstance<BluetoothSanDeviceUiEffect.RequestSanPermission>()
            .onEach {
                // The outcome arrives asynchronously through the callback in requestPermissions.
                requestPermissions(it.permissions)
            }.launchInLifecycle(lifecycle)

        //转跳 设置设配wifi配网
        uiEffect.filterIsInstance<BluetoothSanDeviceUiEffect.NavBluetoothDeviceSetWifi>()
            .onEach {
                // Hands the chosen device's address to the app module to continue with WiFi setup.
                TGBusiness.getAppModule().navBluetoothDeviceSetWiFi(
                    it.address
                )
            }.launchInLifecycle(lifecycle)
    }

    /**
     * Every field is collected with distinctUntilChanged, so a view is touched only when its own
     * field changes, not on every state emission.
     */
    override fun onCollectUiState() {
        val uiState = viewModel.uiState

        // The description is a nullable pair of icon resource and text. Null hides the whole
        // block, and a non-null value fills the icon from first and the text from second.
        uiState.distinctUntilChanged(BluetoothSanDeviceUiState::description)
            .onEach {
                //检测是否有描述
                viewBinding.description.visibility = if (it == null) View.GONE else View.VISIBLE
                it?.let {
                    viewBinding.descriptionText.text = it.second
                    viewBinding.descriptionIcon.setImageResource(it.first)
                }

            }.launchInLifecycle(lifecycle)


        //提示区域展示内容变换
        uiState.distinctUntilChanged(
            BluetoothSanDeviceUiState::systemBluetoothState,
            BluetoothSanDeviceUiState::scanPermissionState
        )
            .onEach { systemBluetooth, scanPermission ->
                val systemBluetoothOpen = systemBluetooth
                // Example: Bluetooth on and permission denied shows the background and title,
                // hides the open-Bluetooth row and shows the permission row. When both are
                // satisfied, the whole hint area is hidden.
                val scanPermissionGranted = scanPermission == PackageManager.PERMISSION_GRANTED
                viewBinding.hintBg.visibility =
                    if (systemBluetoothOpen && scanPermissionGranted) View.GONE else View.VISIBLE
                viewBinding.hintTitle.visibility =
                    if (systemBluetoothOpen && scanPermissionGranted) View.GONE else View.VISIBLE
                viewBinding.hintOpenBluetoothMenu.visibility = if (systemBluetoothOpen)
                    View.GONE else View.VISIBLE
                viewBinding.hintOpenPermissionMenu.visibility =
                    if (scanPermissionGranted) View.GONE else View.VISIBLE
            }.launchInLifecycle(lifecycle)

        //系统蓝牙关闭弹窗
        uiState.distinctUntilChanged(BluetoothSanDeviceUiState::launchSystemBluetoothDialogShowing)
            .onEach {
                // If showing the dialog throws, the exception is printed and logged. The collector
                // keeps running and does not rethrow.
                if (it) {
                    try {
                        startSystemBluetoothAlertDialog.show(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        TGLog.i(
                            "BluetoothSanDeviceActivity",
                            "show dialog error message:" + e.message
                        )
                    }
                } else {
                    // An initial false value also reaches this branch, which builds the lazy
                    // dialog just to dismiss it.
                    startSystemBluetoothAlertDialog.dismiss()
                }
            }.launchInLifecycle(lifecycle)

        //系统蓝牙权限弹窗
        uiState.distinctUntilChanged(BluetoothSanDeviceUiState::launchScanPermissionDialogShowing)
            .onEach {
                if (it) {
                    startBluetoothPermissionDialog.show(this)
                } else {
                    startBluetoothPermissionDialog.dismiss()
                }
            }.launchInLifecycle(lifecycle)

        //搜索结果列表
        uiState.distinctUntilChanged(BluetoothSanDeviceUiState::deviceList)
            .onEach {
                // The adapter receives the list from state on each change of deviceList.
                bluetoothDeviceListAdapter.submitList(it)
            }.launchInLifecycle(lifecycle)
    }

    /**
     * Listeners, the title bar and the list are set up once per creation. State collectors then
     * update these same views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindHintClickListeners()
        setupTitleBar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        viewBinding.bluetoothDeviceList.apply {
            // Adds a 10dp divider between rows.
            addItemDecoration(DividerItemColorDecoration(this@BluetoothSanDeviceActivity, 10.getDp()))
            adapter = bluetoothDeviceListAdapter
        }
    }

    private fun bindHintClickListeners() {
        // Both hint rows send intents only; the view model decides which effect follows.
        viewBinding.hintOpenBluetoothMenuText.setOnClickListener {
            viewModel.intent = BluetoothSanDeviceIntent.OpenBluetoothClick
        }
        viewBinding.hintOpenPermissionMenuText.setOnClickListener {
            viewModel.intent = BluetoothSanDeviceIntent.OpenPermissionClick
        }
    }

    private fun setupTitleBar() {
        // One parsed color is applied to both the status bar and the title bar so they match.
        val bgColor = "#DDEDFE".getParseColor()
        statusBarColor = bgColor
        titleBar.apply {
            setBackgroundColor(bgColor)
        }.title = R.string.bluetooth_list_title.getResStr()
    }

    private fun openBluetoothSettings() {
        bluetoothSettingsLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. The empty callback ignores the result.
     */
    private val bluetoothSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /**
     * The positive button only sends an intent and leaves closing the dialog to state. Cancel
     * closes it directly. onDisappear sends the dismissed intent so the view model can clear the
     * showing flag. Without that, the flag would stay true, distinctUntilChanged would drop the
     * next true, and the dialog would not reappear.
     */
    private val startSystemBluetoothAlertDialog: BottomAlertDialog by lazy {
        BottomAlertDialog.Builder().apply {
            setMessage(R.string.scan_start_bluetooth_dialog_msg.getResStr())
            setPositiveButton(
                R.string.btn_message_open.getResStr(),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        viewModel.intent = BluetoothSanDeviceIntent.LaunchSystemBluetoothClick
                    }
                }
            )
            setNegativeButton(
                R.string.dialog_cancel.getResStr(),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                    }
                }
            )
        }.build().apply {
            onDisappear = {
                viewModel.intent = BluetoothSanDeviceIntent.LaunchSystemBluetoothDialogDismissed
            }
        }
    }

    /**
     * Built the same way as the Bluetooth dialog, with the same reset of the showing flag through
     * onDisappear, here for scan permission.
     */
    private val startBluetoothPermissionDialog: BottomAlertDialog by lazy {
        BottomAlertDialog.Builder().apply {
            setMessage(R.string.scan_start_permission_dialog_msg.getResStr())
            setPositiveButton(
                R.string.btn_message_open.getResStr(),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        viewModel.intent = BluetoothSanDeviceIntent.LaunchScanPermissionClick
                    }
                }
            )
            setNegativeButton(
                R.string.dialog_cancel.getResStr(),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                    }
                }
            )
        }.build().apply {
            onDisappear = {
                viewModel.intent = BluetoothSanDeviceIntent.LaunchScanPermissionDialogDismissed
            }
        }
    }

    /**
     * Bluetooth changes are reported only while the screen is resumed. OnResume also lets the view
     * model check again after returning from settings or a permission screen.
     */
    private fun registerBluetoothStateObserver() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                viewModel.intent = BluetoothSanDeviceIntent.OnResume
                ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener)
            }

            override fun onPause(owner: LifecycleOwner) {
                viewModel.intent = BluetoothSanDeviceIntent.OnPause
                ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener)
            }
        })
    }

    /**
     * Grant and denial both end in ScanPermissionState with the PackageManager codes, the same
     * intent used by the check path.
     */
    private fun requestPermissions(permissions: Array<String>) {
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    viewModel.intent = BluetoothSanDeviceIntent.ScanPermissionState(PackageManager.PERMISSION_GRANTED)
                }

                override fun onDenied() {
                    viewModel.intent = BluetoothSanDeviceIntent.ScanPermissionState(PackageManager.PERMISSION_DENIED)
                }
            })
            .request()
    }

    /**
     * Lazy keeps a single instance, so unregister in onPause removes the exact object that
     * onResume registered.
     */
    private val bluetoothStateListener: BluetoothStateListener by lazy {
        object : BluetoothStateListener() {
            override fun onBluetoothStateChanged(openOrClosed: Boolean) {
                viewModel.intent = BluetoothSanDeviceIntent.SystemBluetoothState(openOrClosed)
            }
        }
    }
}
