/*
 * Renders the status screen for a reading-companion device: service state and expiry, call and
 * learning records, a weekly calendar with sit-down and posture counts, and a live camera view. A
 * single uiState flow from the view model feeds many independent collectors. Each collector uses
 * distinctUntilChanged on just the fields it draws, so a view is touched only when those fields
 * change. Clicks and dialog results go back to the view model as AiReaderCompanionViewIntent
 * values, and the resulting state opens or closes the picker, toggles loading and attaches or
 * removes the camera fragment. One-shot toasts arrive on the separate uiEffect flow, and
 * navigation goes through TGBusiness.getAppModule().
 */
package com.ixdevex.icam.feat.device.reader_companion

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdevex.icam.core.common.bundle.delegates.ParcelableExtras
import com.ixdevex.icam.core.common.bundle.delegates.StringExtras
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.widget.dialog.AppRadioPickerDialog
import com.ixdevex.icam.core.widget.dialog.OnAppRadioPickerDialogListener
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.databinding.ActivityAiReaderCompanionBinding
import com.ixdevex.icam.feat.device.reader_companion.view.SpaceItemDecoration
import com.tg.appcommon.android.ImageUtils
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

/**
 * Hilt-injected activity whose base class supplies viewBinding, viewModel wiring and the two
 * collect hooks overridden below.
 */
@AndroidEntryPoint
class AiReaderCompanionActivity : Hilt_AiReaderCompanionActivity<ActivityAiReaderCompanionBinding, AiReaderCompanionViewModel>() {

    override val viewModel: AiReaderCompanionViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityAiReaderCompanionBinding =
        ActivityAiReaderCompanionBinding::inflate

    /**
     * Device passed in under "ext_device_info"; falls back to an empty DeviceItem() when the extra
     * is absent, and is handed to every navigation call and to the camera fragment.
     */
    internal val deviceItem by ParcelableExtras("ext_device_info", DeviceItem())

    /**
     * Service page address from the launching intent, forwarded unchanged to both
     * openCloudServicePage calls.
     */
    internal val aiReaderCompanionServiceUrl by StringExtras("ai_companion_service_url")

    /**
     * uiEffect carries one-shot events, so they are handled here apart from the state collectors;
     * Toast is the only effect this when handles.
     */
    override fun onCollectUiEffect() {
        viewModel.uiEffect
            .onEach { effect ->
                when (effect) {
                    is AiReaderCompanionUiEffect.Toast -> showToast(effect.message)
                }
            }
            .launchInLifecycle(lifecycle)
    }

    /**
     * Each block below subscribes to uiState on its own, with a comparator that lists exactly the
     * fields it renders; a field left out of a comparator will not redraw its view when only that
     * field changes.
     */
    override fun onCollectUiState() {
        // Status and expiry are compared together, so a change in either rewrites both views. An
        // empty status uses INVISIBLE, which keeps its layout space, while an empty date uses GONE
        // and collapses it.
        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.aiCompanionServiceStatus == new.aiCompanionServiceStatus
                        && old.aiCompanionServiceExpireDate == new.aiCompanionServiceExpireDate
            }
            .onEach {
                viewBinding.aiCompanionServiceState.visibility =
                    if (it.aiCompanionServiceStatus.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                viewBinding.aiCompanionServiceState.text = it.aiCompanionServiceStatus
                viewBinding.aiCompanionDate.visibility = if (it.aiCompanionServiceExpireDate.isNullOrEmpty()) View.GONE else View.VISIBLE
                viewBinding.aiCompanionDate.text = it.aiCompanionServiceExpireDate
            }.launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new: AiReaderCompanionUiState ->
                old.showLearningArea == new.showLearningArea
            }
            .onEach {
                // The learning area and the lock area are mutually exclusive: exactly one of them
                // is visible for any showLearningArea value.
                viewBinding.learnDurationArea.visibility = if (it.showLearningArea) View.VISIBLE else View.GONE
                viewBinding.lockArea.visibility = if (it.showLearningArea) View.GONE else View.VISIBLE
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.isFromShare == new.isFromShare
            }
            .onEach { state: AiReaderCompanionUiState ->
                viewBinding.sharedDevice.visibility = if (state.isFromShare) View.GONE else View.VISIBLE
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.deviceName == new.deviceName
            }
            .onEach {
                viewBinding.deviceName.text = it.deviceName
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.lastCallDate == new.lastCallDate
            }
            .onEach {
                viewBinding.lastCallDateOrDesc.text = it.lastCallDate
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.lastCallTime == new.lastCallTime
            }
            .onEach {
                viewBinding.lastCallTime.text = it.lastCallTime
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.lastLearnDate == new.lastLearnDate
            }
            .onEach {
                viewBinding.lastLearnDateOrDesc.text = it.lastLearnDate
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.lastLearnTime == new.lastLearnTime
            }
            .onEach {
                viewBinding.lastLearnTime.text = it.lastLearnTime
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.learnDuration == new.learnDuration
            }
            .onEach {
                viewBinding.learnDuration.text = it.learnDuration
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.aiLearnServerOpened == new.aiLearnServerOpened
                        && old.sitDownCount == new.sitDownCount
            }
            .onEach {
                // When the learning service is closed, the duration is hidden and the open-service
                // prompt and lock icon are shown; opening it reverses all three. The sit-down
                // count is bundled into this block, so its text is rebuilt whenever either field
                // changes.
                viewBinding.learnDuration.visibility = if (!it.aiLearnServerOpened) View.INVISIBLE else View.VISIBLE
                viewBinding.learnServerOpen.visibility = if (it.aiLearnServerOpened) View.INVISIBLE else View.VISIBLE
                viewBinding.sitDownCount.text = buildCountText(it.sitDownCount)
                viewBinding.ivAllLearnLock.visibility = if (!it.aiLearnServerOpened) View.VISIBLE else View.INVISIBLE
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.isShowHomeWork == new.isShowHomeWork
            }
            .onEach {
                viewBinding.rlHomeWorkRecord.visibility = if (it.isShowHomeWork) View.VISIBLE else View.GONE
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.sitIncorrectlyCount == new.sitIncorrectlyCount
            }
            .onEach {
                viewBinding.sitIncorrectlyCount.text = buildCountText(it.sitIncorrectlyCount)
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.cover == new.cover
            }
            .onEach {
                // The cover image is reloaded only when the cover value changes, which avoids
                // reloading the image on every state emission.
                ImageUtils.loadImage(this@AiReaderCompanionActivity, viewBinding.cover, it.cover, false, false)
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.weekDate == new.weekDate
            }
            .onEach {
                // 创建布局管理器
                viewBinding.weekTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                // The spacing between week tabs comes from the dp_10 dimension, converted to
                // pixels.
                val spaceInPixels = resources.getDimensionPixelSize(R.dimen.dp_10)
                // This block can run many times, so any existing decoration is removed before one
                // is added. Otherwise each new weekDate list would stack another gap between tabs.
                if (viewBinding.weekTabs.itemDecorationCount > 0) {
                    // 最多添加了一个分隔线, 如果为0, 不会执行任何操作
                    viewBinding.weekTabs.removeItemDecorationAt(0)
                }
                // 设置 ItemDecoration
                viewBinding.weekTabs.addItemDecoration(SpaceItemDecoration(spaceInPixels))
                // 创建并设置 Adapter
                viewBinding.weekTabs.adapter = weekCalendarAdapter
                // The list is submitted before scrolling so that currentWeekPosition points into
                // the new data.
                weekCalendarAdapter.submitList(it.weekDate)
                (viewBinding.weekTabs.layoutManager as LinearLayoutManager).scrollToPosition(it.currentWeekPosition)
            }
            .launchInLifecycle(lifecycle)

        // Last selected week position, so the old and the new item can both be refreshed
        var lastWeekPosition = viewModel.uiState.value.currentWeekPosition
        // Both the old and the new index are refreshed so the adapter can redraw the deselected
        // tab and the selected one. For example, moving from 2 to 4 calls notifyItemChanged(2) and
        // then notifyItemChanged(4). On the first emission both indexes are the same.
        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.currentWeekPosition == new.currentWeekPosition
            }
            .onEach {
                weekCalendarAdapter.notifyItemChanged(lastWeekPosition)
                weekCalendarAdapter.notifyItemChanged(it.currentWeekPosition)
                lastWeekPosition = it.currentWeekPosition
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.aiLearnServerOpened == new.aiLearnServerOpened
            }
            .onEach {
                // Reads the latest uiState value rather than the emitted item. Closed service
                // removes the camera fragment and open service attaches it; this also runs for the
                // first emitted state.
                if (!viewModel.uiState.value.aiLearnServerOpened) {
                    stopCameraPlayer()
                } else {
                    startCameraPlayer()
                }
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new ->
            old.learningPickerShowing == new.learningPickerShowing
        }.onEach {
            // The dialog simply mirrors learningPickerShowing. Calling dismiss here fires the
            // dismiss listener set on the dialog, which sends LearningPickerCancel back to the
            // view model.
            if (it.learningPickerShowing) {
                this@AiReaderCompanionActivity.learningPickerDialog.show()
            } else {
                this@AiReaderCompanionActivity.learningPickerDialog.dismiss()
            }
        }.launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.isLoading == new.isLoading
            }
            .onEach {
                if (it.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
            .launchInLifecycle(lifecycle)

        // The web view is updated only when the SameWebUrl comparator reports a difference between
        // consecutive states.
        viewModel.uiState
            .distinctUntilChanged(SameWebUrl)
            .onEach { updateWebView(it, this) }
            .launchInLifecycle(lifecycle)

    }

    /**
     * Built lazily on first show. It cannot be cancelled by back or an outside touch, so it closes
     * only through its own buttons or a state change. Confirm sends the chosen position, and any
     * dismissal, including one after a confirm, sends LearningPickerCancel.
     */
    private val learningPickerDialog: AppRadioPickerDialog by lazy {
        AppRadioPickerDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            gravity = Gravity.BOTTOM
            titleGravity = Gravity.CENTER
            messageGravity = Gravity.CENTER
            title = R.string.open_ai_reading_companion.getResStr()
            message = R.string.open_ai_reading_companion_desc.getResStr()
            confirmText = R.string.open_now.getResStr()
            onAppRadioPickerDialogListener = OnAppRadioPickerDialogListener { position ->
                viewModel.sendViewIntent(AiReaderCompanionViewIntent.LearningPickerConfirm(position))
            }
            setOnDismissListener {
                viewModel.sendViewIntent(AiReaderCompanionViewIntent.LearningPickerCancel)
            }
        }
    }

    /**
     * Tab clicks only report the position to the view model; the highlighted tab changes when
     * currentWeekPosition comes back in uiState.
     */
    private val weekCalendarAdapter: WeekCalendarAdapter by lazy {
        WeekCalendarAdapter(this@AiReaderCompanionActivity).apply {
            setOnItemClickListener { _, _, position ->
                viewModel.sendViewIntent(AiReaderCompanionViewIntent.CalendarClick(position))
            }
        }
    }
    /**
     * Click listeners are attached once per activity instance, after the base onCreate has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindHeaderClickListeners()
        bindSectionClickListeners()
    }

    /**
     * Scroll offsets saved in onPause and restored in onResume, so returning from another screen
     * puts the scroll view back where it was. They start at 0 and are not written to
     * savedInstanceState.
     */
    private var scrollX: Int = 0
    private var scrollY: Int = 0
    /**
     * Holds the attached camera fragment so stopCameraPlayer knows what to remove; it is null
     * while no player is attached.
     */
    internal var currentFragment: Fragment? = null

    override fun onPause() {
        super.onPause()
        scrollX = viewBinding.scrollView.scrollX
        scrollY = viewBinding.scrollView.scrollY
    }

    override fun onResume() {
        super.onResume()
        viewBinding.scrollView.scrollTo(scrollX, scrollY)
    }

    private fun startCameraPlayer() {
        // The player fragment is built for the current device with 0 as its second argument.
        val fragment = CameraMirrorBoxFragment.newInstance(deviceItem, 0)
        // replace swaps out any fragment already in the container. commitAllowingStateLoss lets
        // this run even after state is saved, and the commit is applied asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_video_container, fragment)
            .commitAllowingStateLoss()
        currentFragment = fragment
    }

    private fun stopCameraPlayer() {
        currentFragment?.also { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
        currentFragment = null
    }

    /**
     * Only the digits are styled, and the appended times suffix stays plain. For example, count 12
     * gives "12" in bold, colour #0E1012 and 16dp, followed by the string resource text.
     */
    private fun buildCountText(count: Int) = SpannableStringBuilder().apply {
        append(count.toString())
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text appended after the digits.
        setSpan(StyleSpan(Typeface.BOLD), 0, count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.parseColor("#0E1012")), 0, count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The true flag makes 16 a density-independent size rather than raw pixels.
        setSpan(AbsoluteSizeSpan(16, true), 0, count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(R.string.times.getResStr())
    }

    private fun bindHeaderClickListeners() {
        // The status bar colour is set here along with the header listeners.
        statusBarColor = "#DDEDFE".getParseColor()
        viewBinding.goBack.setOnClickListener { finish() }
        viewBinding.sharedDevice.setOnClickListener {
            // Takes the id and uuid from the intent extra directly rather than from deviceItem.
            TGBusiness.getAppModule().shareDevice(this@AiReaderCompanionActivity, this@AiReaderCompanionActivity.intent.getParcelableExtra<DeviceItem>("ext_device_info")!!.id, this@AiReaderCompanionActivity.intent.getParcelableExtra<DeviceItem>("ext_device_info")!!.uuid)
        }
        viewBinding.deviceSetting.setOnClickListener {
            TGBusiness.getAppModule().jump2DeviceSettingActivity(this, deviceItem, 1)
        }
        viewBinding.cover.setOnClickListener {
            TGBusiness.getAppModule().goToCarmeraPage(this, deviceItem, 1, 0)
        }
        viewBinding.llViewAllLearn.setOnClickListener {
            // With the service open this goes to the study page; otherwise it asks the view model
            // to show the picker.
            if (viewModel.uiState.value.aiLearnServerOpened) {
                TGBusiness.getAppModule().goToStudyPage(this, deviceItem, 0)
            } else {
                viewModel.sendViewIntent(AiReaderCompanionViewIntent.LearningPickerClick)
            }
        }
    }

    private fun bindSectionClickListeners() {
        viewBinding.learnServerOpen.setOnClickListener {
            viewModel.sendViewIntent(AiReaderCompanionViewIntent.LearningPickerClick)
        }
        viewBinding.openService.setOnClickListener {
            TGBusiness.getAppModule().openCloudServicePage(this, deviceItem, aiReaderCompanionServiceUrl)
        }
        viewBinding.aiCompanionService.setOnClickListener {
            TGBusiness.getAppModule().openCloudServicePage(this, deviceItem, aiReaderCompanionServiceUrl)
        }
        viewBinding.sitDownItem.setOnClickListener {
            val state = viewModel.uiState.value
            // Opens "enter" messages for the date of the selected week tab; weekDate must hold an
            // entry at currentWeekPosition when tapped.
            TGBusiness.getAppModule().goToMessageActivityByType(
                this, deviceItem, "enter",
                state.weekDate[state.currentWeekPosition].date
            )
        }
        viewBinding.sitIncorrectlyItem.setOnClickListener {
            val state = viewModel.uiState.value
            // The same pattern as above, but for "bad_posture" messages on the selected day.
            TGBusiness.getAppModule().goToMessageActivityByType(
                this, deviceItem, "bad_posture",
                state.weekDate[state.currentWeekPosition].date
            )
        }
        viewBinding.llViewAllCallRecord.setOnClickListener {
            val lastCallDateStr = viewModel.uiState.value.lastCallDate
            // The shown text is mapped back to a date. The "no call logs" text gives null and the
            // "today" text gives the current date. Any other text must be in yyyy-MM-dd form, such
            // as a four-digit year, month and day joined by dashes, or LocalDate.parse throws.
            val date: LocalDate? = when (lastCallDateStr) {
                R.string.no_call_logs_available.getResStr() -> {
                    null
                }
                R.string.doorbell_today.getResStr() -> {
                    LocalDate.now()
                }
                else -> {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    LocalDate.parse(viewModel.uiState.value.lastCallDate, formatter)
                }
            }
            TGBusiness.getAppModule().goToMessageActivityByType(
                this, deviceItem, "call_merge", date
            )
        }
        viewBinding.rlHomeWorkRecord.setOnClickListener {
            val state = viewModel.uiState.value
            // Homework snapshots use the "snapshot" type for the selected week day, with the same
            // index rule as the sit-down item.
            TGBusiness.getAppModule().goToMessageActivityByType(
                this, deviceItem, "snapshot",
                state.weekDate[state.currentWeekPosition].date
            )
        }
    }

}
