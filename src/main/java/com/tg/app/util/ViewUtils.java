/*
 * Null-tolerant helpers for the visibility and clickability of views. Each method does nothing
 * when handed a null view. The varargs forms apply the single-view form to each element, so null
 * entries are skipped too.
 */
package com.tg.app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void setTextIfEmptyWillGone(TextView textView, String newText) {
        if (textView == null) {
            return;
        }

        // Null or empty text hides the view without clearing it, so the old text shows again if
        // other code makes the view visible.
        if (TextUtils.isEmpty(newText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(newText);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            // GONE frees the view's layout space, while the INVISIBLE used by setVisibleOrIn keeps
            // that space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    public static void setVisibleOrGone(boolean visible, View ...views) {
        if (views != null) {
            for (View view : views) {
                setVisibleOrGone(view, visible);
            }
        }
    }

    public static void setVisibleOrIn(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public static void setVisibleOrIn(boolean visible, View ...views) {
        if (views != null) {
            for (View view : views) {
                setVisibleOrIn(view, visible);
            }
        }
    }

    public static void changeClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public static boolean isVisible(View view) {
        // Checks only this view's own flag, so a VISIBLE child of a hidden parent still returns
        // true.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
