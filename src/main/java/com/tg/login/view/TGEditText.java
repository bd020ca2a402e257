/*
 * Builds a horizontal row in code: a single-line EditText takes the free width, followed by an
 * icon, a check box and a code label. setImageVisibility, setCheckBoxClickListener and
 * setSendCodeClickListener bring those into view. Most setters pass straight to the inner
 * EditText, so callers can treat the row as one text field. getEditText, getCheckBox and
 * getCodeText reach the inner views for anything not passed through.
 */
package com.tg.login.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tg.login.R;

/**
 * A text field of the sign-in screens, with a state icon, a show-password box and a
 * "send code" label beside it; it takes the layout's android:inputType. The icon, the box and the label stay hidden until code shows them.
 */
public class TGEditText extends LinearLayout {
    private final EditText editText;
    private final ImageView imageView;
    private final CheckBox checkBox;
    private final TextView codeText;

    public TGEditText(Context context) {
        this(context, null);
    }

    public TGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // The attribute is read from the android namespace directly. When the layout gives none,
        // the field keeps its current input type.
        if (attrs != null) { // a password field's android:inputType hides what is typed
            editText.setInputType(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", editText.getInputType()));
        }
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        codeText = new TextView(context);
        // The fixed id lets a page find the label with findViewById on the row.
        codeText.setId(R.id.tv_get_code);
        codeText.setVisibility(GONE);
        // Width 0 with weight 1 gives the field all the width left over once the icon, box and
        // label take their own size.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(codeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /** The number password variation (0x10) is given with its class: alone, Android takes it as plain text. */
    public void setInputType(int type) {
        // For example, 0x10 is sent as 0x12 (TYPE_CLASS_NUMBER 0x2 | 0x10). Every other type
        // passes unchanged.
        editText.setInputType(type == InputType.TYPE_NUMBER_VARIATION_PASSWORD ? InputType.TYPE_CLASS_NUMBER | type : type);
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Focus changes are reported by the inner field rather than the row, so the listener receives
     * the EditText as its view.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both the row and the inner field are set, so isEnabled on the row and the field's own
        // state agree.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /** Passwords: letters and digits only, at most 16 of them. */
    public void setLetterOrDigitFilterSymbolsLength() {
        setLetterOrDigitFilterSymbolsLength(16);
    }

    public void setLetterOrDigitFilterSymbolsLength(int maxLength) {
        // Keeps only the letters and digits of the typed or pasted text. Returning null accepts
        // the text unchanged, which leaves its spans alone. Example: pasting "ab-1!" inserts
        // "ab1".
        InputFilter letterOrDigit = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        // Replaces any filters set earlier. The letter filter runs first, so the length cap counts
        // only the characters it kept.
        editText.setFilters(new InputFilter[]{letterOrDigit, new InputFilter.LengthFilter(maxLength)});
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBoxClickListener(View.OnClickListener listener) {
        checkBox.setVisibility(VISIBLE);
        // The box starts with the password hidden; its pages swap the background on each tap.
        checkBox.setButtonDrawable(null);
        checkBox.setMinHeight(0);
        checkBox.setMinimumHeight(0);
        checkBox.setBackgroundResource(R.drawable.ic_brirolin_global_icon_password_invisible);
        checkBox.setOnClickListener(listener);
    }

    public TextView getCodeText() {
        return codeText;
    }

    public void setCodeTextTypeface(Typeface typeface) {
        codeText.setTypeface(typeface);
    }

    public void setSendCodeClickListener(View.OnClickListener listener) {
        // Showing the label is tied to setting its listener, so a field without a send-code action
        // never shows it.
        codeText.setVisibility(VISIBLE);
        codeText.setOnClickListener(listener);
    }

    /** Lays the label out again after its text changed width. */
    public void refreshSendCodeViewLocation() {
        codeText.requestLayout();
    }
}
