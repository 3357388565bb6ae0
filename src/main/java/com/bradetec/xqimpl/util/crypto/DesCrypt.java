/*
 * Package-private contract for DES modes that write to an output array at an offset: single-block
 * ECB, and CBC, CFB-64 and OFB-64 over a sized input with an initialization vector.
 */
package com.bradetec.xqimpl.util.crypto;

interface DesCrypt {

    void ecb_encrypt(byte[] clear,
                    int clearOffset,
                    byte[] crypt,
                    int cryptOffset,
                    boolean encrypting);

   void cbc_encrypt(byte[] input,
                     int inputOffset,
                     int size,
                     byte[] out,
                     int cryptOffset,
                     byte[] init_vector,
                     boolean encrypting);

   /**
    * num is passed as an int array, so an implementation can write back a value the caller sees;
    * ofb64 takes it too but has no direction flag.
    */
   void cfb64_encrypt (byte[] input,
                    int inputOffset,
                     int size,
                     byte[] out,
                     int cryptOffset,
                     byte[] init_vector,
                     int[] num,
                     boolean encrypting);

   void ofb64_encrypt (byte[] input,
                    int inputOffset,
                     int size,
                     byte[] out,
                     int cryptOffset,
                     byte[] init_vector,
                     int[] num);
}
