/*
 * Checks StringCipher's output format against a reference built by hand. The text is
 * Base64-encoded, each byte of that is XORed with every key byte in turn, and the result is
 * Base64-encoded again. encrypt matches encryptWithKey with loginKey. Empty or null input, or an
 * empty key, gives an empty string.
 */
package com.telsario.boxrd.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    @Test
    public void encodesBase64ThenXorWithEveryKeyByteThenBase64() {
        String inner = Base64.getEncoder().encodeToString("reader42".getBytes(StandardCharsets.UTF_8));
        byte[] bytes = inner.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gets all key bytes in turn rather than one key byte picked by position, so
            // the whole key acts as the XOR of its bytes.
            for (byte k : "key".getBytes(StandardCharsets.UTF_8)) {
                bytes[i] ^= k;
            }
        }
        String expected = Base64.getEncoder().encodeToString(bytes);

        assertEquals(expected, StringCipher.encryptWithKey("reader42", "key"));
        assertEquals(StringCipher.encryptWithKey("reader42", StringCipher.loginKey), StringCipher.encrypt("reader42"));
    }

    @Test
    public void emptyInputOrKeyGivesEmpty() {
        assertEquals("", StringCipher.encryptWithKey("", "key"));
        assertEquals("", StringCipher.encryptWithKey("reader42", ""));
        assertEquals("", StringCipher.encryptWithKey(null, "key"));
    }
}
