/*
 * Draws a battery gauge made of a percentage text, a bar image and a background layout, with
 * colors and bar width that depend on the level. setText places the level in one of three bands:
 * 10 or less, 11 to 20, or above 20. It posts the matching style method to progressLayout's queue
 * and stores the level in lastProgress. Low and mid styles are posted only when the gauge enters
 * that band, while the high style is posted again whenever the value changes.
 */
package com.zaldefen.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.helper.BatteryHelper;
import com.module.commonui.R;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

public class TGBatteryView extends LinearLayout {

    public static final String TAG = "TGBatteryView";

    public TextView progressText;
    public ImageView progressImage;
    public RelativeLayout progressLayout;

    /**
     * A value of -1 means nothing has been drawn yet, so the first setText always posts a style.
     */
    public int lastProgress = -1;

    public TGBatteryView(Context context) {
        this(context, null);
    }

    public TGBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setText(int progress) {
        TGLog.i(TAG, "progress = " + progress);
        if (progress <= 10) {
            // Example: lastProgress -1 and progress 8 posts the low style; a following 5 sees
            // lastProgress 8, which is 10 or less, so nothing is posted.
            if (lastProgress > 10 || lastProgress == -1) {
                // post moves the style change onto the view's message queue, so it runs after this
                // call returns.
                progressLayout.post(this::applyLowLevelStyle);
            }
            lastProgress = progress;
        } else if (progress <= 20) {
            // Example: 15 after 8 posts the mid style; 18 after 15 posts nothing.
            if (lastProgress > 20 || (lastProgress == -1) || (lastProgress <= 10)) {
                progressLayout.post(this::applyMidLevelStyle);
            }
            lastProgress = progress;
        } else {
            // Example: 50 after 50 posts nothing, but 51 posts a style with a width of 0.6 × 51 =
            // 30.6dp.
            if (lastProgress <= 10 || lastProgress != progress) {
                progressLayout.post(() -> applyHighLevelStyle(progress));
            }
            lastProgress = progress;
        }
        String newProgress = progress + "%";
        // Visibility is set here right away, while the posted high-level style sets it again
        // later.
        progressImage.setVisibility(progress == 100 ? GONE : VISIBLE);
        progressText.setText(newProgress);
    }

    public final void init(Context context) {
        View view = View.inflate(context, R.layout.battery_layout, this);
        progressText = view.findViewById(R.id.tv_progress);
        progressImage = view.findViewById(R.id.iv_progress);
        progressLayout = view.findViewById(R.id.rl_progress);
    }

    private void applyLowLevelStyle() {
        GradientDrawable progressLayoutDrawable = BatteryHelper.getGradientDrawable(R.color.global_customize_battery_10_r);
        progressLayout.setBackground(progressLayoutDrawable);

        float radius = ResourcesUtil.getResources().getDimension(R.dimen.global_customize_fixed_global_rounded_radius);
        // The eight values are x/y radius pairs in GradientDrawable's corner order (top-left,
        // top-right, bottom-right, bottom-left), so only the left corners are rounded.
        float[] radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        GradientDrawable progressImageDrawable = BatteryHelper.getGradientDrawableImpl(R.color.global_customize_battery_10_l, radii);
        progressImage.setBackground(progressImageDrawable);

        ViewGroup.LayoutParams params = progressImage.getLayoutParams();
        // Uses a fixed 6dp bar for the low band, compared with 12dp for the mid band.
        params.width = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 6);
        progressImage.setLayoutParams(params);
    }


    private void applyMidLevelStyle() {
        GradientDrawable progressLayoutDrawable = BatteryHelper.getGradientDrawable(R.color.global_customize_battery_20_r);
        progressLayout.setBackground(progressLayoutDrawable);

        float radius = ResourcesUtil.getResources().getDimension(R.dimen.global_customize_fixed_global_rounded_radius);
        float[] radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        GradientDrawable progressImageDrawable = BatteryHelper.getGradientDrawableImpl(R.color.global_customize_battery_20_l, radii);
        progressImage.setBackground(progressImageDrawable);

        ViewGroup.LayoutParams params = progressImage.getLayoutParams();
        params.width = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 12);
        progressImage.setLayoutParams(params);
    }


    private void applyHighLevelStyle(int progress) {
        GradientDrawable progressLayoutDrawable = BatteryHelper.getGradientDrawable(R.color.global_customize_battery_all);
        progressLayout.setBackground(progressLayoutDrawable);

        float radius = ResourcesUtil.getResources().getDimension(R.dimen.global_customize_fixed_global_rounded_radius);
        float[] radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        GradientDrawable progressImageDrawable = BatteryHelper.getGradientDrawableImpl(R.color.global_customize_battery_all_20, radii);
        progressImage.setBackground(progressImageDrawable);


        ViewGroup.LayoutParams params = progressImage.getLayoutParams();
        // The bar grows by 0.6dp per percent: 21% gives 12.6dp, just above the mid band's 12dp,
        // and 100% gives 60dp.
        params.width = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 0.6f * progress);
        progressImage.setLayoutParams(params);
        progressImage.setVisibility(progress == 100 ? GONE : VISIBLE);
    }


}
