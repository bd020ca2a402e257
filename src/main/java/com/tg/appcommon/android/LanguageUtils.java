/*
 * Answers language questions from the app's language string resource, and switches the app locale
 * by rewriting the resources configuration. The is* checks compare that resource string, not the
 * system locale. They therefore follow whichever localized resource set is active, and
 * setAppLocale or setLocaleLegacy change that set in place.
 */
package com.tg.appcommon.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.module.appcommon.R;

import java.util.Locale;

public class LanguageUtils {

    public static final String LANGUAGE_EN = "en";

    public static String getCountry(Context context) {
        // Reads the region of the primary configuration locale, e.g. "CN" for zh_CN;
        // Locale.getCountry gives an empty string when the locale has no region.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isChinese(Context context) {
        String language = getLanguage(context);
        // This is a prefix test, so "zh-cn" and "zh-tw" match while a bare "zh" does not.
        return language.startsWith("zh-");
    }

    public static boolean isSimChinese(Context context) {
        return ZH_CN.equals(getLanguage(context));
    }

    public final static String ENGLISH = "en-us";

    public static boolean isEnglish(Context context) {
        return TextUtils.equals(getLanguage(context), ENGLISH);
    }

    public static boolean isEspana(Context context) {
        // The prefix has no hyphen, so "es", "es-mx" and any other tag starting with those two
        // letters match.
        return getLanguage(context).startsWith("es");

    }

    public final static String ZH_CN = "zh-cn";

    public static boolean isZh(Context context) {
        return TextUtils.equals(getLanguage(context), ZH_CN);
    }

    public static void initAppLanguage(Context context, String language) {
        Log.d("pigdreams", "配置语言..." + "默认locale=" +  Locale.getDefault());
        setAppLocale(context, language);
        getTraditionalChineseLocale();
    }

    public static Locale getTraditionalChineseLocale() {
        Locale locale = Locale.getDefault();
        Log.d("pigdreams", "配置语言..." + "language=" + locale.getLanguage());
        return Locale.TRADITIONAL_CHINESE;
    }

    /**
     * 通过 LocaleList 设置应用语言
     *
     * @param context
     * @param language
     */
    @TargetApi(24)
    public static void setAppLocale(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = new Locale(language);
        Configuration config = resources.getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        // This also replaces the process-wide default LocaleList, so Locale.getDefault() reflects
        // the new language, not only these resources.
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        context.createConfigurationContext(config);
        // Writes the change into the existing Resources in place, so strings loaded after this
        // call come from the new locale's resources.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 通过 Configuration.setLocale 设置应用语言
     *
     * @param context
     * @param language
     */
    public static void setLocaleLegacy(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getLanguage(Context context) {
        return ResourcesUtil.getString(R.string.language);
    }

}
