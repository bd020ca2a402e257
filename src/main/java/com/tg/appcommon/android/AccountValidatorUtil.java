package com.tg.appcommon.android;

import java.util.regex.Pattern;

/**
 * Whether a sign-in account is an e-mail address or a mobile number.
 */
public class AccountValidatorUtil {

    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Digits only, optionally with a leading '+', 5 to 15 digits. */
    public static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{5,15}$");

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    public static boolean isMobile(String account) {
        return account != null && MOBILE.matcher(account).matches();
    }
}
