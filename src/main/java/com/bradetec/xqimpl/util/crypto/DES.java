package com.bradetec.xqimpl.util.crypto;

/**
 *
 * This is a pure Java DES implementation.
 *
 * A block size of 8 and a key size of 8 is assumed.
 *
 **/
public final class DES extends BlockCipher implements IDES {
    private static boolean DEBUG = false;

    private static final String CIPHER_NAME = "DES";

    private byte[] ks = null;

    private DesKey javaDesKey;

    private JavaDes javaDesOb;

    private boolean m_decrypting;



    public void init(int decryptOrEncrypt, byte[] key)
    {
        if (decryptOrEncrypt == IDES.DECRYPT) {
            m_decrypting = true;
        } else if (decryptOrEncrypt == IDES.ENCRYPT) {
            m_decrypting = false;
        } else {
            throw new EAssertFailure("Invalid operation: " + decryptOrEncrypt);
        }

        if (key.length < 8) {
            throw new EAssertFailure("key.length = " + key.length);
        }
        javaDesKey = new DesKey(key, false);
        javaDesOb = new JavaDes(javaDesKey);

    }

    protected void blockEncrypt(byte[] clear, int clearOffset, byte[] crypt, int cryptOffset) {
        javaDesOb.ecb_encrypt(clear, clearOffset, crypt, cryptOffset, true);
    }

    protected void blockDecrypt(byte[] crypt, int cryptOffset, byte[] clear, int clearOffset) {
        javaDesOb.ecb_encrypt(crypt,cryptOffset, clear, clearOffset, false);
    }

    public int blockLength() {
        return KEY_SIZE;
    }

    public int keyLength() {
        return KEY_SIZE;
    }

    /**
     * Computes the amount of padding we need to pass to the cipher before
     * it is a multiple of the block size depending on the input length
     */
    public static int computePad(int inputLength) {
        int padLength = 0;
        int modulus = inputLength % IDES.BLOCK_LENGTH;

        if (modulus > 0) {
            padLength = IDES.BLOCK_LENGTH - modulus;
        }
        return padLength;
    }

    /**
     * Implementation assumes all input is a multiple of block size.
     * @see  IDES#doFinal
     */
    public void doFinal(byte[] clear, int clearOffset, int clearSize, byte[] crypt, int cryptOffset) {
        if (crypt.length - cryptOffset < clearSize) {
            String msg = "output.length = " + crypt.length + ", ";
            msg += "outputOffset = " + cryptOffset + ", ";
            msg += "inputLength = " + clearSize;
            throw new EAssertFailure(msg);
        }
        if (clear.length - clearOffset < clearSize) {
            String msg = "input.length = " + clear.length + ", ";
            msg += "inputOffset = " + clearOffset + ", ";
            msg += "inputLength = " + clearSize;
            throw new EAssertFailure(msg);
        }

        int numBlocks = clearSize / BLOCK_LENGTH;
        int remBytes = clearSize % BLOCK_LENGTH;

        // Input should only be multiple of block_length
        if (remBytes > 0) {
            throw new EAssertFailure("remBytes = " + remBytes);
        }

        try {
            for (int i = 0; i < numBlocks; i++) {
                if (m_decrypting) {
                    blockDecrypt(clear, clearOffset + i * BLOCK_LENGTH, crypt, cryptOffset + i * BLOCK_LENGTH);
                } else {
                    blockEncrypt(clear, clearOffset + i * BLOCK_LENGTH, crypt, cryptOffset + i * BLOCK_LENGTH);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new EAssertFailure(ex.toString());
        }
    }

    /**
     * Simple method for encryption of longs.
     * @param encryptMe The long to encrypt.
     * @param longKey The key for encryption
     * @return The encrypted long.
     */
    public long encryptLong(long encryptMe, long longKey) {

        init(IDES.ENCRYPT, long2Bytes(longKey));

        //Create output array
        byte[] dataBytes = new byte[8];
        debug("Encrypting");
        encrypt(long2Bytes(encryptMe), dataBytes);
        return bytes2Long(dataBytes);
    }

    /**
     * Simple method for decryption of longs.
     * @param decryptMe The long to decrypt.
     * @param longKey The key for decryption
     * @return The decoded long.
     */
    public long decryptLong(long decryptMe, long longKey) {

        init(IDES.DECRYPT, long2Bytes(longKey));

        //Create output array
        byte[] dataBytes = new byte[8];
        debug("Decrypting");
        decrypt(long2Bytes(decryptMe), dataBytes);
        return bytes2Long(dataBytes);
    }

    private byte[] long2Bytes(long input) {
        byte[] out = new byte[8];
        debug("long2Bytes: " + Long.toHexString(input));

        long MASK = 0xff;
        debug("Mask = " + Long.toHexString(MASK));

        for (int i = 0; i < 8; i++) {
            long shifted = (input >> (8*i)) & MASK;

            out[i] = new Long(shifted & MASK).byteValue();
            debug("byte[" + i +"]: " + Long.toHexString(out[i]) + " -- " + out[i]);
            debug("Shifted: " + Long.toHexString(shifted) + " -- " + shifted);
        }
        return out;
    }

    private long bytes2Long(byte[] in) {
        long ret = 0;
        debug("bytes2Long: ");
        long MASK = 0xff;
        for (int i = 0; i < 8; i++) {
            long masked = (in[i]) & MASK;
            debug("masked: " + Long.toHexString(masked));
            long shifted = masked << (8*i);
            debug("shifted: " + Long.toHexString(shifted));
            ret = ret | shifted;
            debug("Ret: " + Long.toHexString(ret));
        }
        return ret;
    }

    private static void main(String[] args) {
        DES des = new DES();

        long encryptMe = System.currentTimeMillis();
        int longKey = 3351;

        System.out.println("Encrypting: " + encryptMe);
        long encrypted = des.encryptLong(encryptMe, longKey);
        System.out.println("Encrypted as: " + encrypted);
        long decrypted = des.decryptLong(encrypted, longKey);
        System.out.println("Decrypted as: " + decrypted);
        System.out.println("Original was: " + encryptMe);

    }

    private static void debug(String str) {
        if (DEBUG) {
            System.out.println(str);
        }
    }

}
