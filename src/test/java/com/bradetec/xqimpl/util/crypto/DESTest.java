/*
 * Tests the DES classes: JavaDes on one block at given offsets, DES long encryption under a
 * numeric key, DES.doFinal over a two-block buffer in each direction, and the padding rule.
 * Expected outputs are fixed byte arrays written as hex and turned into bytes by the hex helper.
 */
package com.bradetec.xqimpl.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DESTest
{
    /**
     * Turns each pair of hex digits into one byte, so the string must have an even length; "0A"
     * becomes 10.
     */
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
        // The block is written at offset 2 of a 10-byte array, so the expected array starts with
        // two zero bytes. Decryption then reads from that same offset.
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

    @Test
    public void doFinalRunsEveryBlockOfABufferBothWays()
    {
        DES des = new DES();
        des.init(IDES.ENCRYPT, hex("133457799BBCDFF1"));
        byte[] crypt = new byte[16];
        // The input starts at offset 1, past the leading FF byte. Its two 8-byte blocks are equal
        // and encrypt to the same 8 bytes, so each block is handled on its own.
        des.doFinal(hex("FF0123456789ABCDEF0123456789ABCDEF"), 1, 16, crypt, 0);
        assertArrayEquals(hex("85E813540F0AB40585E813540F0AB405"), crypt);
        des.init(IDES.DECRYPT, hex("133457799BBCDFF1"));
        byte[] clear = new byte[17];
        des.doFinal(crypt, 0, 16, clear, 1);
        assertArrayEquals(hex("000123456789ABCDEF0123456789ABCDEF"), clear);
    }

    @Test
    public void inputMustBePaddedToWholeBlocks()
    {
        // computePad gives the bytes needed to reach a multiple of 8: 13 needs 3 to make 16, and
        // 16 needs none.
        assertEquals(3, DES.computePad(13));
        assertEquals(0, DES.computePad(16));
        DES des = new DES();
        des.init(IDES.ENCRYPT, new byte[8]);
        try
        {
            // A length of 13 is not a whole number of blocks, so doFinal fails with EAssertFailure
            // instead of padding.
            des.doFinal(new byte[13], 0, 13, new byte[16], 0);
            fail();
        }
        catch (EAssertFailure expected)
        {
        }
    }
}
