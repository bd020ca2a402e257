/*
 * Bottom sheet that lists speed labels and remembers the picked one per tag. When the view is
 * created, the saved index is read from a preferences file named from the tag and handed to
 * SpeedAdapter, which marks that row. A tap stores the new index, maps the label to a multiplier
 * for DialogSpeedListener, and closes the sheet.
 */
package com.tg.app.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.tg.app.R
import com.tg.app.databinding.DialogSpeedBinding
import com.tg.app.databinding.ItemSpeedBinding
import com.tg.appcommon.android.TGLog

class SpeedDialog(
    private val speedListener: DialogSpeedListener,
    private val speedList: List<String>,
    tag: String
) : BottomVBCompatDialogFragment<DialogSpeedBinding>() {
    // For the system when it re-creates the fragment; that instance lists nothing and calls no one.
    constructor() : this(object : DialogSpeedListener {
        override fun speedChange(speed: Int) {}
    }, emptyList(), "")

    /**
     * Picks the preferences file, so dialogs built with different tags keep separate selections.
     */
    private val prefsTag: String = tag

    /**
     * Set only by getSpeedIndex; taps update the adapter's selectedIndex, not this field.
     */
    private var speedIndex = 0
    fun getSpeedIndex() {
        // The index is 0 when there is no context or nothing has been saved.
        val sharedPreferences = context?.getSharedPreferences("SpeedDialogPrefs$prefsTag", Context.MODE_PRIVATE)
        speedIndex = sharedPreferences?.getInt("SELECT_INDEX_KEY", 0) ?: 0
        TGLog.i("speedDialog", "index =$speedIndex")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveIndex(context, speedIndex, prefsTag)
    }

    inner class SpeedAdapter(
        private val speedList: List<String>,
        var selectedIndex: Int,
    ) : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

        inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding: ItemSpeedBinding = ItemSpeedBinding.bind(itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_speed, parent, false)
            return SpeedViewHolder(itemView)
        }

        override fun getItemCount(): Int = speedList.size

        override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
            val speed = speedList[position]
            holder.binding.speedText.text = speed


            // The selected row gets the highlight color, and every other row is black.
            holder.binding.speedText.setTextColor(Color.parseColor(if (position == selectedIndex) "#FF3BBEFF" else "#000000"))

            holder.itemView.setOnClickListener {
                selectedIndex = position
                // Saved at once, so the next dialog with the same tag opens with this row marked.
                saveIndex(context, position, prefsTag)
                // Only the four exact labels map to their own multiplier; for example, "4X" gives
                // 4. Any other label, such as "0.5X" or "4x", falls back to 1.
                val i = if (speedList[position] == "1X") {
                    1
                } else if (speedList[position] == "2X") {
                    2
                } else if (speedList[position] == "4X") {
                    4
                } else if (speedList[position] == "8X") {
                    8
                } else {
                    1
                }
                speedListener?.speedChange(i)


                // The sheet closes on every pick. The adapter is then refreshed so the old row
                // loses its highlight.
                dismiss()
                notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the adapter is built so the adapter starts with the saved index. A
        // missing preferences entry gives 0, the first row.
        getSpeedIndex()
        viewBinding.speedRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.speedRecyclerView.adapter = SpeedAdapter(speedList, speedIndex)

        viewBinding.closeBtn.setOnClickListener {
            dismiss()
        }

    }


    companion object {
        @JvmStatic
        fun saveIndex(context: Context?, selectIndex: Int, tag: String) {
            TGLog.i("SpeedDialog", "tag=$tag,selectIndex=$selectIndex")
            val sharedPreferences = context?.getSharedPreferences("SpeedDialogPrefs$tag", Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putInt("SELECT_INDEX_KEY", selectIndex)
            editor?.apply()
        }
    }

    /**
     * Tells the base class how to inflate DialogSpeedBinding.
     */
    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> DialogSpeedBinding
        get() = DialogSpeedBinding::inflate

    interface DialogSpeedListener {
        fun speedChange(speed: Int)
    }
}
