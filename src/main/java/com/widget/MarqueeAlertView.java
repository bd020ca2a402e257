/*
 * Shows a single-line notice that scrolls sideways without end, and a tap anywhere on the view
 * opens a dialog with the full text. updateContent stores the text and starts the scroll, and
 * showDialog reads that stored text. dismissDialogIfNeeded closes any open dialog, so at most one
 * dialog is held at a time.
 */
package com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-line notice that scrolls sideways (an emergency notice); a tap shows the whole text in
 * a dialog.
 */
public class MarqueeAlertView extends FrameLayout {

    public final TextView textView;
    public AlertDialog dialog;
    public String content;

    public MarqueeAlertView(Context context) {
        this(context, null);
    }

    public MarqueeAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels by screen density, for example 16px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFFFFF4E5);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat forever.
        textView.setMarqueeRepeatLimit(-1);
        textView.setTextColor(0xFFB54708);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> showDialog());
    }

    public void updateContent(String content) {
        this.content = content;
        textView.setText(content);
        // A TextView marquee runs only while the view is selected, so selecting it here starts the
        // scroll for the new text.
        textView.setSelected(true);
    }

    public void updateTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only margin-capable layout params have a top margin; with other params, or none before
        // the view is attached, the call does nothing.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    public void showDialog() {
        // Null or empty text means a tap shows nothing, for example a tap made before
        // updateContent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Closing the previous dialog first keeps repeated taps from stacking dialogs.
        dismissDialogIfNeeded();
        dialog = new AlertDialog.Builder(getContext())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void dismissDialogIfNeeded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so no closed dialog is kept.
        dialog = null;
    }
}
