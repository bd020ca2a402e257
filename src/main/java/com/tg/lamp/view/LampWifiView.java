/*
 * A lamp control panel with three switches (light on/off, delayed close, AI) and a brightness seek
 * bar. Each switch tap is reported to the LampViewClickListener only when that listener says it is
 * connected. Otherwise the switch's checked state is inverted instead. With no listener set,
 * nothing is reported or inverted. The listener can pass the clicked view's id to the is*View and
 * isCheck helpers to learn which switch fired and its state. The light switch label always
 * reflects the current brightness or the closed text through setLightText.
 */
package com.tg.lamp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemSwitchView;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.listener.LampViewClickListener;
import com.tg.lamp.R;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

import java.math.BigDecimal;

public class LampWifiView extends LinearLayout {

    public SettingItemSwitchView lightStateSwitch,delayCloseSwitch,aiSwitch;
    public RangeSeekBar seekBar;
    public RelativeLayout seekBarLayout;
    public LampViewClickListener clickListener;

    public LampWifiView(Context context) {
        super(context);
        initView(context);
    }

    public LampWifiView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampWifiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lamp_wifi_light, this, true);
        lightStateSwitch = view.findViewById(R.id.lamp_wifi_light_state);
        seekBar = view.findViewById(R.id.sb_single);
        delayCloseSwitch = view.findViewById(R.id.lamp_wifi_light_delay_close);
        aiSwitch = view.findViewById(R.id.lamp_wifi_light_ai);
        seekBarLayout = view.findViewById(R.id.rl_sb_single_bkg);

        lightStateSwitch.setSwitchOnClickListener(this::onLightStateClick);
        delayCloseSwitch.setSwitchOnClickListener(this::onDelayCloseClick);
        aiSwitch.setSwitchOnClickListener(this::onAiSwitchClick);
    }

        private void onLightStateClick(View view){
        if(clickListener != null) {
            if (clickListener.isConnected()) {
                clickListener.onClick(lightStateSwitch);
                // After reporting, the brightness bar appears only while the light is on, and the
                // label is rebuilt to match.
                seekBarLayout.setVisibility(lightStateSwitch.isChecked() ? VISIBLE : GONE);
                setLightText();
            }else {
                // Disconnected: the checked state is inverted and nothing is reported.
                lightStateSwitch.setChecked(!lightStateSwitch.isChecked());
            }
        }


    }

    private void onDelayCloseClick(View view){
        if(clickListener !=null){
            if(clickListener.isConnected()) {
                clickListener.onClick(delayCloseSwitch);
            }else {
                delayCloseSwitch.setChecked(!delayCloseSwitch.isChecked());
            }
        }

    }

    private void onAiSwitchClick(View view){
        if(clickListener !=null){
            if(clickListener.isConnected()) {
                clickListener.onClick(aiSwitch);
            }else {
                aiSwitch.setChecked(!aiSwitch.isChecked());
            }
        }
    }


    public int getProgress() {
        BigDecimal bigDecimal = new BigDecimal(seekBar.getLeftSeekBar().getProgress());
        // Progress is rounded half-up to one decimal, then intValue drops the decimal. Example:
        // 42.96 becomes 43.0 and returns 43, while 42.5 stays 42.5 and returns 42.
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
    }
    public boolean iisDelayCloseViewCheck(){
        return delayCloseSwitch.isChecked();
    }

    public boolean isAiAutoCloseView(int id){
        return id == aiSwitch.getId();
    }
    public boolean isAiAutoCloseViewCheck(){
        return aiSwitch.isChecked();
    }

    /**
     * Matches the id against the three switches in turn. An id that belongs to none of them
     * returns false.
     */
    public boolean isCheck(int id){
        if(id == lightStateSwitch.getId()){
            return lightStateSwitch.isChecked();
        }
        if(id == delayCloseSwitch.getId()){
            return delayCloseSwitch.isChecked();
        }

        if(id == aiSwitch.getId()){
            return aiSwitch.isChecked();
        }
        return false;
    }

    public boolean isDelayCloseView(int id){
        return id == delayCloseSwitch.getId();
    }

    public boolean isLightStateView(int id){
        return id == lightStateSwitch.getId();
    }

    public boolean isLightStateViewCheck(){
        return lightStateSwitch.isChecked();
    }
    /**
     * set light switch text with current progress
     */
    public void setLightText(){
        String lightText = ResourcesUtil.getString(R.string.txt_light);
        // Example: with the light on at 60 the label reads "<light text>(60%)". With the light off
        // it reads "<light text>(<close text>)".
        String switchText = lightText+"(";
        if(lightStateSwitch.isChecked()) {
            switchText = switchText +getProgress();
            switchText = switchText +"%";
        }else {
            switchText = switchText+ResourcesUtil.getString(R.string.text_mode_close);
        }
        switchText +=")";
        lightStateSwitch.setText(switchText);
    }


    public void setOnClickListener(LampViewClickListener listener){
        clickListener = listener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener){
        seekBar.setOnRangeChangedListener(listener);
    }
    public void setProgress(int progress){
        // The label is refreshed so the percentage follows the new value.
        seekBar.setProgress(progress);
        setLightText();
    }

    /**
     * Sets every switch and the bar directly, without going through the click handlers, so nothing
     * is reported to the listener. The brightness bar is shown only when isLight is true.
     */
    public void updateUI( boolean isLight,boolean isAi,boolean isDelayClose,int progress,boolean isHideAi){
        lightStateSwitch.setChecked(isLight);
        delayCloseSwitch.setChecked(isDelayClose);
        aiSwitch.setChecked(isAi);
        seekBar.setProgress(progress);
        seekBarLayout.setVisibility(isLight ? VISIBLE : GONE);
        //isHideAi 为 true 时隐藏AI开关
        aiSwitch.setVisibility(isHideAi?GONE:VISIBLE);
        setLightText();
    }
}
