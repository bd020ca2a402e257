/*
 * Drives the MVI base classes with a counter screen. CounterViewModel adds each Int intent to the
 * count in CounterState, and sends a "limit" effect whenever the count after an intent is 3 or
 * more. CounterActivity collects states into seenCounts and effects into seenEffects. The test
 * sends every intent first, then idles the main looper so the collectors run, and checks the
 * results in order.
 */
package com.ixdevex.icam.core

import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.mvi2.MviAppTitleActivity
import com.ixdevex.icam.core.mvi2.MviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

data class CounterState(val count: Int = 0, val label: String = "")

class CounterViewModel : MviViewModel<Int, CounterState, String>({ CounterState() }) {
    override fun onViewIntent(viewIntent: Int) {
        // Intents 1, 0, 2 give counts 1, 1, 3, so the check below sends its effect once, after the
        // third intent.
        setState(state.copy(count = state.count + viewIntent))
        if (state.count >= 3) sendUiEffect("limit")
    }
}

class CounterActivity : MviAppTitleActivity<CounterActivity.Binding, CounterViewModel>() {
    class Binding(private val root: FrameLayout) : ViewBinding {
        override fun getRoot() = root
    }

    /**
     * The root is a bare FrameLayout built in code, so the screen needs no layout resource.
     */
    override val bindingInflater: (LayoutInflater) -> Binding = { Binding(FrameLayout(it.context)) }
    override val viewModel = CounterViewModel()
    val seenCounts = mutableListOf<Int>()
    val seenEffects = mutableListOf<String>()

    override fun onCollectUiState() {
        // The first count seen is the initial 0. Intent 0 leaves both count and label unchanged,
        // so this filter drops that state.
        viewModel.uiState.distinctUntilChanged(CounterState::count, CounterState::label)
            .onEach { count, _ -> seenCounts += count }
            .launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach { seenEffects += it }.launchIn(lifecycleScope)
    }
}

/** An MVI screen turns intents into states and effects in order. */
@RunWith(RobolectricTestRunner::class)
class MviTest {

    @Test
    fun intentsReduceToStatesAndEffects() {
        val controller = Robolectric.buildActivity(CounterActivity::class.java).setup()
        val activity = controller.get()
        listOf(1, 0, 2).forEach { activity.viewModel.sendViewIntent(it) }
        // All three intents are sent before any collector runs. Idling lets the queued states and
        // the effect reach the lists.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, activity.viewModel.state.count)
        // The repeated state (intent 0) is not delivered twice.
        assertEquals(listOf(0, 1, 3), activity.seenCounts)
        assertEquals(listOf("limit"), activity.seenEffects)
        // The title bar sits in the content view above the screen's own view.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(content.indexOfChild(activity.titleBar) >= 0)
    }
}
