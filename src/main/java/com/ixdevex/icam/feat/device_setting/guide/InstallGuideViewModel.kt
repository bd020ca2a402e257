/*
 * Builds six guide pages at creation and tracks the shown page from swipe intents. On next-click
 * it either advances one page or emits a signal-detection effect, depending on the nav type. Both
 * saved-state arguments are required.
 */
package com.ixdevex.icam.feat.device_setting.guide

import androidx.lifecycle.SavedStateHandle
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InstallGuideViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : MviViewModel<InstallGuideViewIntent, InstallGuideUiState, InstallGuideUiEffect>({ InstallGuideUiState() }) {

    // The !! throws at construction if the caller omits this argument.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    // Read as Number, then converted, so any numeric argument type works; only 0 and 1 affect
    // NextClick, and any other value makes next-click do nothing.
    private val navType = savedStateHandle.get<Number>("arg_nex_type")!!.toInt()

    init {
        val guilds = ArrayList<GuidePage>()
        guilds.add(GuidePage(R.drawable.install_guide_page1, getResStr(R.string.device_install_guide_page_desc1)))
        guilds.add(GuidePage(R.drawable.install_guide_page2, getResStr(R.string.device_install_guide_page_desc2)))
        guilds.add(GuidePage(R.drawable.install_guide_page3, getResStr(R.string.device_install_guide_page_desc3)))
        guilds.add(GuidePage(R.drawable.install_guide_page4, getResStr(R.string.device_install_guide_page_desc4)))
        guilds.add(GuidePage(R.drawable.install_guide_page5, getResStr(R.string.device_install_guide_page_desc5)))
        guilds.add(GuidePage(R.drawable.install_guide_page6, getResStr(R.string.device_install_guide_page_desc6)))
        // Pages are set once; until then the state holds an empty list.
        setState(state.copy(guidePages = guilds))
    }

    override fun onViewIntent(viewIntent: InstallGuideViewIntent) {
        when (viewIntent) {
            is InstallGuideViewIntent.ScrollTo -> {
                // A swipe to the page already shown writes no new state.
                if (viewIntent.position == state.currentPosition) return
                setState(state.copy(currentPosition = viewIntent.position))
            }

            InstallGuideViewIntent.NextClick -> {
                // Nav type 1 leaves on any page; type 0 only on the last, e.g. with 6 pages,
                // position 5 >= 5 emits the effect.
                if (navType == 1 || (navType == 0 && state.currentPosition >= state.guidePages.size - 1)) {
                    sendUiEffect(InstallGuideUiEffect.NavSignalDetection(deviceItem))
                } else if (navType == 0) {
                    // Type 0 before the last page advances one, e.g. 2 to 3.
                    val position = state.currentPosition + 1
                    setState(state.copy(currentPosition = position))
                }
            }
        }
    }

}
