/*
 * Empty-state view that inflates the no-message layout into itself; all constructors reach the
 * same inflation.
 */
package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tg.message.R;

public class AiSentryNoMessageView extends RelativeLayout {

    public AiSentryNoMessageView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AiSentryNoMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSentryNoMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        // The layout is attached to this RelativeLayout, so its children become direct content.
        LayoutInflater.from(context).inflate(R.layout.layout_no_message_view, this, true);
    }
}
