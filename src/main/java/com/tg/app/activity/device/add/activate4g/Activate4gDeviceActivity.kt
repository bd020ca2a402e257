/*
 * Drives the screen shown while a 4G device is being activated, in a one-way loop with its view
 * model. Lifecycle pause/resume and banner drag/idle events go to the view model as view intents.
 * Slices of its UI state come back to set the loading text, fill the hint banner, scroll it and
 * recolor the indicator dots. One-shot UI effects either show an error dialog or open the next
 * screen of the add-device flow and close this one. The banner looks endless because its adapter
 * reports Int.MAX_VALUE items and wraps each position onto the real list with a modulo.
 */
package com.tg.app.activity.device.add.activate4g

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.base.ktx.addLifecycleObserver
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.dpf
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.common.util.findFirstVisibleItemPosition
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.noober.background.drawable.DrawableCreator
import com.tg.app.R
import com.tg.app.activity.device.DeviceListActivity
import com.tg.app.activity.device.add.ApSetNameActivity
import com.tg.app.activity.device.add.ReAddFaildActivity
import com.tg.app.databinding.ActivityActivate4gDeviceBinding
import com.tg.app.helper.ActivityHelper
import com.tg.app.helper.TGGlobalConfigHelper
import com.tg.appcommon.android.TGAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class Activate4gDeviceActivity: Hilt_Activate4gDeviceActivity<ActivityActivate4gDeviceBinding, Activate4gDeviceViewModel>() {

    /**
     * The observer is registered during construction, so it is attached before any lifecycle
     * callback runs and every pause and resume reaches the view model.
     */
    init {
        addLifecycleObserver(
            object : DefaultLifecycleObserver {

                override fun onPause(owner: LifecycleOwner) {
                    viewModel.sendViewIntent(Activate4gDeviceViewIntent.OnPause)
                }

                override fun onResume(owner: LifecycleOwner) {
                    viewModel.sendViewIntent(Activate4gDeviceViewIntent.OnResume)
                }
            }
        )
    }

    companion object {

        /**
         * Both indicator colors are parsed once and shared; the selected dot gets the first and
         * every other dot the second.
         */
        private val SELECTED_INDICATOR_COLOR = getParseColor("#F2F8FF")

        private val UNSELECTED_INDICATOR_COLOR = getParseColor("#C0D9F3")

        @JvmStatic
        fun start(context: Context = ActivityUtils.getTopActivity(), uuidAndType: String) {
            val intent = Intent(context, Activate4gDeviceActivity::class.java).putExtra("arg_uuid_and_type", uuidAndType)
            context.startActivity(intent)
        }
    }

    private val activityViewModel by viewModels<Activate4gDeviceViewModel>()

    /**
     * The base class reads this property, which hands back the instance that viewModels() scopes
     * to this activity.
     */
    override val viewModel: Activate4gDeviceViewModel get() = activityViewModel

    override val bindingInflater: (LayoutInflater) -> ActivityActivate4gDeviceBinding get() = ActivityActivate4gDeviceBinding::inflate

    /**
     * Each navigation branch calls finish() right after starting the next screen, so back does not
     * return here. The illegal-UUID branch leaves only when its dialog's positive button is
     * tapped.
     */
    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach { uiEffect ->
            when (uiEffect) {
                is Activate4gDeviceUiEffect.ILLEGAL_UUID -> {
                    TGAlertDialog(this)
                        .builder()
                        .setTitle(getResStr(R.string.dialog_notice))
                        .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(this))
                        .setPositiveButton(R.string.sure) {
                            val intent = Intent()
                            // NEW_TASK with CLEAR_TOP sends the user back to the device list and
                            // removes activities stacked above it in its task.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.setClass(baseContext, DeviceListActivity::class.java)
                            startActivity(intent)
                            finish()
                        }.show()
                }
                is Activate4gDeviceUiEffect.NavBeenBound -> {
                    // The bound screen receives the device UUID under the "wifi_uuid" key, not
                    // "device_uuid".
                    val intent = Intent(this, ReAddFaildActivity::class.java).apply {
                        putExtra("wifi_uuid", uiEffect.deviceUUID)
                    }
                    startActivity(intent)
                    finish()
                }
                is Activate4gDeviceUiEffect.NavAddedFailure -> {
                    ActivityHelper.gotoAddFailedActivity(this, uiEffect.deviceType, uiEffect.deviceUUID, false)
                    finish()
                }
                is Activate4gDeviceUiEffect.NavDeviceSetName -> {
                    // The set-name screen gets the bind result's id, auth status, ICCID and notice
                    // flag, with the device type fixed to "drsim".
                    val intent = Intent(baseContext, ApSetNameActivity::class.java).apply {
                        putExtra("device_id", uiEffect.bindResult.deviceId)
                        putExtra("device_uuid", uiEffect.deviceUUID)
                        putExtra("authStatus", uiEffect.bindResult.authStatus)
                        putExtra("device_type", "drsim")
                        putExtra("device_iccid", uiEffect.bindResult.iccId)
                        putExtra("sim_NOTICE", uiEffect.bindResult.isNoticeFreeCombo)
                    }
                    startActivity(intent)
                    finish()
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    /**
     * Each field is collected through its own distinctUntilChanged stream, so a view is touched
     * only when the field it shows changes.
     */
    override fun onCollectUiState() {
        val uiState = viewModel.uiState
        uiState.distinctUntilChanged(Activate4gDeviceUiState::content).onEach { content ->
            viewBinding.loadingDescription.setText(content)
        }.launchInLifecycle(lifecycle)
        uiState.distinctUntilChanged(Activate4gDeviceUiState::banner).onEach { banner ->
            hintBannerAdapter.submitList(banner)
        }.launchInLifecycle(lifecycle)
        // bannerPosition is an adapter position in the endless list, not an index into banner, so
        // it can be scrolled to directly.
        uiState.distinctUntilChanged(Activate4gDeviceUiState::bannerPosition).onEach { bannerPosition ->
            viewBinding.hintBanner.smoothScrollToPosition(bannerPosition)
        }.launchInLifecycle(lifecycle)
        // This stream is keyed on both fields, so the dots are redrawn when either the list or the
        // position changes. Example: bannerPosition 7 with 3 banner items gives index 1, which
        // highlights the second dot.
        uiState.distinctUntilChanged(Activate4gDeviceUiState::banner, Activate4gDeviceUiState::bannerPosition).onEach { banner, bannerPosition ->
            val index = bannerPosition % banner.size
            hintIndicatorAdapter.submitList(banner.mapIndexed { positionIndex, _ ->
                HintIndicatorItem(color = if (positionIndex == index) SELECTED_INDICATOR_COLOR else UNSELECTED_INDICATOR_COLOR)
            })
        }.launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        setupHintViews()
    }

    private fun setupStatusBar() {
        // The title bar takes the same color as the status bar so the two read as one band.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.setBackgroundColor(statusBarColor)
    }

    private fun setupHintViews() {
        with(viewBinding.hintBanner) {
            setHasFixedSize(true)
            // PagerSnapHelper settles the banner on exactly one item after each fling or drag.
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = hintBannerAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        // Only DRAGGING and IDLE are reported; the SETTLING state between them is
                        // ignored.
                        RecyclerView.SCROLL_STATE_DRAGGING -> viewModel.sendViewIntent(Activate4gDeviceViewIntent.OnBannerDragging)
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = recyclerView.layoutManager!!
                            // Once snapping has finished, the first visible item is the page on
                            // screen. Its raw endless-list position is sent without the modulo.
                            val position = layoutManager.findFirstVisibleItemPosition()
                            viewModel.sendViewIntent(Activate4gDeviceViewIntent.OnBannerIdle(firstPosition = position))
                        }
                    }
                }
            })
        }
        with(viewBinding.hintIndicator) {
            setHasFixedSize(true)
            adapter = this@Activate4gDeviceActivity.hintIndicatorAdapter
            addItemDecoration(DividerItemColorDecoration(context, 10.dp))
            // Turning off horizontal scrolling keeps the dots fixed, so they act only as a
            // position marker.
            layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
        }
    }

    /**
     * Lazy creation lets this adapter be reached from both setupHintViews and onCollectUiState,
     * whichever runs first.
     */
    private val hintBannerAdapter by lazy {
        object : BaseQuickAdapter<HintBannerItem, QuickViewHolder>() {

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder = QuickViewHolder(R.layout.layout_activate_4g_device_hint_banner_item, parent)

            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HintBannerItem?) {
                // Positions wrap around the item list so the banner scrolls endlessly
                getItem(position % items.size)?.run {
                    holder.setText(R.id.title, title)
                    holder.setText(R.id.hint, hint)
                }
            }

            /**
             * Reporting Int.MAX_VALUE items lets the banner keep scrolling in either direction.
             * Example: position 5 with 3 items binds item 2.
             */
            override fun getItemCount(items: List<HintBannerItem>): Int = Int.MAX_VALUE
        }
    }
    private val hintIndicatorAdapter by lazy {
        // Each dot is drawn in code as a 10dp square with a 5dp corner radius, which makes it a
        // circle filled with the item's color.
        quickAdapter<HintIndicatorItem>(R.layout.layout_activate_4g_device_hint_indicator_item) { helper, _, item ->
            helper.itemView.background = DrawableCreator.Builder()
                .setSolidColor(item.color)
                .setSizeHeight(10.dpf)
                .setSizeWidth(10.dpf)
                .setCornersRadius(5.dpf)
                .build()
        }
    }
}
