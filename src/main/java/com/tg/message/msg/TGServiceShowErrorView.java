/*
 * Builds an error or empty-state panel with a main message, an optional tip, an error image and a
 * buy button, styled from XML attributes. Each constructor reads the attributes first and only
 * then inflates, because initView needs the layout id, the image flag and the two colors that
 * initAttributes stores in fields. The setters then switch between a full error state, with tip
 * and button, and an empty-data state that leaves only the main text.
 */
package com.tg.message.msg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tg.message.R;

public class TGServiceShowErrorView extends RelativeLayout {

    public TextView mainText;

    public TextView tipText;

    public ImageView errorImageView;

    public int errorTextColor;

    public int errorTextTipColor;

    public boolean showErrorImage;

    public int resource;

    public Drawable errorImage;

    public Button buyButton;

    /**
     * With no AttributeSet every attribute takes its default: the layout from getLayoutResID, the
     * image shown, and both colors parsed from "#171931".
     */
    public TGServiceShowErrorView(Context context) {
        super(context);
        initAttributes(context, null);
        initView(context);
    }

    public TGServiceShowErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGServiceShowErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    public int getLayoutResID() {
        return R.layout.layout_show_error_view;
    }

    /**
     * Falls back to getLayoutResID when service_controlLayout is unset, so any custom layout must
     * contain the same ids that initView looks up. errorImage stays null when no drawable is
     * given, and initView then uses the bundled image. The TypedArray is recycled only after the
     * last read.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TGServiceShowErrorView);
        resource = array.getResourceId(
                com.module.commonui.R.styleable.TGServiceShowErrorView_service_controlLayout, getLayoutResID()
        );
        errorImage = array.getDrawable(
                R.styleable.TGServiceShowErrorView_service_errorImage
        );
        showErrorImage = array.getBoolean(R.styleable.TGServiceShowErrorView_service_showErrorImage, true);
        errorTextColor = array.getColor(R.styleable.TGServiceShowErrorView_service_errorTextColor, Color.parseColor("#171931"));

        errorTextTipColor = array.getColor(R.styleable.TGServiceShowErrorView_service_errorTextTipColor, Color.parseColor("#171931"));

        array.recycle();
    }

    public String getText() {
        if (mainText != null) {
            return mainText.getText().toString();
        }
        return null;
    }

    /**
     * Hides the image, tip and button and keeps only the main text; tipText and buyButton must
     * exist in the layout, since they are used here without null checks.
     */
    public void setEmptyDataText(String text) {
        hideErrorImage();
        setText(text);
        tipText.setVisibility(GONE);
        buyButton.setVisibility(GONE);
    }

    /**
     * Unlike setEmptyDataText, this makes the tip visible again through setTextTip, but it does
     * not re-show an image or button that was hidden earlier.
     */
    public void setErrorInfo(String text, String pos_des, String buttonText) {
        setText(text);
        setButtonText(buttonText);
        setTextTip(pos_des);
    }

    public Button getButton() {
        return buyButton;
    }

    public void setButtonText(String text) {
        buyButton.setText(text);
    }

    public void setText(String text) {
        if (mainText != null) {
            mainText.setText(text);
        }
    }

    public void setTextTip(String tip) {
        if (tipText != null) {
            tipText.setText(tip);
            tipText.setVisibility(VISIBLE);
        }
    }

    public void hideErrorImage() {
        if (errorImageView != null) {
            errorImageView.setVisibility(GONE);
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(resource, this, true);
        mainText = view.findViewById(R.id.cloud_service_disable);
        errorImageView = view.findViewById(R.id.image_error);
        tipText = view.findViewById(R.id.service_disable_tips);
        buyButton = view.findViewById(R.id.btn_playback_view_buy);

        // When showErrorImage is false the image view is hidden; otherwise a drawable given in XML
        // takes precedence over the bundled fallback.
        if (!showErrorImage) {
            hideErrorImage();
        } else {
            if (errorImage != null) {
                errorImageView.setImageDrawable(errorImage);
            } else {
                errorImageView.setImageResource(R.drawable.ic_global_brirolin_study);
            }
        }

        // Colors are applied after the lookups so they reach the inflated text views; both text
        // ids are required by this step.
        mainText.setTextColor(errorTextColor);
        tipText.setTextColor(errorTextTipColor);
    }

}
