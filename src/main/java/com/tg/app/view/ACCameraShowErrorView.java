/*
 * Shows a placeholder for a camera screen that cannot play: an image, a title, a tip, an action
 * button and two extra tips used by the Wi-Fi case. The constructors read the XML attributes
 * first, because initView uses them to pick the image and the text colours. Preset methods such as
 * setCarErrorInfo or setSdCardNone set the image and pass strings through setErrorInfo, setText
 * and setTextTip. A tap on the button goes to the playback listener when one is set, and otherwise
 * to the plain click listener.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;

public class ACCameraShowErrorView extends RelativeLayout {
    public ImageView errorImageView;
    public TextView titleView;
    public Drawable errorDrawable;
    public TextView tipView;
    public Button buyButton;
    public int errorTextColor;
    public int errorTextTipColor;
    public boolean showErrorImage;
    public TextView worryTipsView;
    public TextView stableTipsView;
    public View.OnClickListener buyClickListener;
    public ACPlayBackView.OnPlaybackListener playbackListener;

    public ACCameraShowErrorView(Context context) {
        super(context);
        // With null attrs, the styled attributes fall back to the defaults given in
        // initAttributes.
        initAttributes(context, null);
        initView(context);
    }

    public ACCameraShowErrorView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style from the theme.
        this(context, attrs, 0);
    }

    public ACCameraShowErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Must run before initView, which reads showErrorImage, errorDrawable and both colours.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ACCameraShowErrorView);
        errorDrawable = a.getDrawable(R.styleable.ACCameraShowErrorView_errorImage);
        showErrorImage = a.getBoolean(R.styleable.ACCameraShowErrorView_showErrorImage, true);
        // Both colours fall back to the same dark value when the attribute is absent.
        errorTextColor = a.getColor(R.styleable.ACCameraShowErrorView_errorTextColor,Color.parseColor("#171931"));
        errorTextTipColor = a.getColor(R.styleable.ACCameraShowErrorView_errorTextTipColor,Color.parseColor("#171931"));
        // A TypedArray is pooled and must be recycled once its values are copied out.
        a.recycle();
    }

    /**
     * Called from initView during construction, so an override runs before a subclass's own field
     * initialisers and must not depend on them.
     */
    public int getLayoutResID() {
        return R.layout.layout_camera_show_error_view;
    }

    public final void initView(Context context) {
        // Attaching to this view makes the layout's children its direct content.
        View root = LayoutInflater.from(context).inflate(getLayoutResID(), this, true);
        titleView = root.findViewById(R.id.cloud_service_disable);
        errorImageView = root.findViewById(R.id.image_error);
        tipView = root.findViewById(R.id.service_disable_tips);
        buyButton = root.findViewById(R.id.btn_playback_view_buy);
        stableTipsView = root.findViewById(R.id.service_disable_stable_tips);
        worryTipsView = root.findViewById(R.id.service_disable_worry_tips);
        // When the image is hidden, presets that call setImageResource still change the drawable,
        // but the image stays GONE.
        if (!showErrorImage) {
            hideErrorImage();
        } else {
            if (errorDrawable != null) {
                errorImageView.setImageDrawable(errorDrawable);
            } else {
                errorImageView.setImageResource(R.drawable.ic_global_brirolin_study);
            }
        }
        titleView.setTextColor(errorTextColor);
        tipView.setTextColor(errorTextTipColor);
        // The lambda looks up the listeners at tap time, so listeners set after construction still
        // take effect.
        buyButton.setOnClickListener(v -> onButtonClick(v));
    }

    private void onButtonClick(View v) {
        // The playback listener wins: if both listeners are set, the click listener is never
        // called.
        if (playbackListener != null) {
            playbackListener.onBuyClick();
        } else {
            if (buyClickListener != null) {
                buyClickListener.onClick(v);
            }
        }
    }

    public String getText() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        // Null only when the title view was not found in the layout.
        return null;
    }

    public Button getButton() {
        return buyButton;
    }

    public void hideErrorImage() {
        if (errorImageView != null) {
            errorImageView.setVisibility(GONE);
        }
    }

    public void setBird4GDeviceErrorInfo() {
        errorImageView.setImageResource(R.drawable.ic_brirolin_global_icon_4g_vip_dark_gray);
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.servic_4g_birdfeede_no_find),
                TGApplicationBase.getApplication().getString(R.string.service_4g_birdfeede_tip),
                TGApplicationBase.getApplication().getString(R.string.upgrade_now));
    }

    public void setBirdDeviceErrorInfo() {
        errorImageView.setImageResource(R.drawable.ic_brirolin_global_vip_live_page);
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.servic_vip_no_find),
                TGApplicationBase.getApplication().getString(R.string.bird_vip_service),
                TGApplicationBase.getApplication().getString(R.string.open_now));
    }

    public void setPassiveDeviceErrorInfo() {
        errorImageView.setImageResource(R.drawable.ic_brirolin_global_vip_live_page);
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.servic_vip_no_find),
                TGApplicationBase.getApplication().getString(R.string.upgrade_vip_service),
                TGApplicationBase.getApplication().getString(R.string.open_now));
    }

    public void setSdCardNone() {
        // The button stays hidden afterwards, because later presets set its text but not its
        // visibility.
        buyButton.setVisibility(GONE);
        errorImageView.setImageResource(R.drawable.ic_global_brirolin_sd);
        setText(TGApplicationBase.getApplication().getString(R.string.playback_none_sdcard));
        // setTextTip makes the tip visible again, even if an earlier preset hid it.
        setTextTip(TGApplicationBase.getApplication().getString(R.string.playback_none_sdcard_tips));
    }

    public void setSdCardVideoNone() {
        buyButton.setVisibility(GONE);
        errorImageView.setImageResource(R.mipmap.image_camera_show_error_sdcard_video);
        setText(TGApplicationBase.getApplication().getString(R.string.playback_none_sdcard_video));
        // The tip is hidden, not emptied; a later setTextTip shows it again.
        tipView.setVisibility(GONE);
    }

    public void setLampErrorInfo(boolean isUpgrade) {
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.learning_services_notpurchased),
                TGApplicationBase.getApplication().getString(R.string.lamp_study_service_tip),
                TGApplicationBase.getApplication().getString(isUpgrade ? R.string.go_upgrade : R.string.go_open));
    }

    public void setCarErrorInfo() {
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.playback_car_service_disable),
                TGApplicationBase.getApplication().getString(R.string.playback_car_service_disable_tips),
                TGApplicationBase.getApplication().getString(R.string.open_now));
    }

    public void setCarPrimaryErrorInfo() {
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.playback_car_service_primary1),
                null, TGApplicationBase.getApplication().getString(R.string.upgrade_now));
    }

    public void setCloudFromGoogle4gInfo() {
        // These strings resolve through the utility library's getString instead of the application
        // object.
        setErrorInfo(StringUtils.getString(R.string.cloud_service_google_4g_buy_title),
                StringUtils.getString(R.string.cloud_service_google_4g_buy_message),
                StringUtils.getString(R.string.cloud_service_google_4g_buy_button));
    }

    public void setFreeReceiveCloudInfo() {
        setErrorInfo(StringUtils.getString(R.string.cloud_service_free_receive_buy_title),
                StringUtils.getString(R.string.cloud_service_free_receive_buy_message),
                StringUtils.getString(R.string.cloud_service_free_receive_buy_button));
    }

    public void setSimCloudErrorInfo() {
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.playback_sim_none_cloud),
                TGApplicationBase.getApplication().getString(R.string.playback_sim_none_cloud_disable_tips),
                TGApplicationBase.getApplication().getString(R.string.open_now));
    }

    public void setSimCloudExpiredInfo() {
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.playback_sim_expired_cloud),
                TGApplicationBase.getApplication().getString(R.string.playback_sim_none_expired_disable_tips),
                TGApplicationBase.getApplication().getString(R.string.upgrade_now));
    }

    /**
     * Sets text only. The image and the button's visibility are left as they are, while setTextTip
     * forces the tip visible.
     */
    public void setErrorInfo(String text, String textTip, String buttonText) {
        setText(text);
        setButtonText(buttonText);
        setTextTip(textTip);
    }

    public void setOnPlaybackListener(ACPlayBackView.OnPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setWifiErrorInfo(boolean isMatchedVersion, boolean is19E) {
        // Each extra tip view is null-checked, because findViewById returns null when the layout
        // lacks that id.
        if (isMatchedVersion) {
            if (stableTipsView != null) {
                stableTipsView.setVisibility(View.VISIBLE);
            }
            if (worryTipsView != null) {
                worryTipsView.setVisibility(View.VISIBLE);
            }
        } else {
            if (stableTipsView != null) {
                stableTipsView.setVisibility(View.GONE);
            }
            if (worryTipsView != null) {
                worryTipsView.setVisibility(View.GONE);
            }
        }
        setErrorInfo(TGApplicationBase.getApplication().getString(R.string.playback_wifi_none_cloud),
                TGApplicationBase.getApplication().getString(R.string.playback_wifi_cloud_safe),
                TGApplicationBase.getApplication().getString(R.string.upgrade_now));
        // The tip set by setErrorInfo is replaced with a styled copy of the same string.
        String str = TGApplicationBase.getApplication().getString(R.string.playback_wifi_cloud_safe);
        SpannableString spannableString = new SpannableString(str);
        // A full-width colon is searched for first and an ASCII colon second, so labels in either
        // form are matched.
        int drawFlag = str.indexOf("：");
        if (drawFlag == -1) {
            drawFlag = str.indexOf(":");
        }
        // Bold runs up to and including the colon: in "Safe: data kept" the colon is at index 4,
        // so characters 0 to 4, "Safe:", are bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, drawFlag + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);

        if (stableTipsView != null && worryTipsView != null) {
            String stable = TGApplicationBase.getApplication().getString(R.string.playback_wifi_cloud_stable);
            spannableString = new SpannableString(stable);
            drawFlag = stable.indexOf("：");
            if (drawFlag == -1) {
                drawFlag = stable.indexOf(":");
            }
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, drawFlag + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stableTipsView.setText(spannableString);

            String worry = TGApplicationBase.getApplication().getString(R.string.playback_wifi_cloud_worry);
            spannableString = new SpannableString(worry);
            drawFlag = worry.indexOf("：");
            if (drawFlag == -1) {
                drawFlag = worry.indexOf(":");
            }
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, drawFlag + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            worryTipsView.setText(spannableString);

            // Hides all three tips after they are filled. This is reached only when both extra tip
            // views exist; otherwise the flag has no effect.
            if (is19E) {
                tipView.setVisibility(View.GONE);
                stableTipsView.setVisibility(View.GONE);
                worryTipsView.setVisibility(View.GONE);
            }
        }
    }

    public void setText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void showBuyCloudServiceBtn(boolean isTrue) {
        // The only method here that can show the button again after setSdCardNone,
        // setSdCardVideoNone or setEmptyDataText hid it.
        buyButton.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    public void setTextTip(String textTip) {
        if (tipView != null) {
            tipView.setText(textTip);
            // Always shows the tip, even when textTip is null or empty.
            tipView.setVisibility(VISIBLE);
        }
    }

    public void setButtonText(String buttonText) {
        buyButton.setText(buttonText);
    }

    public void setButOnClickListener(View.OnClickListener onClickListener) {
        // Never called while a playback listener is set.
        this.buyClickListener = onClickListener;
    }

    public void setEmptyDataText(String head) {
        // Leaves only the title showing. The tip and button stay hidden until setTextTip or
        // showBuyCloudServiceBtn, and nothing in this class shows the image again.
        hideErrorImage();
        setText(head);
        tipView.setVisibility(GONE);
        buyButton.setVisibility(GONE);
    }
}
