/*
 * Handles a radio picker result by opening the cloud service page, passing the activity together
 * with its deviceItem and aiReaderCompanionServiceUrl.
 */
package com.ixdevex.icam.feat.device.reader_companion

import com.ixdevex.icam.core.widget.dialog.OnAppRadioPickerDialogListener
import com.tg.appcommon.router.TGBusiness

class LearningPickerListener(private val activity: AiReaderCompanionActivity) :
    OnAppRadioPickerDialogListener {

    override fun onPickerResult(position: Int) {
        TGBusiness.getAppModule().openCloudServicePage(activity,activity.deviceItem,activity.aiReaderCompanionServiceUrl)
    }
}
