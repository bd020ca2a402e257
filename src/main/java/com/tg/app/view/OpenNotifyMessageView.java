/*
 * Inflates a notification-prompt layout into this RelativeLayout and exposes its login button so a
 * caller can attach a click handler. Each constructor inflates the layout, the two-argument one
 * through the three-argument one.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tg.app.R;

public class OpenNotifyMessageView extends RelativeLayout {

    public static final String TAG = OpenNotifyMessageView.class.getSimpleName();

    public Button loginButton;

    public OpenNotifyMessageView(Context context) {
        super(context);
        initView(context);
    }

    public OpenNotifyMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenNotifyMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_open_notifymessage, this, true);
        // getButton returns this field, which is filled here during construction.
        loginButton = view.findViewById(R.id.login);
    }

    public Button getButton(){
        return loginButton;
    }
}
