/*
 * Persists the most recently chosen feed amount in MMKV, exposed as a plain Int property through a
 * delegate.
 */
package com.ixdevex.icam.feat.device_feed

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates
import javax.inject.Inject

class FeedLocalConfig @Inject constructor() {
    // 最近一次点选的份量，存于 MMKV，默认 1
    private val oldSelectedAmountStore = MMKVDelegates("feed_old_selected_amount", 1)
    var oldSelectedAmount: Int by oldSelectedAmountStore

}
