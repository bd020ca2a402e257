package com.tg.appcommon.android;

import android.content.Context;

public class CountryUtils {

    /**
     * The country of the context's locale (ISO 3166 code, e.g. "CN").
     */
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
