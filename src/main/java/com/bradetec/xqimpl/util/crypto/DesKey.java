package com.bradetec.xqimpl.util.crypto;

/**
 * An 8 byte DES key.
 **/
final class DesKey {
    private final byte[] m_key = new byte[IDES.KEY_SIZE];

    DesKey(byte[] key, boolean checkParity) {
        System.arraycopy(key, 0, m_key, 0, IDES.KEY_SIZE);
        for (int i = 0; checkParity && i < IDES.KEY_SIZE; i++) {
            if (Integer.bitCount(m_key[i] & 0xff) % 2 == 0) {
                throw new CryptoError("DES key byte " + i + " does not have odd parity");
            }
        }
    }

    byte[] getBytes() {
        return (byte[]) m_key.clone();
    }
}
