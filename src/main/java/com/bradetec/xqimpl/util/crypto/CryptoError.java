/*
 * Error subclass for crypto failures that only code in this package can create, because its string
 * constructor is package-private.
 */
package com.bradetec.xqimpl.util.crypto;

public class CryptoError extends Error {
    private static final String s_msg = "\nNative Security Library could not be loaded. Pure Java implementation will be used.";

    private CryptoError() {
        super("I thought this error was impossible to create!"); //Should never happen
    }

    CryptoError(String msg) {
        super(msg);
    }


    /**
     * Writes the fixed notice and then the cause's toString to standard output.
     */
    protected static void logNativeLibraryLoadFailure(Throwable exception) {
        System.out.println(s_msg);
        System.out.println("Reason = " + exception);
    }
}
