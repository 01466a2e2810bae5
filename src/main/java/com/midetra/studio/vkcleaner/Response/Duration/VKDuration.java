/*
 * Formats a length in seconds as mm:ss, or as hh:mm:ss once it reaches an hour, zero-padding each
 * part to two digits.
 */
package com.midetra.studio.vkcleaner.Response.Duration;

import java.util.Locale;

public class VKDuration {
    public static String get(long seconds) {
        long minutes = seconds / 60;
        long hours = minutes / 60;

        // Remainders after splitting: 3725 seconds gives 62 minutes and 1 hour, so sec is 5 and
        // min is 2, giving 01:02:05.
        long sec = seconds - (minutes * 60);
        String secondsL = sec < 10 ? "0" + sec : String.valueOf(sec);

        long min = minutes - hours * 60;
        String minutesL = min < 10 ? "0" + min : String.valueOf(min);

        String hoursL = hours < 10 ? "0" + hours : String.valueOf(hours);

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%s:%s:%s", hoursL, minutesL, secondsL);
        } else {
            return String.format(Locale.getDefault(), "%s:%s", minutesL, secondsL);
        }
    }
}
