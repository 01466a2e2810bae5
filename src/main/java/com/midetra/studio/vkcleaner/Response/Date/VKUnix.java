/*
 * Formats a Unix timestamp in seconds as a date, prefixed by a localized string resource.
 */
package com.midetra.studio.vkcleaner.Response.Date;

import android.content.Context;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class VKUnix {
    public static String getDate(long timestamp, Context context, int idWhen) {
        // Seconds times 1000 gives the milliseconds Date expects.
        Date date = new Date(timestamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(idWhen) + " dd.MM.yyyy");
        return sdf.format(date);
    }
}
