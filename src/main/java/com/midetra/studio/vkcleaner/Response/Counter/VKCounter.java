/*
 * Shortens a count for display with a K or M suffix, truncating rather than rounding.
 */
package com.midetra.studio.vkcleaner.Response.Counter;

import java.util.Locale;

public class VKCounter {
    public static String get(long count) {
        if (count >= 1000 && count < 1000000) {
            // Integer division, so 1,999 gives 1K and 999,999 gives 999K.
            long k = count / 1000;
            return String.format(Locale.getDefault(), "%d%s", k, "K");
        } else if (count >= 1000000) {
            long k = count / 1000000;
            return String.format(Locale.getDefault(), "%d%s", k, "M");
        } else {
            // Counts below 1,000, negatives included, are printed unchanged.
            return String.valueOf(count);
        }
    }
}
