/*
 * Round-trips a short comma-separated value through AesCipher.encrypt and decrypt under one key,
 * and checks that decrypting under a different key throws IllegalArgumentException instead of
 * returning text.
 */
package com.garratra.hearing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calibration values the noise and volume tests read from the server are AES text: it must come back whole. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void decryptsWhatWasEncryptedAndNothingUnderAnotherKey() {
        String cipherText = AesCipher.encrypt("58.3,60.1", "YOUR_DECRYPTION_KEY");
        assertNotEquals("", cipherText);
        assertEquals("58.3,60.1", AesCipher.decrypt(cipherText, "YOUR_DECRYPTION_KEY"));
        assertThrows(IllegalArgumentException.class, () -> AesCipher.decrypt(cipherText, "another key"));
    }
}
