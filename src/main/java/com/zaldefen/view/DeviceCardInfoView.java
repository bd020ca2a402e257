/*
 * Inflates a card layout into this LinearLayout and keeps references to two icon-and-label pairs,
 * two further views and an inner LinearLayout found in it. Callers set up the card through setters
 * for icons, label text, text colours and the visibility of each pair, or reach the views directly
 * through the public fields and getters. Every setter relies on initContentView having run first,
 * and all three constructors run it.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.module.commonui.R;

public class DeviceCardInfoView extends LinearLayout {

    /**
     * Looked up once in initContentView; the setters below use them without null checks.
     */
    public ImageView ivFirst, ivSecond;
    public TextView tvFirst, tvSecond;
    public View view1, view2;

    public LinearLayout linearLayout;

    public DeviceCardInfoView(Context context) {
        super(context);
        initContentView(context);
    }

    public DeviceCardInfoView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a zero default style attribute, so inflation happens once, through the
        // three-argument constructor.
        this(context, attrs, 0);
    }

    public DeviceCardInfoView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    public void initContentView(Context context) {
        // With this as the root, the layout is attached as children of this view and the returned
        // view is this, so the lookups below search the card's own hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.device_home_service_info, this);
        ivFirst = view.findViewById(R.id.btn_device_function_first);
        tvFirst = view.findViewById(R.id.tv_device_function_first);
        ivSecond = view.findViewById(R.id.btn_device_function_second);
        tvSecond = view.findViewById(R.id.tv_device_function_second);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        linearLayout = view.findViewById(R.id.ll_device_card_services);
    }

    public void setFirstImageIcon(int res) {
        ivFirst.setImageResource(res);
    }

    public void setSecondImageIcon(int res) {
        ivSecond.setImageResource(res);
    }

    public void setFirstText(@StringRes int nameRes) {
        tvFirst.setText(nameRes);
    }

    public void setSecondText(@StringRes int nameRes) {
        tvSecond.setText(nameRes);
    }

    /**
     * String overload for text built at run time; only the second label has one.
     */
    public void setSecondText(String secondText) {
        tvSecond.setText(secondText);
    }

    public void setFirstTextColor(@ColorInt int res) {
        tvFirst.setTextColor(res);
    }

    public void setSecondTextColor(@ColorInt int res) {
        tvSecond.setTextColor(res);
    }

    /**
     * Applies one colour to both labels, which the per-label setters above can then override one
     * at a time.
     */
    public void setTextColor(@ColorInt int res) {
        tvFirst.setTextColor(res);
        tvSecond.setTextColor(res);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden icon and label also give up their space in
     * the layout.
     */
    public void showFirstControl(boolean show) {
        ivFirst.setVisibility(show ? VISIBLE : GONE);
        tvFirst.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSecondControl(boolean show) {
        ivSecond.setVisibility(show ? VISIBLE : GONE);
        tvSecond.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getIvFirst() {
        return ivFirst;
    }

    public ImageView getIvSecond() {
        return ivSecond;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public TextView getTvFirst() {
        return tvFirst;
    }

    public TextView getTvSecond() {
        return tvSecond;
    }

    public View getView1() {
        return view1;
    }

    public View getView2() {
        return view2;
    }
}
