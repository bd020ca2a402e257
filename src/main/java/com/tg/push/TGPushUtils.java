package com.tg.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tells push messages apart from ordinary launches.
 */
public class TGPushUtils {

    /**
     * A vivo notification opens the launcher with the message's fields as extras; the message
     * type is always among them.
     */
    public static boolean isIntentContainsVivoMessage(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        return extras != null && (extras.containsKey("message_type") || extras.containsKey("message_type_google"));
    }
}
