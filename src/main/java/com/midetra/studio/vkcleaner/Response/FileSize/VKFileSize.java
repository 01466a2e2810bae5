/*
 * Shows a byte count in the largest 1024-based unit that reaches one, from B up to Tb, dropping
 * the fraction.
 */
package com.midetra.studio.vkcleaner.Response.FileSize;

import java.util.Locale;

public class VKFileSize {
    public static String get(long bytes) {
        long kbytes = bytes / 1024;
        long mbytes = kbytes / 1024;
        long gbytes = mbytes / 1024;
        long tbytes = gbytes / 1024;

        // The largest unit is checked first: 1,572,864 bytes gives kbytes 1536 and mbytes 1, so
        // the result is 1 Mb.
        if (tbytes > 0) {
            return String.format(Locale.getDefault(), "%d %s", tbytes, "Tb");
        } else if (gbytes > 0) {
            return String.format(Locale.getDefault(), "%d %s", gbytes, "Gb");
        } else if (mbytes > 0) {
            return String.format(Locale.getDefault(), "%d %s", mbytes, "Mb");
        } else if (kbytes > 0) {
            return String.format(Locale.getDefault(), "%d %s", kbytes, "Kb");
        } else {
            // Zero or negative input also lands here.
            return String.format(Locale.getDefault(), "%d %s", bytes, "B");
        }
    }
}
