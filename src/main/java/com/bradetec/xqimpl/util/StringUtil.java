package com.bradetec.xqimpl.util;

/**
 * String helpers that work on literal text rather than regular expressions.
 */
public class StringUtil {

    /**
     * Replaces occurences of a pattern with a replacement string
     * inside the target.
     * @param target the string to operate on.
     * @param oldPattern the pattern to replace.
     * @param replacement the pattern to replace oldPattern with.
     */
    public static String replaceAll( String target,
                                     String oldPattern,
                                     String replacement )
    {
        // An empty pattern would match at every position without advancing, so it is rejected.
        if (oldPattern.equals("")) {
            throw new IllegalArgumentException("Old pattern must have content.");
        }
        int searchFrom = 0;
        int pos = 0;
        StringBuffer result = new StringBuffer();

        while ((pos=target.indexOf(oldPattern, searchFrom)) >= 0) {
            // got a hit. Copy string before hit to result
            result.append(target.substring(searchFrom, pos));
            // copy replacement to result
            result.append(replacement);
            // Searching resumes after the match, so replacements are never rescanned: replacing
            // "a" with "aa" in "aa" gives "aaaa".
            searchFrom = pos + oldPattern.length();
        }
        // copy rest of string into result
        result.append(target.substring(searchFrom));
        return result.toString();
    }

    /**
     * Prints the sample before and after mapping $ \ . * # [ ] to tokens, so "$a" becomes "_DS_a".
     */
    static public void main(String[] arg) {
        String src1 = "$a\\bb.c*#[hello]";
        System.out.println(src1);
        
        String src2 = replaceAll(src1, "$", "_DS_");
        String src3 = replaceAll(src2, "\\", "_BS_");
        String src4 = replaceAll(src3, ".", "_PD_");
        String src5 = replaceAll(src4, "*", "_AK_");
        String src6 = replaceAll(src5, "#", "_PS_");
        String src7 = replaceAll(src6, "[", "_LB_");
        String src8 = replaceAll(src7, "]", "_RB_");
        System.out.println(src8);
    }

}
