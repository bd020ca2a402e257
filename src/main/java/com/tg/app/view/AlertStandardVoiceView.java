/*
 * A custom layout that lets the user type a short phrase, pick one of two voices, and either hear
 * it spoken or save it through a TtsHelper. Construction inflates the layout, finds the child
 * views, builds the TTS engine and wires the listeners, in that order. The checkbox handlers keep
 * voiceType and both boxes in step. The text watcher drives the character counter and the enabled
 * state of the exposed button. playOrSave reads the trimmed text and voiceType at call time, and
 * the helper is destroyed when the view leaves the window.
 */
package com.tg.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TtsHelper;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;

public class AlertStandardVoiceView extends RelativeLayout {

    public static final String TAG = AlertStandardVoiceView.class.getSimpleName();

    // 男声
    public static final int MALE_VOICE = 0;

    // 女声
    public static final int FEMALE_VOICE = 1;

    /**
     * Used here only as the counter's denominator; for example, 4 typed characters show as 4/10.
     */
    public static final int MAX_TEXT_LENGTH = 10;
    public static final int DEFAULT_VOICE_FLAG = FEMALE_VOICE;
    public static final int SIZE = 14;
    public final TtsHelper ttsHelper = new TtsHelper();
    public String from;
    public CheckBox maleVoiceCheckBox;
    public CheckBox femaleVoiceCheckBox;
    public Button loginButton;
    public TextView inputNumberText;
    public EditText inputEditText;
    /**
     * Read by playOrSave to pick the voice name, and changed only by the two checkbox handlers.
     */
    public int voiceType = MALE_VOICE;

    public AlertStandardVoiceView(Context context) {
        super(context);
        initView(context);
    }

    public AlertStandardVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertStandardVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setInputTextNumber(int number) {
        String voiceNumberText = number + "/" + MAX_TEXT_LENGTH;
        inputNumberText.setText(voiceNumberText);
    }

    private void setListener(View view) {
        maleVoiceCheckBox.setOnClickListener(v -> selectMaleVoice(v));
        femaleVoiceCheckBox.setOnClickListener(v -> selectFemaleVoice(v));
        view.findViewById(R.id.image1).setOnClickListener(v -> onPlayClicked(v));
        bindTextWatcher();
    }

    /**
     * Both boxes are set explicitly so the pair acts as one choice, even when the click has just
     * unchecked the box that was clicked.
     */
    private void selectFemaleVoice(View view) {
        voiceType = FEMALE_VOICE;
        femaleVoiceCheckBox.setChecked(true);
        maleVoiceCheckBox.setChecked(false);
    }

    private void selectMaleVoice(View view) {
        voiceType = MALE_VOICE;
        maleVoiceCheckBox.setChecked(true);
        femaleVoiceCheckBox.setChecked(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ttsHelper.destroy();
    }

    /**
     * Only a save of non-blank text returns the helper's result. Blank text, or a play request,
     * returns true, and blank text is never sent to the helper. Example: input "  hi " is trimmed
     * to "hi" and, with voiceType MALE_VOICE, is passed with the first voice name.
     */
    public boolean playOrSave(Context context, boolean isSave) {
        String editText = inputEditText.getText().toString().trim();
        TGLog.d(TAG + "=" + editText);
        if (!StringUtils.isEmpty(editText)) {
            // This local shadows the int field; MALE_VOICE maps to the first name and any other
            // value maps to the second.
            String voiceType = MALE_VOICE == this.voiceType ? "xiaoyu" : "xiaoyan";
            if (isSave) {
                return ttsHelper.save(context, editText, voiceType);
            } else {
                ttsHelper.startPlay(context, editText, voiceType);
            }
        }
        return true;
    }

    /**
     * Forwarded so the helper holds the same value as this view.
     */
    public void setFrom(String from) {
        this.from = from;
        this.ttsHelper.setFrom(from);
    }

    public final void initView(Context context) {
        // Attaching to this layout makes the inflated children its own, so findViewById on the
        // returned view finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_custom_alert_sound_standard, this, true);
        inputEditText = view.findViewById(R.id.et_text);
        FontUtil.SetEditTextHintFontSize(inputEditText, SIZE, R.string.txt_input_warnning_voice);
        inputNumberText = view.findViewById(R.id.tv_input_number);
        setInputTextNumber(0);
        loginButton = view.findViewById(R.id.login);
        // Starts disabled to match the empty field; the text watcher enables it once text is
        // entered.
        ActivityHelper.setButtonEnable(loginButton, false);
        maleVoiceCheckBox = view.findViewById(R.id.check_box_male_voice);
        femaleVoiceCheckBox = view.findViewById(R.id.check_box_female_voice);
        ttsHelper.buildTts(context);
        // Must run after the findViewById calls above, because the listeners dereference the
        // checkboxes, the field and the counter.
        setListener(view);
    }

    private void onPlayClicked(View view) {
        playOrSave(view.getContext(), false);
    }

    public Button getButton() {
        return loginButton;
    }

    public final void bindTextWatcher() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    setInputTextNumber(0);
                    ActivityHelper.setButtonEnable(loginButton, false);
                } else {
                    String input = editable.toString();

                    if (TextUtils.isEmpty(input)) {
                        ActivityHelper.setButtonEnable(loginButton, false);
                    } else {
                        int firstFlag = input.length();
                        setInputTextNumber(firstFlag);
                        ActivityHelper.setButtonEnable(loginButton, firstFlag >= 1);
                    }
                }
            }
        });
    }
}
