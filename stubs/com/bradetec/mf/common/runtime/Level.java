// Stand-in for the management framework's runtime API (not served by any registry).
package com.bradetec.mf.common.runtime;

/**
 * Log levels: 1 error, 2 warning, 3 info, 7 debug.
 */
public class Level
{
    public static final String[] LEVEL_TEXT = { "0", "ERROR", "WARNING", "INFO", "4", "5", "6", "DEBUG" };
}
