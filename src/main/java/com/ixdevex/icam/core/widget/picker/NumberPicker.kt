package com.ixdevex.icam.core.widget.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.databinding.LayoutNumberPickerBinding
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment

/**
 * Shows a dialog with a wheel of the numbers min through max, as strings. Callers set title, min,
 * max, selected and isLoop before the view exists. onViewCreated checks selected, builds the
 * items, then wires the title, wheel and buttons. Scrolling reports each value through
 * onSelectedChangedCallback. Confirm passes the wheel's current item to onAffirmCallback without
 * dismissing, while cancel only dismisses.
 */
class NumberPicker : BottomVBCompatDialogFragment<LayoutNumberPickerBinding>() {

    private val bindingInflaterLazy = lazy<(LayoutInflater, ViewGroup?, Boolean) -> LayoutNumberPickerBinding> { LayoutNumberPickerBinding::inflate }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LayoutNumberPickerBinding
        get() = bindingInflaterLazy.value

    var onSelectedChangedCallback: ((value: Int) -> Unit)? = null
    var onAffirmCallback: ((value: Int) -> Unit)? = null

    var title: String = ""
    var min: Int = 0
    var max: Int = 0
    var selected: Int = 0
    var isLoop: Boolean = false

    private var items: List<String> = mutableListOf()
    private var selectedIndex: Int = -1

    fun initData() {
        items = buildList {
            // For example, min 3 and max 5 give "3", "4", "5"; min above max gives an empty list.
            for (item in min..max) {
                add(item.toString())
            }
        }
        // Searches by text, so selected 4 with min 3 gives index 1.
        selectedIndex = items.indexOf(selected.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first, so an out-of-range selected throws before any view is set up.
        validateSelected(selected, min, max)
        initData()
        setupTitle()
        setupWheelView()
        setupButtons()
    }

    private fun validateSelected(selected: Int, min: Int, max: Int) {
        if (selected !in min..max) throw RuntimeException("selected is not between min and max.")
    }

    private fun setupWheelView() = viewBinding.numberOptions.run {
        setIsLoop(isLoop)
        setItems(items, selectedIndex)
        setOnItemSelectedListener { index, item -> onItemSelected(index, item) }
    }

    private fun setupTitle() = viewBinding.title.run {
        // A blank title hides the view rather than leaving empty space.
        visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
        text = title
    }

    private fun setupButtons() = viewBinding.run {
        cancel.setOnClickListener { onCancelClick(it) }
        confirm.setOnClickListener { onConfirmClick(this, it) }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(viewBinding: LayoutNumberPickerBinding, v: View) {
        // Reads the wheel's item at click time; parsing succeeds because every item came from an
        // Int.
        onAffirmCallback?.invoke(viewBinding.numberOptions.selectedItem.toInt())
    }

    private fun onItemSelected(index: Int, item: String) {
        onSelectedChangedCallback?.invoke(item.toInt())
    }

}
