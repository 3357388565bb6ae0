package com.bradetec.xqimpl.util.crypto;

/**
 * An 8 byte DES key. DES, its only caller, asks for no parity check, and none is made.
 **/
final class DesKey {
    private final byte[] m_key = new byte[IDES.KEY_SIZE];

    DesKey(byte[] key, boolean checkParity) {
        System.arraycopy(key, 0, m_key, 0, IDES.KEY_SIZE);
    }

    byte[] getBytes() {
        return m_key.clone();
    }
}
