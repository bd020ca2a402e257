/*
 * Compound card that inflates layout_service_status and offers setters for its status label, icon,
 * title, content text and background. serviceAvailable is a plain flag kept beside the views.
 * setHasService sets it directly, while showServiceStatus sets it to the opposite of isFree and at
 * the same time shows or hides the status label. setServiceStatus always makes the label visible,
 * so a later showServiceStatus(false) is needed to hide it again.
 */
package com.zaldefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.module.commonui.R;

public class TGServiceStatusView extends RelativeLayout {

    public static final String TAG ="TGServiceStatusView";

    public TextView statusView;
    public ImageView iconView;
    public TextView nameView;
    public TextView contentView;
    public RelativeLayout statusLayout;
    public boolean serviceAvailable = false;

    public TGServiceStatusView(Context context) {
        super(context);
        initView(context);
    }

    public TGServiceStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGServiceStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads only the flag. No view is checked.
     */
    public boolean hasService() {
        return serviceAvailable;
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    public void setHasService(boolean hasservice) {
        // Changes only the flag. The status label keeps its current visibility.
        serviceAvailable = hasservice;
    }

    public void setImageView(int res) {
        iconView.setImageResource(res);
    }

    public void setServiceDrawable(@DrawableRes int resid) {
        statusLayout.setBackgroundResource(resid);
    }

    public void setServiceStatus(String status) {
        statusView.setText(status);
        statusView.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        nameView.setText(text);
    }

    public void showServiceStatus(boolean isFree) {
        // For example, showServiceStatus(true) sets the flag to false and shows the label, and
        // false sets it to true and hides the label. The label text is left unchanged.
        serviceAvailable = !isFree;
        statusView.setVisibility(isFree ? VISIBLE : GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_service_status, this, true);
        statusView = view.findViewById(R.id.tv_service_status);
        iconView = view.findViewById(R.id.iv_service_icon);
        nameView = view.findViewById(R.id.tv_service_name);
        contentView = view.findViewById(R.id.tv_service_content);
        statusLayout = view.findViewById(R.id.rl_service_status);
    }

}
