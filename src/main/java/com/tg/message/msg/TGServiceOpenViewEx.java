package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The service entries of the "open a service" panel in the sentry message list; it is laid out
 * like TGServiceOpenView, to which it adds nothing.
 */
public class TGServiceOpenViewEx extends TGServiceOpenView {

    public TGServiceOpenViewEx(Context context) {
        super(context);
    }

    public TGServiceOpenViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGServiceOpenViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
