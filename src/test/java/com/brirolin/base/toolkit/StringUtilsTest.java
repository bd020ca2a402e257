/*
 * Checks StringUtils' conversions between device byte fields and strings in named encodings, and
 * its small text predicates and helpers.
 */
package com.brirolin.base.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void deviceTextFieldsAreCStringsInTheDeviceEncoding() {
        byte[] field = new byte[8];
        System.arraycopy("cam".getBytes(), 0, field, 0, 3);
        // The 8-byte field is zero after "cam", and those zero bytes don't appear in the resulting
        // string.
        assertEquals("cam", StringUtils.toString(field));
        byte[] gbk = StringUtils.toByte("门口", StringUtils.ENCODING_GBK);
        // GBK stores each of these two characters in two bytes, giving 4; UTF-8 would give 6.
        assertEquals(4, gbk.length);
        assertEquals("门口", StringUtils.toString(gbk, StringUtils.ENCODING_GBK));
        assertArrayEquals("门口".getBytes(java.nio.charset.StandardCharsets.UTF_8), StringUtils.toByte("门口", StringUtils.ENCODING_UTF8));
        // Non-ASCII characters fail the ASCII check, while plain letters pass.
        assertFalse(StringUtils.checkStringWithEncoding("门口", StringUtils.ENCODING_ASCII));
        assertTrue(StringUtils.checkStringWithEncoding("door", StringUtils.ENCODING_ASCII));
    }

    @Test
    public void textRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.equalsIgnoreCase("HSAB", "hsab"));
        assertFalse(StringUtils.equalsIgnoreCase(null, "a"));
        assertEquals("A,B", StringUtils.join(Arrays.asList("A", "B"), ","));
        // The int is read low byte first: 0xC0 is 192, 0xA8 is 168, 0x01 is 1 and 0x0A is 10.
        assertEquals("192.168.1.10", StringUtils.intToIp(0x0A01A8C0));
        assertTrue(StringUtils.isNumeric("0123"));
        assertFalse(StringUtils.isNumeric("12a"));
        assertTrue(StringUtils.isEnOrNum("abc123"));
        // Letters plus digits pass, but a string of letters alone is rejected.
        assertFalse(StringUtils.isEnOrNum("abcdef"));
        assertTrue(StringUtils.isUrl("https://example.com/a?b=1"));
        assertFalse(StringUtils.isUrl("example"));
        // A URL whose path ends in .apk still counts as a download link when a query string
        // follows.
        assertTrue(StringUtils.isDownloadUrl("https://example.com/app.apk?x=1"));
        // The escape after the space is a surrogate pair forming one supplementary character,
        // which must be detected.
        assertTrue(StringUtils.containsEmoji("hi \uD83D\uDE00"));
        assertEquals(5, StringUtils.getRandomStr(5).length());
    }
}
