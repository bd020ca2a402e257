/*
 * A settings row that shows a labeled on/off switch next to a temperature or humidity reading,
 * with an enabled or disabled look. XML attributes set the label, the unit (Celsius or
 * Fahrenheit), whether the value is a temperature, and the initial switch state. degrees holds the
 * last numeric value and strTemperatureHumidity its formatted text. That text is kept while the
 * row is off so setSwitch(true) can show it again. While off, the value area shows a fixed off
 * string instead of the reading.
 */
package com.zaldefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.util.TemperatureHumidityUtil;

public class TemperatureHumidityView extends LinearLayout {
    public static final String DEFAULT_CENTIGRADE_TEXT = "10°C";
    public static final String DEFAULT_HUMIDITY_TEXT = "10%";
    public RelativeLayout rlTemperatureHumidity;
    public TextView tvTemperatureHumidity;
    public TextView tvContent;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch mSwitch;
    /**
     * Selects the temperature format string and the direction of conversion in setCentigrade.
     */
    public boolean mIsCentigrade = true;
    /**
     * Last state passed to setSwitch; setChecked changes only the widget, so this can differ from
     * isChecked().
     */
    public boolean mIsSwitch = true;
    public boolean isTemperature = true;
    /**
     * Last value passed to setTemperatureHumidity(int), in the current unit when isTemperature is
     * true.
     */
    public int degrees = 0;
    public String strTemperatureHumidity;

    public TemperatureHumidityView(Context context) {
        this(context, null);
    }

    public TemperatureHumidityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureHumidityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        View view = inflate(context, R.layout.temperature_humidity_layout, this);
        rlTemperatureHumidity = view.findViewById(R.id.rl_temperature_humidity);
        tvContent = view.findViewById(R.id.tv_content);
        tvTemperatureHumidity = view.findViewById(R.id.tv_temperature_humidity);
        mSwitch = view.findViewById(R.id.sw_settings_content);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TemperatureHumidityView);
        String content = array.getString(R.styleable.TemperatureHumidityView_itemContent);
        mIsCentigrade = array.getBoolean(R.styleable.TemperatureHumidityView_isCentigrade, true);
        isTemperature = array.getBoolean(R.styleable.TemperatureHumidityView_isTemperature, true);
        boolean isSwitch = array.getBoolean(R.styleable.TemperatureHumidityView_isSwitch, true);

        tvContent.setText(content);
        // setSwitch runs after the views are found so the background and colors match the initial
        // state; strTemperatureHumidity is still null here, so an enabled row keeps the layout's
        // own text.
        setSwitch(isSwitch);
        array.recycle();
    }

    public void setCentigrade(boolean centigrade) {
        // The equality check stops a repeated call from converting degrees twice. Only
        // temperatures are converted, and humidity is shown again unchanged. The (int) cast drops
        // any fraction of the converted value.
        if (mIsCentigrade != centigrade) {
            mIsCentigrade = centigrade;
            if (isTemperature) {
                if (centigrade) {
                    degrees = (int) TemperatureHumidityUtil.fahrenheitToCelsius(degrees);
                } else {
                    degrees = (int) TemperatureHumidityUtil.celsiusToFahrenheit(degrees);
                }
            }
            setTemperatureHumidity(degrees);
        }
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setContent(@StringRes int contentId) {
        String content = ResourcesUtil.getString(contentId);
        tvContent.setText(content);
    }

    public TextView getContent() {
        return tvContent;
    }

    public void setSwitch(boolean isChecked) {
        mIsSwitch = isChecked;
        // CompoundButton.setChecked notifies an attached OnCheckedChangeListener when the state
        // actually changes.
        mSwitch.setChecked(isChecked);
        if (mIsSwitch) {
            rlTemperatureHumidity.setBackgroundResource(R.drawable.item_temperature_humidity_bg);
            tvTemperatureHumidity.setTextColor(ResourcesUtil.getResources().getColor(R.color.colorDefaultThemeGreen));

            // With no cached reading, the previous text stays on screen, which may be the off
            // string.
            if (!StringUtils.isEmpty(strTemperatureHumidity)) {
                tvTemperatureHumidity.setText(strTemperatureHumidity);
            }
        } else {
            rlTemperatureHumidity.setBackgroundResource(R.drawable.item_temperature_humidity_disable_bg);
            tvTemperatureHumidity.setTextColor(ResourcesUtil.getResources().getColor(R.color.device_add_type_description_color));
            tvTemperatureHumidity.setText(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }
    }

    public int getDegrees() {
        return degrees;
    }

    public void setTemperatureHumidity(int i) {
        this.degrees = i;
        // Humidity is shown as the bare number with a percent sign, e.g. 45 gives "45%";
        // temperatures replace this with the Celsius or Fahrenheit format string.
        String value = i + "%";

        if (isTemperature) {
            value = String.format(ResourcesUtil.getString(R.string.txt_centigrade), i);
            if (!mIsCentigrade) {
                value = String.format(ResourcesUtil.getString(R.string.txt_fahrenheit_degree), i);
            }
        }

        // The formatted text is cached before the switch check so a later setSwitch(true) can show
        // it.
        this.strTemperatureHumidity = value;
        if (mIsSwitch) {
            tvTemperatureHumidity.setText(value);
        } else {
            tvTemperatureHumidity.setText(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }
    }

    public void setTemperatureHumidity(String temperatureHumidity) {
        // Unlike the int overload, this checks the switch widget rather than mIsSwitch, and when
        // off it leaves strTemperatureHumidity unchanged.
        if (!isChecked()) {
            tvTemperatureHumidity.setText(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        } else {
            strTemperatureHumidity = temperatureHumidity;
            // Null or empty input falls back to a default of 10 in the current unit: "10%" for
            // humidity, "10°C" for Celsius, and for Fahrenheit 10 converted from Celsius and
            // truncated to an int.
            if (StringUtils.isEmpty(strTemperatureHumidity)) {
                if (!isTemperature) {
                    strTemperatureHumidity = DEFAULT_HUMIDITY_TEXT;
                } else if (mIsCentigrade) {
                    strTemperatureHumidity = DEFAULT_CENTIGRADE_TEXT;
                } else {
                    strTemperatureHumidity = String.format(ResourcesUtil.getString(R.string.txt_fahrenheit_degree),
                            (int) TemperatureHumidityUtil.celsiusToFahrenheit(10));
                }
            }
            tvTemperatureHumidity.setText(strTemperatureHumidity);
        }
    }

    public String getStrTemperatureHumidity() {
        return strTemperatureHumidity;
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mSwitch.setChecked(isChecked);
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        mSwitch.setOnClickListener(onClickListener);
    }

    public void setRelativeLayoutClickListener(@Nullable OnClickListener onClickListener) {
        rlTemperatureHumidity.setOnClickListener(onClickListener);
    }

}
