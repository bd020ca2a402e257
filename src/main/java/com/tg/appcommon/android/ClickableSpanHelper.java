package com.tg.appcommon.android;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.module.appcommon.R;
import com.tg.appcommon.business.ILoginModule;
import com.tg.appcommon.router.LoginModuleEmptyImpl;
import com.tg.appcommon.router.TGModuleRouter;

import java.util.Locale;

/**
 * Links inside texts: the names of the service agreement and the privacy policy open those
 * documents in the link colour; a message's whole text can run an action, in the colour its layout gives.
 */
public class ClickableSpanHelper {

    public static final int LINK_COLOR = 0xFF1E7BF6;

    public static CharSequence getClickableSpan(String text, Activity activity) {
        SpannableString spannable = new SpannableString(text);
        ILoginModule module = TGModuleRouter.getInstance().getBusinessModule(ILoginModule.class);
        ILoginModule login = module != null ? module : new LoginModuleEmptyImpl();
        link(spannable, activity.getString(R.string.service_agreement), v -> login.getAgreementForWebView(activity, 1));
        link(spannable, activity.getString(R.string.privacy_policy), v -> login.getAgreementForWebView(activity, 0));
        return spannable;
    }

    public static CharSequence getClickableSpanForMessage(String text, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span(listener, 0), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Makes each occurrence of name (any case) a link running the listener. */
    public static void link(SpannableString spannable, String name, View.OnClickListener listener) {
        String lower = spannable.toString().toLowerCase(Locale.ROOT);
        String key = name.toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return;
        }
        for (int start = lower.indexOf(key); start >= 0; start = lower.indexOf(key, start + key.length())) {
            spannable.setSpan(span(listener, LINK_COLOR), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** A link running the listener, drawn in color (0: the text's own colour). */
    private static ClickableSpan span(View.OnClickListener listener, int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (color != 0) {
                    ds.setColor(color);
                }
                ds.setUnderlineText(false);
            }
        };
    }
}
