package com.bradetec.xqimpl.util.license;

/* 
 *  Common routines for taking bits and converting them to a string using a
 *  2^BYTESIZE digit alphabet. Utilises a seed to shuffle the alphabet in a unique order
 *
 */
final class Coder32Common
{
    ////////////////////////////////////////////////////////////////////////
    //  Constants

    public static final boolean bTraceEvents = false;  // detailed event trace tracing?

    final static long DEFAULT_SEED       = 19500624L;
    final static int  DEFAULT_BYTESIZE   = 6;

    // An array of unique characters encoded/decoded
    // These get shuffled based on the value of the seed
    char[] m_charSet = null;

    // This array allows us to turn a ASCII code into our character encoding
    // which may be shifted
    int[]  m_Ascii = new int[256];

    //
    // Character Set
    //

    int BYTESIZE;    // bits per encoded digit
    int SETSIZE;     // actual digits in the set
    int MASK;        // bit mask extracts the lowest BYTESIZE bits
    int N_MASK;      // NOT OF THE MASK extracts the highest (8-BYTESIZE) bits
    int GAP;         // (8-BYTESIZE)

    Coder32Common ()
    {
        this ( DEFAULT_BYTESIZE, DEFAULT_SEED );
    }

    Coder32Common ( int Bytesize )
    {
        this ( Bytesize, DEFAULT_SEED );
    }

    Coder32Common ( int Bytesize, long seed )
    {
        BYTESIZE     = Bytesize;
        SETSIZE      = 1 << BYTESIZE ;
        MASK         = SETSIZE-1 ;

        N_MASK       = ~MASK;
        GAP          = 8-BYTESIZE;

        char[] EncodeChar  = ("0123456789"+
                              "abcdefghjkmnpqrstuvwxyz"+
                              "o"+
                              "ABCDEFGHJKLMNPQRSTUVWXYZ"+
                              "#+-$#=").substring(0,SETSIZE).toCharArray (); // <-- SETSIZE characters

        int[] sequence     = new int[EncodeChar.length];

        {
            // use the seed to get a list of random numbers
            Random16 ran = new Random16 ( seed );
            // Merge a random 12 bit key (upper bits) with the character (lower bits)
            // so that sorting the values shuffles the characters
            for (int i = 0; i < sequence.length; i++)
                sequence[i] = ( ( ran.nextInt() & 0x00000FFF ) << 16 ) | EncodeChar[i];

            // Selection sort the character set
            for (int i = 0; i < sequence.length-1; i++)
            {
                int j=i;
                int min=sequence[i];
                for (int k=sequence.length-1; k > i; k--)
                    if (min > sequence[k])
                    {
                        // Detected a number smaller than minimum
                        min = sequence[k];
                        j = k;
                    }
                if ( j != i )
                {
                    sequence[i] ^= sequence[j];
                    sequence[j] ^= sequence[i];
                    sequence[i] ^= sequence[j];
                }
            }
        }

        // Extract the characters in correct order
        m_charSet = new char[ sequence.length ];

        for (int i=0; i < m_charSet.length;i++)
            m_charSet[i] = (char) (sequence[i] & 0x0000FFFF);

        ////////////////////////////////////////////////////////////////////
        // Create character to ASCII lookup table

        for (int i=0; i < 256;i++)
            m_Ascii[i] = -1;

        for (int i=0; i < m_charSet.length;i++)
            m_Ascii[(int)m_charSet[i]] = i;
    }
}
