/*
 * Wraps the system ClipboardManager to copy plain text, read the first clip item back as a string,
 * and clear the clip. Each call looks the service up again, and when it is missing each call does
 * nothing or returns "".
 */
package com.brirolin.base.toolkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The label "text" is only the clip's description, and readers get the string itself.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The clipboard's first text, or "" when it holds none.
     */
    public static String paste(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text, so a clip that is not text still
        // yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clear(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.clearPrimaryClip();
        }
    }
}
