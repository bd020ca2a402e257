/*
 * Drives a feeder detail screen. It keeps the device connected for the ViewModel's life and
 * mirrors the connection status into deviceOnline. It builds the list of portion choices from the
 * feed config and turns user intents into state changes or one-shot effects. The config starts as
 * a default and is replaced once the repository returns one, at which point the options are
 * rebuilt. selectedIndex tracks the chosen option outside the state, must stay in step with the
 * isSelected flags in copiesOptions, and the chosen amount is persisted in localConfig.
 */
package com.ixdevex.icam.feat.device_feed.simple

import androidx.core.util.Consumer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.FeedRepository
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.feat.device_feed.FeedLocalConfig
import com.ixdevex.icam.feat.device_feed.R
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class SimpleFeederDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val localConfig: FeedLocalConfig,
    private val repository: FeedRepository,
) : MviViewModel<SimpleFeederDetailsViewIntent, SimpleFeederDetailsUiState, SimpleFeederDetailsUiEffect>(
    { SimpleFeederDetailsUiState() }
) {
    // Throws on creation if the argument is missing; every device call below depends on its uuid.
    val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!

    // Index into copiesOptions, equal to the chosen amount minus one.
    private var selectedIndex = 0

    // The device is created, observed and connected only when the flow is collected. When the
    // collecting scope is cancelled, the observer is removed and the device is disconnected.
    private val connectStatusFlow: Flow<ConnectStatus> = callbackFlow {
        val device = DeviceFacade(deviceItem.uuid)
        val connectStatusConsumer = Consumer<ConnectStatus> { trySend(it) }
        device.observeConnectStatus(connectStatusConsumer)
        device.connect()
        awaitClose {
            device.unObserveConnectStatus(connectStatusConsumer)
            device.disconnect()
        }
    }.onEach { connectStatus ->
        val online = connectStatus.status == Status.SUCCESS
        setState(state.copy(deviceOnline = online))
    }

    private var feedConfig: FeedConfig? = null

    init {
        // Starting collection is what connects the device.
        connectStatusFlow.launchIn(viewModelScope)
        // Shows options from the default config at once, so the list is filled while the real
        // config loads. A failed load keeps these options.
        updateCopiesOptions(getOrCreateFeedConfig())
        viewModelScope.launch {
            val result = repository.getFeedConfig(deviceItem.uuid)
            if (result is Result.Success) {
                feedConfig = result.data
                updateCopiesOptions(getOrCreateFeedConfig())
            }
        }
    }

    // Falls back to a default config until the device's own config has been loaded.
    private fun getOrCreateFeedConfig(): FeedConfig {
        var config = feedConfig
        if (config == null) {
            config = FeedConfig(5, 5)
            feedConfig = config
        }
        return config
    }

    private fun updateCopiesOptions(config: FeedConfig) {
        val oldSelectedAmount = localConfig.oldSelectedAmount
        // Keeps the stored amount only if it fits within the new maximum. For example, a stored 7
        // with a max of 5 falls back to 1.
        val selectedAmount = if (oldSelectedAmount <= config.maxFeedAmount) {
            oldSelectedAmount
        } else {
            1
        }
        val options = buildList {
            for (amount in 1..config.maxFeedAmount) {
                val selected = selectedAmount == amount
                if (selected) {
                    selectedIndex = amount - 1
                }
                add(CopiesItem(amount, selected))
            }
        }
        setState(state.copy(copiesOptions = options))
    }

    // Replaces the item at index with a transformed copy and keeps list order. An index outside
    // the list throws.
    private fun updateCopiesItem(index: Int, transform: (CopiesItem) -> CopiesItem) {
        val currentState = state
        setState(
            currentState.copy(
                copiesOptions = state.copiesOptions.toMutableList().apply {
                    val item = removeAt(index)
                    add(index, transform(item))
                }
            )
        )
    }

    override fun onViewIntent(viewIntent: SimpleFeederDetailsViewIntent) {
        when (viewIntent) {
            is SimpleFeederDetailsViewIntent.CopiesItemClick -> {
                // Tapping the already selected item changes nothing.
                if (viewIntent.position == selectedIndex) {
                    return
                }
                // Clears the old item's flag before setting the new one, so only one item stays
                // marked.
                updateCopiesItem(selectedIndex) { it.copy(isSelected = false) }
                updateCopiesItem(viewIntent.position) { it.copy(isSelected = true) }
                selectedIndex = viewIntent.position
                // Stored as an amount (position + 1), so updateCopiesOptions can match it against
                // the next config's maximum.
                localConfig.oldSelectedAmount = viewIntent.position + 1
            }

            SimpleFeederDetailsViewIntent.ManualFeedingClick -> {
                // Refuses a second feed request while one is still in flight.
                if (state.isLoading) {
                    sendUiEffect(SimpleFeederDetailsUiEffect.Toast(R.string.feed_result_loading.getResStr()))
                    return
                }
                if (!state.deviceOnline) {
                    sendUiEffect(SimpleFeederDetailsUiEffect.Toast(R.string.tips_device_offline.getResStr()))
                    return
                }
                setState(state.copy(isLoading = true))
                viewModelScope.launch {
                    // Reads the amount when the coroutine runs; for example, index 2 sends 3
                    // copies.
                    val copies = state.copiesOptions[selectedIndex].copies
                    val feedResult = repository.feed(deviceItem.uuid, copies)
                    if (feedResult is Result.Failed) {
                        sendUiEffect(SimpleFeederDetailsUiEffect.Toast(R.string.feed_result_failure.getResStr()))
                    } else if (feedResult is Result.Success) {
                        sendUiEffect(SimpleFeederDetailsUiEffect.Toast(R.string.feed_result_succeed.getResStr()))
                    }
                    // Loading is cleared on both outcomes, and also on any other result type,
                    // which shows no toast.
                    setState(state.copy(isLoading = false))
                }
            }

            SimpleFeederDetailsViewIntent.RecordsButtonClick -> sendUiEffect(
                SimpleFeederDetailsUiEffect.NavRecords(deviceItem)
            )

            SimpleFeederDetailsViewIntent.TimingButtonClick -> sendUiEffect(
                SimpleFeederDetailsUiEffect.NavTiming(
                    deviceItem,
                    getOrCreateFeedConfig(),
                )
            )
        }
    }
}
