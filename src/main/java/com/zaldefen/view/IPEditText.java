/*
 * Combines four EditText fields into one IPv4 address entry. A TextWatcher on each field runs the
 * typed text through a shared IPTextHelper and stores the cleaned segment in ipFirst to ipFourth.
 * It then writes that segment back into the field without re-triggering itself, and moves focus to
 * the next field when a segment is complete. Backspace in an empty second, third or fourth field
 * moves focus back one field. Focus moves and change notifications happen only after
 * setFocusValid(true), while the stored segments update in every case.
 */
package com.zaldefen.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;

public class IPEditText extends LinearLayout {
    public final EditText etFirst, etSecond, etThird, etFourth;
    /**
     * Optional callback; when it is null, notification is simply skipped.
     */
    public IpEditTextWatcher watcher;
    /**
     * Cleaned segment values; each starts empty, so getIpText returns null until all four fields
     * hold text.
     */
    public String ipFirst = "";
    public String ipSecond = "";
    public String ipThird = "";
    public String ipFourth = "";
    /**
     * One helper is shared by all four watchers; its tempIp works as a result because each watcher
     * reads it straight after its own isFocusInNextBtn call.
     */
    public final IPTextHelper ipTextHelper = new IPTextHelper();
    /**
     * Off by default, so text set from code before it is enabled neither moves focus nor fires the
     * watcher.
     */
    public boolean focusValid = false;

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.ip_text_layout, this);
        etFirst = view.findViewById(R.id.Fist_Text);
        etSecond = view.findViewById(R.id.Second_Text);
        etThird = view.findViewById(R.id.Third_Text);
        etFourth = view.findViewById(R.id.Four_Text);
        setIPEditTextListener();
    }


    public String getIpText() {
        if (TextUtils.isEmpty(ipFirst)
                || TextUtils.isEmpty(ipSecond)
                || TextUtils.isEmpty(ipThird)
                || TextUtils.isEmpty(ipFourth)) {
            return null;
        }
        return ipFirst + "." + ipSecond + "." + ipThird + "." + ipFourth;
    }

    public void setIpText(String ipText) {
        if (TextUtils.isEmpty(ipText)
                || ipText == null) {
            return;
        }
        ipText = ipText.trim().replace(" ", "");
        String[] ipStrArray = ipText.split("\\.");
        if (ipStrArray.length == 4) {
            // getValidIP turns non-numeric parts into "", drops leading zeros and turns values
            // over 255 into "255", so "010" sets "10" and "300" sets "255"; each setText fires
            // that field's watcher, which stores the segment again.
            etFirst.setText(IPTextHelper.getValidIP(ipStrArray[0]));
            etSecond.setText(IPTextHelper.getValidIP(ipStrArray[1]));
            etThird.setText(IPTextHelper.getValidIP(ipStrArray[2]));
            etFourth.setText(IPTextHelper.getValidIP(ipStrArray[3]));
        }
    }

    public void setIPEditTextListener() {
        etFirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // isFocusInNextBtn both reports completion and sets tempIp, so it must run before
                // getTempIp. Example: "19" is stored and focus stays; a third digit making "192"
                // is stored and, with focusValid, moves focus on; "12." stores "12" and also moves
                // on.
                boolean isNext = ipTextHelper.isFocusInNextBtn(s);
                ipFirst = ipTextHelper.getTempIp();
                if (isNext) {  //onChanged事件OK之後，Focus到下一個按鈕
                    if (focusValid) {
                        etSecond.setFocusable(true);
                        etSecond.requestFocus();
                    }
                }
                notifyIpChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the cleaned segment back, so a typed dot disappears and "300" shows as
                // "255"; the watcher is detached during the write, so it does not run
                // onTextChanged again.
                setTextWithoutWatcher(etFirst, ipFirst, this);
            }
        });
        etSecond.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean isNext = ipTextHelper.isFocusInNextBtn(s);
                ipSecond = ipTextHelper.getTempIp();
                if (isNext) {
                    if (focusValid) {
                        etThird.setFocusable(true);
                        etThird.requestFocus();
                    }
                }
                notifyIpChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextWithoutWatcher(etSecond, ipSecond, this);
            }
        });
        // Added for the second field onward only, since the first field has no earlier field to
        // return to.
        setBackspaceListener(etSecond, etFirst);
        etThird.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean isNext = ipTextHelper.isFocusInNextBtn(s);
                ipThird = ipTextHelper.getTempIp();
                if (isNext) {  //onChanged事件OK之後，Focus到下一個按鈕
                    if (focusValid) {
                        etFourth.setFocusable(true);
                        etFourth.requestFocus();
                    }
                }
                notifyIpChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextWithoutWatcher(etThird, ipThird, this);
            }
        });
        setBackspaceListener(etThird, etSecond);
        etFourth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The completion flag is ignored because there is no next field; only the cleaned
                // segment is kept.
                ipTextHelper.isFocusInNextBtn(s);
                ipFourth = ipTextHelper.getTempIp();
                notifyIpChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextWithoutWatcher(etFourth, ipFourth, this);
            }
        });
        setBackspaceListener(etFourth, etThird);
    }


    /**
     * 处理保持EditText遍历到不可见的Text时，避免触发其改变效果
     */
    public final void setTextWithoutWatcher(@NonNull EditText editText, String text, TextWatcher textWatcher) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        // Puts the cursor after the rewritten text; text must not be null here.
        editText.setSelection(text.length());
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Notifies the watcher of an IP change, only while focus handling is enabled.
     */
    public final void notifyIpChanged() {
        if (focusValid)
            if (watcher != null) {
                watcher.change();
            }
    }

    public void setFocusValid(boolean focusValid) {
        this.focusValid = focusValid;
    }

    public void setIpEditTextWatcher(IpEditTextWatcher watcher) {
        this.watcher = watcher;
    }

    public final void setBackspaceListener(final EditText etHelpTextNow,
                                           final EditText etHelpTextPrev) {
        etHelpTextNow.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            // Moves back only when the field is already empty as the delete key arrives, and
            // returning false still lets the EditText handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String content = etHelpTextNow.getText().toString();
                TGLog.d("content = " + content);
                if (StringUtils.isEmpty(content)) {
                    if (focusValid) {
                        etHelpTextPrev.setFocusable(true);
                        etHelpTextPrev.requestFocus();
                    }
                }
            }
            return false;
        });
    }

    public interface IpEditTextWatcher {
        void change();
    }
}
