package com.bradetec.xqimpl.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DESTest
{
    private static byte[] hex(String s)
    {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Test
    public void javaDesGivesTheKnownSingleBlockVector()
    {
        JavaDes des = new JavaDes(new DesKey(hex("133457799BBCDFF1"), false));
        byte[] crypt = new byte[10];
        des.ecb_encrypt(hex("0123456789ABCDEF"), 0, crypt, 2, true);
        assertArrayEquals(hex("000085E813540F0AB405"), crypt);
        byte[] clear = new byte[8];
        des.ecb_encrypt(crypt, 2, clear, 0, false);
        assertArrayEquals(hex("0123456789ABCDEF"), clear);
    }

    @Test
    public void encryptLongAndDecryptLongGiveBackTheInput()
    {
        DES des = new DES();
        long clear = 1234567890123L;
        long crypt = des.encryptLong(clear, 3351);
        assertFalse(clear == crypt);
        assertEquals(clear, des.decryptLong(crypt, 3351));
    }
}
