/*
 * Turns a version string and a license password into product, serial and count numbers, read
 * through the getters once construction succeeds. The constructor calls decrypt, which maps the
 * password to 9 bytes with a 5-bit Coder32Decode, splits them into fields, XORs each with a
 * Random16 stream seeded from the version, and accepts them only if the recomputed checksum
 * matches. Every failure surfaces as one "password error" exception, and main drives the same path
 * from the command line.
 */
package com.bradetec.xqimpl.util.license;

/*
**  <context>,<password> ===> <product>,<serial>,<count>
**
*/

public final class LicenseDecoder
{
    ////////////////////////////////////////////////////////////////////////
    //  Constants

    public static final boolean bTraceEvents = false;  // detailed event trace tracing?

    ////////////////////////////////////////////////////////////////////////
    //  Derived Constants

    int     product =0;
    int     serial =0;
    int     count =0;

    ////////////////////////////////////////////////////////////////////////
    //  Public Accessors

    public final int getProduct()  { return product; }
    public final int getSerial()   { return serial; }
    public final int getCount()    { return count; }

    ////////////////////////////////////////////////////////////////////////
    //  Interface

    // Decodes the password for the given version
    public LicenseDecoder (String cc, String pass) throws Exception
    {
        decrypt (cc, pass);
    }

    // Decrypt an encrypted pass into a <product>,<serial>,<count>
    // Initialize data structures
    synchronized void decrypt ( String cc, String pass) throws Exception
    {
        int seed=0;

        try  //catch all exceptions to return error
        {
            // getSeed drops trailing non-digits and multiplies the number by ten, so "3.5x" gives
            // 35; a different version yields a different XOR stream.
            seed = LicenseCommon.getSeed( cc );

            // Using a coder32 of 5 bits
            // Convert string password in string form into a byte array
            // (after lower case it) so decode function never sees uppercase chars
            byte[] bb = new Coder32Decode ( 5 ).decode ( pass. toLowerCase()  );

            // Password should be 9 bytes
            if ( bb.length != LicenseCommon.PASSLEN )
                throw new Exception("password length error"+bb.length);

            // Only a 15-character password reaches here (15 × 5 bits / 8 = 9 bytes; 14 or 16 give
            // 8 or 10). Layout: product bytes 0-1, checksum 2, count 3-4, serial 5-8; because the
            // source is longer, _arraycopy copies DEST.length bytes starting at pos.
            int pos=0;
            byte[] product = new byte[ LicenseCommon.SIZE_PROD    ];
            LicenseCommon._arraycopy( bb, product, pos);
            pos += product.length;

            byte[] crc     = new byte[ LicenseCommon.SIZE_CRC     ];
            LicenseCommon._arraycopy( bb, crc,   pos);
            pos += crc.length ;

            byte[] count_license   = new  byte[ LicenseCommon.SIZE_COUNT ];
            LicenseCommon._arraycopy( bb, count_license  , pos);
            pos += count_license.length;

            byte[] serial_license   = new  byte[ LicenseCommon.SIZE_LICENSE ];
            LicenseCommon._arraycopy( bb, serial_license  , pos);
            pos += serial_license.length;

            // Decryption
            Random16 ran = new Random16 ( seed );
            // One generator serves all four fields in this order, consuming nine values, so
            // reordering or skipping a call changes every later key byte.
            LicenseCommon._encrypt(product     , ran);
            LicenseCommon._encrypt(crc         , ran);
            LicenseCommon._encrypt(count_license  , ran);
            LicenseCommon._encrypt(serial_license  , ran);

            // Checksum of decrypted data
            byte crc_all = LicenseCommon._getCRC ( product,(byte) 0 );

            // The running byte chains over product, count and serial but not the checksum byte
            // itself; byte addition wraps, so only 8 bits are compared.
            crc_all = LicenseCommon._getCRC ( count_license  ,     crc_all );
            crc_all = LicenseCommon._getCRC ( serial_license  ,     crc_all );

            // Check if CRC is correct
            if ( ( (byte) LicenseCommon._fromBytes (crc ) != crc_all )   )
                throw new  Exception ( "CRC error");

            // Put results into variables
            this.count         = (int) LicenseCommon._fromBytes (   count_license  );
            // Values are little-endian; the 4-byte serial becomes a negative int when byte 8 has
            // its top bit set.
            this.product       = (int) LicenseCommon._fromBytes ( product );
            this.serial        = (int) LicenseCommon._fromBytes ( serial_license );
        }
        catch ( Exception e )
        {
            // Length, checksum and null-input failures all collapse into this message, discarding
            // the original cause.
            throw new Exception("password error");
        }

        return;
    }

    ////////////////////////////////////////////////////////////////////////
    //  Main routine for testing

    public static void main ( String[] args ) throws Exception
    {
        int i=0;

        String version =null;
        String pass    =null;

        try
        {
            try
            {
                for ( i=0; i < args.length ; )
                {
                    // Options match case-insensitively; a missing value after "-v" or "-w" throws
                    // ArrayIndexOutOfBoundsException, which the empty catch swallows, keeping what
                    // was already read.
                    String opt =  args[i++].toLowerCase();

                    if ( opt.equals( "-v" ) )
                    {
                        version               = args[i++];
                        continue;
                    }

                    if ( opt.equals( "-w" ) )
                    {
                        pass               = args[i++];
                        continue;
                    }
                    System.out.println("WARNING\tUnknown option: " + opt      );

                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }


            // Decode product, serial and count from the input values
            int     product     = 0;
            int     serial      = 0;
            int     count       = 0;

            final LicenseDecoder LDecoder = null;
            final LicenseDecoder ldecoder = new LicenseDecoder ( version, pass  );

            // Results of decoding
            product     = ldecoder.getProduct();
            System.out.println ("LicenseDecoder Product: \"" + product      + "\"" );
            count       = ldecoder.getCount();
            System.out.println ("LicenseDecoder Count: \""   + count        + "\"" );
            serial      = ldecoder.getSerial();
            System.out.println ("LicenseDecoder Serial: \""  + serial       + "\"" + "\n");
        }
        catch(Exception e)
        {
            e.printStackTrace ( System.out );
            System.out.println ( "\nUSAGE: java LicenseDecoder -w <cc> -v <version> \n");
        }
    }
}
