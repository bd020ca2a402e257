/*
 * Closed set of user actions; only a copies tap carries data, the position of the tapped option.
 */
package com.ixdevex.icam.feat.device_feed.simple

sealed class SimpleFeederDetailsViewIntent {
    data class CopiesItemClick(val position: Int) : SimpleFeederDetailsViewIntent()
    object ManualFeedingClick : SimpleFeederDetailsViewIntent()
    object TimingButtonClick : SimpleFeederDetailsViewIntent()
    object RecordsButtonClick : SimpleFeederDetailsViewIntent()
}
