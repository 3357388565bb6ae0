/*
 * Runs DES on a single block in ECB mode, without padding, through the JDK's Cipher, with the
 * DesKey's bytes as the secret key.
 */
package com.bradetec.xqimpl.util.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in ECB mode on one 8 byte block, through the JDK's cipher.
 **/
final class JavaDes {
    private final SecretKeySpec m_key;

    JavaDes(DesKey key) {
        m_key = new SecretKeySpec(key.getBytes(), "DES");
    }

    public void ecb_encrypt(byte[] clear, int clearOffset, byte[] crypt, int cryptOffset, boolean encrypting) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, m_key);
            // Exactly IDES.BLOCK_LENGTH bytes are read from clearOffset. With encrypting false the
            // same call decrypts.
            cipher.doFinal(clear, clearOffset, IDES.BLOCK_LENGTH, crypt, cryptOffset);
        } catch (GeneralSecurityException ex) {
            throw new EAssertFailure(ex);
        }
    }
}
