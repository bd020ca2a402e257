/*
 * Limits EditText input by display width, not by char count, for use as an InputFilter. filter
 * works out how much width is left in the field and passes, trims or rejects the new text.
 * calcLength and truncate both sum charWidth, which counts a char as 2 when its default-charset
 * encoding is longer than two bytes and as 1 otherwise.
 */
package com.tg.app.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class LengthFilter implements InputFilter {

    public final int maxLength;

    public LengthFilter(int maxLength){
        this.maxLength = maxLength;
    }

    @NonNull
    @Override
    public CharSequence filter(@NonNull CharSequence source, int start, int end, @NonNull Spanned dest, int dstart, int dend) {
        // Deletions arrive with an empty source; returning "" lets them through unchanged.
        if(TextUtils.isEmpty(source)){
            return "";
        }
        // Width still free. The whole of dest is measured, excluding any range being replaced.
        // Returning "" rejects the insertion.
        int dKeep = maxLength - (calcLength(dest.toString()) - calcLength(dest.subSequence(dstart, dend).toString()));
        if(dKeep <= 0){
            return "";
        }else if(calcLength(source.toString()) <= dKeep){
            return source;
        }else{
            return truncate(source.toString(),dKeep);
        }
    }

    public final int calcLength(String source) {
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        int sourceLength = 0;
        char[] chars = source.toCharArray();
        for (char aChar : chars) {
            sourceLength += charWidth(aChar);
        }
        return sourceLength;
    }

    /**
     * Keeps the longest prefix whose summed width fits; it stops at the first char that overflows,
     * even if a narrower char follows.
     */
    public final String truncate(String source, int maxLength) {
        int temp = 0;
        char[] chars = source.toCharArray();
        String subSource = "";
        for (char aChar : chars) {
            if (temp + charWidth(aChar) <= maxLength) {
                temp += charWidth(aChar);
                subSource += aChar;
            } else {
                break;
            }
        }
        return subSource;
    }

    public final int charWidth(char ch) {
        String str = String.valueOf(ch);
        // With UTF-8, ASCII encodes to one byte and CJK to three, so they count as 1 and 2.
        return str.getBytes().length > 2 ? 2 : 1;
    }
}
