/*
 * Shows a one-line label that stays hidden until data holds a non-empty JSON string. A click
 * parses that string into ServicePromotion and asks the app module to open the cloud service page
 * with its page, uuid and device id.
 */
package com.ixdevex.icam.feat.advert_topon.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.GsonUtils
import com.ixdevex.icam.feat.advert_topon.R
import com.ixdevex.icam.feat.advert_topon.bean.ServicePromotion
import com.tg.ad.core.common.ktx.dp
import com.tg.appcommon.router.TGBusiness

/**
 * desc:无广告点击事件,
 */
class NoAdTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Setting data also sets visibility: null or empty hides the view, and any other value shows
     * it.
     */
    var data: String? = null

        set(value) {
            field = value
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    init {
        // Starts hidden to match the initial null data.
        visibility = View.GONE
        text = "开通服务免广告"
        textSize = 12F
        setTextColor(-0xa2bcf1)
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.native_action_btn_background_yellow)
        setPadding(10.dp, 0, 10.dp, 0)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener {
            // A click does nothing while data is null, and the JSON is parsed on each click rather
            // than when data is set.
            data?.let { it ->
                val servicePromotion = GsonUtils.fromJson(it, ServicePromotion::class.java)
                TGBusiness.getAppModule().openCloudServicePage(context, servicePromotion.servicePage, servicePromotion.uuid, servicePromotion.deviceId)
            }
        }
    }

}
