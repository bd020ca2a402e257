package com.ixdevex.icam.feat.devicerecording.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.dialog.ViewBindingBottomDialogFragment
import com.ixdevex.icam.feat.devicerecording.databinding.DialogVideoRecordTypeBinding

/**
 * 录像类型选择底部弹窗
 *
 * 该类用于展示录像类型的动态可选列表以及对应描述信息。
 *
 * @property options 动态录像类型列表，每项包含标题、描述和选中状态等信息
 * @property listener 选中某一类型时的回调函数，参数为列表索引
 */
class VideoRecordTypeDialog(
    private val options: List<VideoRecordTypeItem>,
    private val listener: (Int) -> Unit
) : ViewBindingBottomDialogFragment<DialogVideoRecordTypeBinding>(null, false, false) {
    // For the system when it re-creates the fragment; that instance lists nothing and calls no one.
    constructor() : this(emptyList(), {})

    /**
     * 选项列表适配器，继承自 RecyclerView.Adapter
     * 专门用于处理每个录像类型选项的显示
     */
    private val optionsAdapter: VideoRecordTypeOptionsAdapter by lazy {
        VideoRecordTypeOptionsAdapter().apply {
            // The position is the index into options, so the caller can look up the tapped type
            // directly. The dialog does not dismiss itself here.
            setOnItemClickListener { _, _, position ->
                listener(position)
            }
        }
    }

    /**
     * 视图创建完成后的初始化方法
     * 负责初始化RecyclerView选项列表和取消按钮
     *
     * @param view 已创建的视图实例
     * @param savedInstanceState Bundle实例状态保存
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * 配置选项列表RecyclerView：
         * - 关联选项列表适配器
         * - 启用固定大小优化以提升性能
         */
        viewBinding.options.apply {
            adapter = optionsAdapter
            setHasFixedSize(true)
        }

        /**
         * 绑定取消按钮点击监听器，点击后关闭弹窗
         */
        viewBinding.cancel.setOnClickListener {
            // Cancel only closes the dialog and never calls the listener.
            dismiss()
        }

        // Submitted after the adapter is attached. The list is the one passed at construction, so
        // a changed list needs a new dialog.
        optionsAdapter.submitList(options)
    }

    /**
     * 提供View Binding机制用于初始化视图
     * 实现抽象方法，构建对应的DialogVideoRecordTypeBinding实例
     *
     * @return 用于inflate/创建DialogVideoRecordTypeBinding实例的函数
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogVideoRecordTypeBinding get() =
        DialogVideoRecordTypeBinding::inflate
}
