/*
 * Bottom radio-list dialog that offers the labels from screen_duration_array and reports the
 * duration value for the tapped row. The durations list and the label list are matched by index.
 * setCheckedDuration picks which row starts checked. Each show override puts the labels in after
 * the parent's show.
 */
package com.tg.app.activity.device.settings

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.core.widget.dialog.BottomItemListDialog
import com.ixdevex.icam.core.widget.dialog.RadioItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tg.app.R
import com.chad.library.adapter.base.BaseQuickAdapter

class ScreenDurationCheckDialog : BottomItemListDialog() {

    interface OnItemClickListener {
        fun onChecked(value: Int)
    }

    /**
     * Each value must sit at the same index as its label in screen_duration_array, because a
     * tapped row's index is used to look it up here.
     */
    private val durations = arrayListOf(30, 60, 180, 300, 600, 0)
    private var checkedDuration: Int = -1
    @JvmField
    var onDurationCheckedListener: OnItemClickListener? = null
    private val radioItems = getResStrList(R.array.screen_duration_array).map {
        RadioItem(it, false)
    }

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, index ->
            onDurationCheckedListener?.onChecked(durations[index])
            dismiss()
        }
    }

    fun setCheckedDuration(duration: Int) {
        // Setting the same value twice does nothing. A value that is not in durations makes
        // indexOf return -1, so no row is checked.
        if (checkedDuration == duration) return
        checkedIndex = durations.indexOf(duration)
        checkedDuration = duration
    }

    override fun show(activity: FragmentActivity) {
        super.show(activity)
        data = radioItems
    }

    override fun show(fragment: Fragment) {
        super.show(fragment)
        data = radioItems
    }

    fun getCheckedDuration(): Int {
        return checkedDuration
    }

}
