package com.bradetec.xqimpl.util.license;

/* 
 *  A routine that converts bits represented as a string using a 2^BYTESIZE
 *  digit alphabet back into bits.
 *
 */
final class Coder32Decode
{
    ////////////////////////////////////////////////////////////////////////
    //  Constants

    public static final boolean bTraceEvents = false;  // detailed event trace tracing?

    Coder32Common coder32;

    Coder32Decode ()
    {
        coder32 = new Coder32Common ( );
    }

    Coder32Decode ( int  Bytesize )
    {
        coder32 = new Coder32Common ( Bytesize );
    }

    Coder32Decode ( int  Bytesize, long seed )
    {
        coder32 = new Coder32Common ( Bytesize, seed );
    }

    // Decodes a string of bytes into a string of bytes
    // Basically a routine to
    //   1) lookup each character in reverse lookup to produce index
    //   2) pass remapped string to the bit unpacking handler
    // Passes in a string
    byte[] decode(String cc) throws Exception
    {
        byte[] buffer =  new byte[cc.length ( ) ] ;

        cc.getBytes ( 0, cc.length(), buffer, 0 );

        for( int i = 0; i < buffer.length; i++ )
        {
            int value = coder32.m_Ascii[ (int)buffer[i] ];

            if ( value < 0 )
                throw new Exception("Invalid data");

            buffer[i] = (byte) value;
        }

        // Decode the buffer
        return _decode ( buffer );
    }

    private byte[] _decode ( byte [] DATA ) throws Exception
    {
        //  Max number of output bytes (rounded down)
        int LIMIT    = DATA.length  ;
        int MAX_SIZE = LIMIT * coder32.BYTESIZE /8 ;

        if( MAX_SIZE == 0 || MAX_SIZE == LIMIT * (coder32.BYTESIZE-1)/8 )
            throw new Exception ( "Invalid data");

        byte[] BUFFER = new byte [ MAX_SIZE ];

        int THIS_SIZE   = 0;

        int rejectCount = 0;
        byte lastByte =0;

        for( int j = 0; j < LIMIT; j++ )
        {
            if( (DATA[j]&coder32.N_MASK) != 0 )
                throw new Exception ( "Invalid data");

            if ( THIS_SIZE ==0 )
                lastByte = DATA[j];

            else if ( THIS_SIZE > coder32.BYTESIZE)
            {
                lastByte = (byte) ( ( lastByte << coder32.BYTESIZE ) | DATA[j] );
                THIS_SIZE  -= (coder32.BYTESIZE+coder32.GAP);
            }
            else
            {
                BUFFER[rejectCount++] = (byte) ( (lastByte << THIS_SIZE) |
                                                 (DATA[j] >>> (coder32.BYTESIZE - THIS_SIZE)) );
                lastByte = DATA[j];
            }

            THIS_SIZE  = (THIS_SIZE + coder32.GAP) % 8;
        }

        return BUFFER;
    }
}
