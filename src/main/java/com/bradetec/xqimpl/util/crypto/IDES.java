package com.bradetec.xqimpl.util.crypto;

/**
 * This is an interface to DES encryption.
 **/
public interface IDES {
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;
    public static final int KEY_SIZE = 8;

    public static final int BLOCK_LENGTH = KEY_SIZE;
    public static final int KEY_LENGTH = KEY_SIZE;

    /**
     * Must call first before doing a doFinal.
     **/
    public abstract void init(final int decryptOrEncrypt, final byte[] mangledKey);

    public abstract void doFinal(final byte[] clear, final int clearOffset, final int clearSize, final byte[] crypt, final int cryptOffset);
}
