/*
 * Produces a reproducible stream of 16-bit values with an 18-bit linear congruential step, state =
 * (state × 845431 + 11) mod 2^18. setSeed already applies one step and each nextInt another,
 * returning the top 16 bits (0 to 65535): seed 0 becomes state 11, then 124712, giving 31178.
 */
package com.bradetec.xqimpl.util.license;

/*
**  An 18 bit linear congruential pseudo random number generator
**  returning 16 bit values
**
*/

class Random16
{

    ////////////////////////////////////////////////////////////////////////
    //  Basic Congruential Random Number settings


    private long            seed;
    private static final    long    multiplier = 845431L;
    private static final    long    addend     = 0xB;
    private static final    long    seedBits   = 18L;
    private static final    long    mask       = (1L << seedBits) - 1;
    public static final boolean bTraceEvents = false;  // detailed event trace tracing?

    ////////////////////////////////////////////////////////////////////////
    //  Interface

    Random16( long seed)
    {
        setSeed ( seed  );
    }

    synchronized void setSeed ( long seed )
    {
        this.seed = (seed * multiplier + addend) & mask;
    }

    private synchronized int next ( int bits )
    {
        this.seed = (this.seed * multiplier + addend) & mask;
        return (int) (this.seed >>> (int)( seedBits -   bits ) );
    }

    int nextInt()
    {
        return next ( 16 )  ;
    }
}
