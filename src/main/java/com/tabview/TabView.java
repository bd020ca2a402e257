package com.tabview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * One tab of a TabGroup: checking it unchecks the group's other tabs.
 */
public class TabView extends AppCompatRadioButton {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
