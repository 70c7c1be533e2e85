package com.talvolio.freemusic.UIMain.ulti;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Formats the date with a SimpleDateFormat pattern; null when the date is null.
     */
    public static String convertDateToString(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Parses the text with a SimpleDateFormat pattern; null when it is null or does not match.
     */
    public static Date getDateFromString(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
