package com.tg.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.login.R;
import com.tg.login.activity.CountryRegionActivity;

/**
 * Shows the country or region the account belongs to; a tap opens the list to pick another.
 */
public class TGSelectLocationView extends LinearLayout {
    public static final String PRE_COUNTRY_REGION = "pre_country_region_code";

    private final TextView labelView;
    private final TextView countryView;

    public TGSelectLocationView(Context context) {
        this(context, null);
    }

    public TGSelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        labelView.setText(R.string.country_region_title2);
        countryView = new TextView(context);
        countryView.setGravity(Gravity.END);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(countryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the chosen region and lets a tap change it. */
    public void init(Activity activity) {
        countryView.setText(getCountry());
        setOnClickListener(v -> activity.startActivity(new Intent(activity, CountryRegionActivity.class)));
    }

    /** The chosen region's name; the first of the list when none was chosen. */
    public String getCountry() {
        String country = PreferenceUtil.getString(getContext(), PRE_COUNTRY_REGION);
        if (StringUtils.isEmpty(country)) {
            String[] regions = getResources().getStringArray(R.array.country_regionEx);
            country = regions.length > 0 ? regions[0] : "";
        }
        return country;
    }
}
