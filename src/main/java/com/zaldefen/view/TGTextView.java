/*
 * A text view that picks one of three shared display typefaces from an integer style and applies
 * it whenever the style changes. The style comes from the text_typeface XML attribute or is set in
 * code. Style 1 gives bold, 2 gives light, and any other value, including the default 0, gives the
 * normal face.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.module.commonui.R;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;

public class TGTextView extends AppCompatTextView {

    public static final String TAG = "TGTextView";

    /**
     * Style code read by updateTypeface; any value other than 1 or 2 falls back to the normal
     * face.
     */
    public int typefaceStyle = 0;

    public TGTextView(Context context) {
        super(context);
        initTypeface();
    }

    public TGTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initTypeface so the XML style is in place when the first face
        // is applied; the one-argument constructor skips this and keeps style 0.
        readAttributes(context, attrs);
        initTypeface();
    }

    public void setTypeface(int typeface) {
        this.typefaceStyle = typeface;
        updateTypeface();
    }

    public final void initTypeface() {
        updateTypeface();
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TGTextView);
        typefaceStyle = a.getInt(R.styleable.TGTextView_text_typeface, 0);
        a.recycle();
    }

    public final void updateTypeface() {
        Typeface typeface = null;
        try {
            switch (typefaceStyle) {
                case 1:
                    typeface = FontUtil.getDisplayBold();
                    break;
                case 2:
                    typeface = FontUtil.getDisplayLight();
                    break;
                default:
                    typeface = FontUtil.getDisplayNormal();
                    break;
            }
        } catch (Exception e) {
            TGLog.d(TAG, "setTypeface error: " + e.getMessage());
        }
        // If the lookup threw, typeface is still null and the view keeps whatever face it had.
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }
}
