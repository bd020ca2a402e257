package com.zaldefen.view;

import com.brirolin.base.toolkit.StringUtils;

public class IPTextHelper {
    public static final int MAX_SEGMENT_LENGTH = 3;
    public static final int MAX_IP_VALUE = 255;

    public String tempIp;

    /**
     * Empty or non-numeric input gives "". Leading zeros are stripped down to one digit, and more
     * than three digits or a value above 255 clamps to 255. For example, "007" gives "7", "000"
     * gives "0", and "300" gives "255".
     */
    public static String getValidIP(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        while (value.length() > 1 && value.startsWith("0")) {
            value = value.substring(1);
        }
        if (value.length() > MAX_SEGMENT_LENGTH || Integer.parseInt(value) > MAX_IP_VALUE) {
            value = String.valueOf(MAX_IP_VALUE);
        }
        return value;
    }

    /**
     * Returns true when a segment is complete, meaning three characters or a dot was typed. Text
     * that starts with "." gives "". Shorter input drops a leading zero ("05" gives "5"). With a
     * dot, the text from the first dot on is cut ("12." gives "12"). Values above 255 clamp to 255.
     */
    public boolean isFocusInNextBtn(CharSequence str) {
        if (str.toString().trim().startsWith(".")) {
            tempIp = "";
            return false;
        }
        boolean isDot = str.toString().trim().contains(".");
        if ((str.length() < MAX_SEGMENT_LENGTH) && !isDot) {
            tempIp = str.toString().trim();
            if (tempIp.length() == 2 && tempIp.startsWith("0")) {
                tempIp = tempIp.substring(1, str.length());
            }
            return false;
        }
        if (isDot) {
            String trimmed = str.toString().trim();
            tempIp = trimmed.substring(0, trimmed.indexOf('.'));
        } else {
            tempIp = str.toString().trim();
        }
        if (Integer.parseInt(tempIp) > MAX_IP_VALUE) {
            tempIp = String.valueOf(MAX_IP_VALUE);
        }
        return true;
    }

    public String getTempIp() {
        return tempIp;
    }
}
