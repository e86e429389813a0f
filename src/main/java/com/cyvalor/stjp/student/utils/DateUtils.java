/*
 * Parses date text in the fixed pattern in the device's default time zone and returns its epoch
 * milliseconds as decimal text. A new formatter is made on every call, so concurrent callers share
 * no formatter.
 */
package com.cyvalor.stjp.student.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" date text to its epoch milliseconds, as text.
     */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return String.valueOf(format.parse(date).getTime());
    }
}
