/*
 * Round-trips a string through DESDecrypt under one key, and checks that decrypting with another
 * key doesn't return the plaintext and that text not produced by encrypt is refused with an
 * exception.
 */
package com.brirolin.base.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESDecryptTest {

    @Test
    public void decryptsWhatItEncryptedOnlyWithTheSameKey() throws Exception {
        DESDecrypt des = new DESDecrypt();
        des.setDesKey("test-key-1");
        String secret = des.encrypt("p@ssw0rd");
        assertNotEquals("p@ssw0rd", secret);
        assertEquals("p@ssw0rd", des.decrypt(secret));
        DESDecrypt other = new DESDecrypt();
        other.setDesKey("other-key");
        try {
            // Under the other key, either an exception or a different string passes this check.
            assertNotEquals("p@ssw0rd", other.decrypt(secret));
        } catch (Exception expected) {
            // a wrong key usually breaks the padding
        }
    }

    @Test
    public void garbageIsRefused() {
        DESDecrypt des = new DESDecrypt();
        des.setDesKey("test-key-1");
        try {
            // fail() throws an AssertionError, which catch (Exception) doesn't catch, so the test
            // fails only if decrypt returns normally.
            des.decrypt("bm90IGNpcGhlcg==");
            fail();
        } catch (Exception expected) {
        }
    }
}
