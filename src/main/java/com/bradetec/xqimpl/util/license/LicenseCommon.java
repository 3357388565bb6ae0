package com.bradetec.xqimpl.util.license;

/*
** A collection of package private static utility methods
**
*/
final class LicenseCommon
{
    static final int     PASSLEN      = 9;
    static final int     SIZE_LICENSE = 4;
    static final int     SIZE_PROD    = 2;
    static final int     SIZE_COUNT   = 2;
    static final int     SIZE_CRC     = 1;

    static final boolean bTraceEvents = false;  // detailed event trace tracing?

    // Encryption/decryption routine
    // XOR's input bytes with pseudo random numbers generated
    // by Random16
    static void _encrypt ( byte[] buffer, Random16 ran)
    {
        for ( int i = 0; i < buffer.length; i++)
            buffer[i] ^= (ran.nextInt() & 0x000000FF);
    }

    // Copy bytes between arrays
    static void _arraycopy( byte[] SRC, byte[] DEST, int OFFSET)
    {
        int SRC_INDEX=0, DEST_INDEX=OFFSET;
        int SIZE;

        if((SIZE = SRC.length) > DEST.length)
        {
            SRC_INDEX = OFFSET;
            DEST_INDEX = 0;
            SIZE = DEST.length;
        }

        System.arraycopy ( SRC, SRC_INDEX, DEST, DEST_INDEX, SIZE);
    }

    // Compute checksum of an array of bytes
    static byte _getCRC ( byte[] buffer, byte crc )
    {
        for ( int i=buffer.length-1;i>=0;i--)
            crc +=   buffer[i] + i;

        return crc;
    }

    // # Create a 64 bit integer scalar value from a little-endian byte array
    static long _fromBytes ( byte[] buffer )
    {
        long result=0;
        for ( int i=buffer.length-1;i>=0;i--)
            result = (result << 8) + (buffer[i] & 0xff);

        return result;
    }

    // # Create a little-endian byte array of the given length from the input 64 bit integer
    static byte[] _toBytes (long val , int bytes )
    {
        byte[] buffer= new byte[bytes];
        for ( int i=0;i<bytes;i++)
        {
            buffer[i] = (byte) (val & 0xff);
            val >>>= 8;
        }

        return buffer;
    }

    static String _toDecString(byte[] buffer)
    {
        String line="";
        int len;

        if(buffer == null)  return line;
        if((len = buffer.length) == 0)    return line;

        for(int i=0;i<len;i++)
        {
            line +=""+((int)( buffer[i]&0xff));
            if(i < len -1)
                line +=", ";
        }

        return line;
    }

    static String _toHexString(byte[] buffer)
    {
        String line = "";
        int len;
        int i;

        if(buffer == null)  return line;
        if((len = buffer.length) == 0)    return line;

        for(i=0;i < len;i++)
        {
            int val = (int) ((int)(buffer [i]&0xff));
            String str = Integer.toString ( val, 16);
            if ( val < 16 )
                line +="0"+ Integer.toString ( val, 16  );
            else
                line += ""+ Integer.toString ( val, 16 );
        }

        return line;
    }


    ////////////////////////////////////////////////////////////////////////
    //  Utility routines

    // Turns a version string into a seed: strips the trailing non-digit
    // characters and multiplies the remaining numeric value by 10

    static int getSeed ( String cc ) throws Exception
    {
        int k = 0;

        if ( cc == null )
            throw new Exception ( "Version is mandatory");

        for (k = cc.length () - 1; k >= 0; k--)
            if ( Character.isDigit ( cc.charAt ( k ) ) )
            {
                k++;
                break;
            }

        Float f = Float.valueOf ( cc.substring(0,k));
        return  ((int) (10 * f.floatValue () ));
    }
}
