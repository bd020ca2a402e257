/*
 * Bottom sheet promoting a storage upgrade: the caller sets title, message and previewUrl, and
 * onViewCreated copies them into the layout once. Blank texts hide their views, the preview loads
 * with rounded corners, upgrade runs the constructor callback, and close only dismisses.
 */
package com.tg.app.activity.device.ui.cameraview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixdevex.icam.core.widget.dialog.ViewBindingBottomDialogFragment
import com.tg.app.databinding.DialogStoragePurchaseGuidanceBinding

class StoragePurchaseGuidanceDialog(private val upgradeClickListener: () -> Unit) : ViewBindingBottomDialogFragment<DialogStoragePurchaseGuidanceBinding>() {

    /**
     * Read only in onViewCreated, so values changed after the view is built are not shown.
     */
    var title : String = ""
    var message : String = ""
    var previewUrl : String = ""

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStoragePurchaseGuidanceBinding
        get() = DialogStoragePurchaseGuidanceBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.run {
            titleView.isVisible= title.isNotBlank()
            titleView.text = title
            messageView.isVisible = message.isNotBlank()
            messageView.text = message
            // Glide follows this fragment's lifecycle, and RoundedCorners(15) rounds the image
            // with a 15-pixel radius.
            Glide.with(this@StoragePurchaseGuidanceDialog)
                .applyDefaultRequestOptions(RequestOptions().transform(RoundedCorners(15)))
                .load(previewUrl)
                .into(preview)
            // Leaves the dialog open; any dismissal is up to the callback.
            upgrade.setOnClickListener { upgradeClickListener() }
            close.setOnClickListener { dismiss() }
        }
    }
}
