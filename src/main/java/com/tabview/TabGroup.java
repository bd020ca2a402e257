/*
 * A LinearLayout that keeps its TabView children exclusive. Each TabView added gets a listener
 * that calls check with its id when it becomes checked. check sets every TabView's state, raising
 * the updating flag so the resulting change events do not call check again. It then tells the
 * listener only when the checked id actually changed.
 */
package com.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of TabViews of which one is checked at a time; the listener hears the checked tab's id.
 */
public class TabGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabGroup group, int checkedId);
    }

    public OnCheckedChangeListener listener;
    /**
     * NO_ID until check has run.
     */
    public int checkedId = View.NO_ID;
    public boolean updating;

    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedId() {
        return checkedId;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children that are not TabViews get no listener, and check leaves them alone.
        if (child instanceof TabView) {
            ((TabView) child).setOnCheckedChangeListener((button, isChecked) -> {
                // Unchecking events are ignored. So are events raised by check's own setChecked
                // calls, which would otherwise re-enter check.
                if (isChecked && !updating) {
                    check(button.getId());
                }
            });
        }
    }

    public void check(int id) {
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabView) {
                ((TabView) child).setChecked(child.getId() == id);
            }
        }
        updating = false;
        // Checking the id that is already checked updates the tabs but notifies no one.
        if (checkedId != id) {
            checkedId = id;
            if (listener != null) {
                listener.onCheckedChanged(this, id);
            }
        }
    }
}
