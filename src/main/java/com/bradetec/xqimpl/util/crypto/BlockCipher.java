package com.bradetec.xqimpl.util.crypto;

/**
 * Base of the block ciphers: encrypt and decrypt run the cipher on one block.
 **/
public abstract class BlockCipher {

    protected abstract void blockEncrypt(byte[] clear, int clearOffset, byte[] crypt, int cryptOffset);

    protected abstract void blockDecrypt(byte[] crypt, int cryptOffset, byte[] clear, int clearOffset);

    public abstract int blockLength();

    public abstract int keyLength();

    public void encrypt(byte[] clear, byte[] crypt) {
        blockEncrypt(clear, 0, crypt, 0);
    }

    public void decrypt(byte[] crypt, byte[] clear) {
        blockDecrypt(crypt, 0, clear, 0);
    }
}
