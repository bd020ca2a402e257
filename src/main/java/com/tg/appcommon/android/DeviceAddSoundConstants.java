/*
 * Builds the URLs of the audio prompts used while adding a device and queues them for download.
 * getSoundBaseUrl takes the language code of the configured locale, upper-cases it, may replace
 * it, and appends the result to a fixed HTTPS base. Each named accessor adds its own suffix to
 * that base. downloadAllAudio passes every accessor's URL to SoundPlayerManager.
 */
package com.tg.appcommon.android;

import android.content.Context;

import java.util.Locale;

public class DeviceAddSoundConstants {
    public static String getSoundBaseUrl(Context context){
        // Configuration.locale is the older, deprecated field that holds the primary locale of the
        // resources, so it reflects the device language the app is currently using.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        String lang = currentLocale.getLanguage().toUpperCase();
        //按设备语言选择音频目录
        if (lang.toLowerCase().contains("")) {
            lang = "";
        }
        // No slash follows the language segment here, so each accessor must add its own leading
        // slash, as Scan does with "/Scan.mp3".
        return "https://static01-cdn.sounds.example/sound-app/"+lang;
    }

    public static String Scan(Context context){
        //1.扫码音频
        return getSoundBaseUrl(context)+"/Scan.mp3";
    }
    public static String WifiChoose(Context context){
        //2.WiFi配网（选择wifi）音频
        return getSoundBaseUrl(context)+"";
    }
    public static String WifiConnect(Context context){
        return getSoundBaseUrl(context)+"";
    }
    public static String WifiList(Context context){
        return getSoundBaseUrl(context)+"";
    }
    public static String WifiPower(Context context){
        return getSoundBaseUrl(context)+"";
    }
    public static String WifiReset(Context context){
        //6.重置设备提示弹窗
        return getSoundBaseUrl(context)+"";
    }
    public static String WifiScan(Context context){
        return getSoundBaseUrl(context)+"";
    }

    /**
     * Runs all seven URLs through SoundPlayerManager.create(context).download with false, starting
     * with Scan and ending with WifiList.
     */
    public static void downloadAllAudio(Context context){
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.Scan(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiChoose(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiConnect(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiPower(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiReset(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiScan(context),false);
        SoundPlayerManager.create(context).download(DeviceAddSoundConstants.WifiList(context),false);
    }

}
