/*
 * Keeps an activity's content above the soft keyboard by padding the bottom of
 * android.R.id.content. The constructor registers a global layout listener on the decor view, so
 * every layout pass runs adjustContentPadding. That method measures the visible window frame and
 * changes the padding only when the computed height changes. The listener holds the instance,
 * which is why assistActivity can discard the object it creates.
 */
package com.tg.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tg.appcommon.android.TGLog;

/**
 * 针对Activity里直接就有WebView控件时,WebView不能被SoftInput遮盖
 */
public class WebSoftInputHelper {
    public static final String TAG = "WebSoftInputHelper";
    /**
     * Looked up once in the constructor. Only its bottom padding changes; left, top and right are
     * copied back as they are.
     */
    public final View contentView;
    public View mDecorView;
    /**
     * Last applied bottom padding. It starts at 0, so a first pass with no keyboard leaves the
     * padding alone.
     */
    public int keyboardHeight;

    public WebSoftInputHelper(@NonNull Activity activity) {

        Window window = activity.getWindow();
        mDecorView = window.getDecorView();
        contentView = mDecorView.findViewById(android.R.id.content);
        ViewTreeObserver observer = mDecorView.getViewTreeObserver();
        OnGlobalLayoutListener listener = this::onLayoutChanged;
        observer.addOnGlobalLayoutListener(listener);
    }

    public final void adjustContentPadding(){
        // when keyboard is dismissed rect.bottom has max value and rect.top = 0
        // so paddingValue gets negative, we avoid setPadding on else block
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Example: a content bottom of 2000 and a visible bottom of 1200 give 800 px of padding.
        // When the visible bottom returns to 2000, the result is 0, which differs from 800 and
        // resets the padding.
        int tempKeyboardHeight = contentView.getBottom() - rect.bottom;
        TGLog.d(TAG, contentView.getBottom() + "  " +  rect.bottom);
        if (tempKeyboardHeight < 0 || tempKeyboardHeight == keyboardHeight) {
            return;
        }
        contentView.setPadding(
                contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), tempKeyboardHeight);
        keyboardHeight = tempKeyboardHeight;
    }


    public static void assistActivity(@NonNull Activity activity) {
        new WebSoftInputHelper(activity);
    }

    private void onLayoutChanged() {
        adjustContentPadding();
    }
}
