/*
 * Inflates a fixed layout into this RelativeLayout and exposes its cloud-service row, its
 * sentry-service row and two text views so callers can read or change them. Every constructor runs
 * initView once; the two-argument one does so by delegating to the three-argument one. The two
 * support setters mark a service as unavailable by disabling its row and drawing it at half
 * opacity.
 */
package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.view.SettingItemTextViewEx;
import com.tg.message.R;

public class TGServiceOpenView extends RelativeLayout {

    public SettingItemTextViewEx cloudServiceView;

    public SettingItemTextViewEx sentryServiceView;

    public TextView cloudDisableText;

    public TextView tipsText;

    public TGServiceOpenView(Context context) {
        super(context);
        initView(context);
    }

    public TGServiceOpenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGServiceOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from the constructors through initView, so an override must return a layout that
     * still contains the four ids looked up there, or the matching fields stay null.
     */
    public int getLayoutResID() {
        return R.layout.layout_service_open;
    }

    public String getText() {
        if (cloudDisableText != null) {
            return cloudDisableText.getText().toString();
        }
        return null;
    }

    /**
     * False disables the sentry row and sets its alpha to 0.5, and true restores alpha 1.0;
     * initView must have found the row.
     */
    public void setAiSentrySupport(boolean added) {
        sentryServiceView.setEnabled(added);
        sentryServiceView.setAlpha(added ? 1.0f : 0.5f);
    }

    public View getCloudView() {
        return cloudServiceView;
    }

    public View getSentryView() {
        return sentryServiceView;
    }

    public void setCloudServiceSupport(boolean added) {
        cloudServiceView.setEnabled(added);
        cloudServiceView.setAlpha(added ? 1.0f : 0.5f);
    }

    public void setText(String text) {
        if (cloudDisableText != null) {
            cloudDisableText.setText(text);
        }
    }

    /**
     * With attachToRoot true the layout becomes this view's children, so each findViewById below
     * searches inside this view.
     */
    public final void initView(Context context) {
        int resLayout = getLayoutResID();
        View view = LayoutInflater.from(context).inflate(resLayout, this, true);
        cloudDisableText = view.findViewById(R.id.cloud_service_disable);
        tipsText = view.findViewById(R.id.service_disable_tips);
        cloudServiceView = view.findViewById(R.id.cloud_service);
        sentryServiceView = view.findViewById(R.id.sentry_service);
    }
}
