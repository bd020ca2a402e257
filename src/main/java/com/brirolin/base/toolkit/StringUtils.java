/*
 * Small static helpers for text: null-tolerant comparing and joining, string resources, conversion
 * of zero-terminated byte fields to and from the device's numbered encodings, and checks for URLs,
 * digits, Chinese characters and emoji. The encoding methods share charsetOf to map the ENCODING_
 * codes to a Charset, and cStringLength to cut a field at its first zero byte. IP strings,
 * firmware versions and bit rates are formatted here too.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /** Device text encodings (OSD): 0 ASCII, 1 UTF-8, 2 GB2312, 3 GBK. */
    public static final int ENCODING_ASCII = 0;
    public static final int ENCODING_UTF8 = 1;
    public static final int ENCODING_GB2312 = 2;
    public static final int ENCODING_GBK = 3;

    /**
     * Alphabet for getRandomStr: 26 lowercase letters and 10 digits, each equally likely.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Needs an http or https scheme, then a host character that is not whitespace, '/', '$', '.',
     * '?' or '#', then at least one more character, with no whitespace anywhere after the scheme;
     * case is ignored.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final String[] DOWNLOAD_SUFFIXES = {".apk", ".zip", ".rar", ".7z", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".bin"};

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; one null is equal to nothing.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String getString(int resId) {
        return GlobalApplicationContext.application().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return GlobalApplicationContext.application().getString(resId, args);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Null items give ""; each element goes through StringBuilder.append, so a null element shows
     * as "null". Example: [1, 2, 3] with "," gives "1,2,3", with no trailing separator.
     */
    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(java.util.Arrays.asList(items), separator);
    }

    public static String joinInteger(Collection<Integer> items, String separator) {
        return join(items, separator);
    }

    /**
     * A C string from a fixed-size field: the bytes up to the first 0, as UTF-8.
     */
    public static String toString(byte[] data) {
        if (data == null) {
            return "";
        }
        // The zero byte and everything after it are dropped; a field with no zero is decoded
        // whole.
        return new String(data, 0, cStringLength(data), StandardCharsets.UTF_8);
    }

    /**
     * A C string from a fixed-size field in the device's text encoding.
     */
    public static String toString(byte[] data, int encoding) {
        if (data == null) {
            return "";
        }
        return new String(data, 0, cStringLength(data), charsetOf(encoding));
    }

    public static byte[] toByte(String text, int encoding) {
        if (text == null) {
            return new byte[0];
        }
        return text.getBytes(charsetOf(encoding));
    }

    /**
     * Whether every character of text can be written in the device's text encoding.
     */
    public static boolean checkStringWithEncoding(String text, int encoding) {
        if (text == null) {
            return true;
        }
        return charsetOf(encoding).newEncoder().canEncode(text);
    }

    /**
     * The name of the first encoding (UTF-8, GBK) that decodes the bytes without error.
     */
    public static String GuessEncoding(byte[] data) {
        if (data == null) {
            return "";
        }
        // Only the bytes before the first zero are tested.
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, cStringLength(data));
        // Tried in this order; pure ASCII bytes are also valid UTF-8 and GBK, so the earliest name
        // that fits wins, and bytes that none of them accept give "".
        for (String name : new String[]{"US-ASCII", "UTF-8", "GBK"}) {
            CharsetDecoder decoder = Charset.forName(name).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT);
            try {
                // duplicate() gives each decoder its own position over the same bytes, so a failed
                // attempt does not use them up for the next one.
                decoder.decode(buffer.duplicate());
                return name;
            } catch (CharacterCodingException ignored) {
            }
        }
        return "";
    }

    /**
     * Codes other than 0, 2 and 3, including ENCODING_UTF8, map to UTF-8.
     */
    public static Charset charsetOf(int encoding) {
        switch (encoding) {
            case ENCODING_ASCII:
                return StandardCharsets.US_ASCII;
            case ENCODING_GB2312:
                return Charset.forName("GB2312");
            case ENCODING_GBK:
                return Charset.forName("GBK");
            default:
                return StandardCharsets.UTF_8;
        }
    }

    /**
     * Length up to the first zero byte, or the whole array when it has none; e.g. {65, 66, 0, 67}
     * gives 2.
     */
    private static int cStringLength(byte[] data) {
        int length = 0;
        while (length < data.length && data[length] != 0) {
            length++;
        }
        return length;
    }

    public static String getRandomStr(int length) {
        // Length 0 gives ""; a negative length makes the StringBuilder constructor throw.
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    public static boolean isUrl(String text) {
        return !isEmpty(text) && URL_PATTERN.matcher(text.trim()).matches();
    }

    /**
     * Whether the url names a file to download (by its path's suffix) rather than a page.
     */
    public static boolean isDownloadUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String suffix : DOWNLOAD_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, while signs and points fail, so
            // "-1" and "1.5" are false.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the text holds both letters and digits.
     */
    public static boolean isEnOrNum(String text) {
        // Other characters may appear too: "a1!" is true, while "abc" and "123" are false.
        return !isEmpty(text) && text.matches(".*[A-Za-z].*") && text.matches(".*[0-9].*");
    }

    public static boolean isContainChinese(String text) {
        return !isEmpty(text) && CHINESE_PATTERN.matcher(text).find();
    }

    public static boolean containsEmoji(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // Steps by code point, not by char, so a surrogate pair is tested once as one
        // supplementary character.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F;
    }

    /**
     * The IPv4 address that Android's WifiInfo/DhcpInfo give as a little-endian int.
     */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * The device's firmware version as shown to the user: the part after the last '_' or '-'
     * of a build string, or the whole text when it has none.
     */
    public static String getDeviceVersion(String version) {
        if (isEmpty(version)) {
            return "";
        }
        // The later of the two separators wins: "AB-1_V2.3" gives "V2.3".
        int index = Math.max(version.lastIndexOf('_'), version.lastIndexOf('-'));
        // A separator at the very end is ignored, so "V2.3_" is returned unchanged.
        return index >= 0 && index < version.length() - 1 ? version.substring(index + 1) : version;
    }

    /**
     * A bit rate in kbit/s as "x KB/s" (or "x.y MB/s" from 1024 KB/s on).
     */
    public static String getBitrateString(float kbps) {
        // Bits to bytes: 4000 kbit/s is 500 KB/s; 9000 kbit/s is 1125 KB/s and prints "1.1 MB/s".
        float kBytes = kbps / 8f;
        if (kBytes >= 1024f) {
            // Locale.US keeps the decimal point a '.' whatever the device language.
            return String.format(Locale.US, "%.1f MB/s", kBytes / 1024f);
        }
        // Truncated toward zero, so 12 kbit/s (1.5 KB/s) prints "1 KB/s".
        return String.format(Locale.US, "%d KB/s", (int) kBytes);
    }
}
