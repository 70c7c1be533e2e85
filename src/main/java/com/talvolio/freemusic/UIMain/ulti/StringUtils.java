/*
 * String helpers for durations, empty checks, URL encoding and compact counts.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    /**
     * Minutes are not wrapped into hours: 125000 ms gives "2:05" and 3725000 ms gives "62:05".
     */
    public static String getReadableDurationString(long songDurationMillis) {
        long sec = (songDurationMillis / 1000) % 60;
        long min = (songDurationMillis / 1000) / 60;
        return String.format("%01d:%02d", min, sec);
    }

    public static boolean isEmpty(@Nullable String input){
        if (input == null|| input.equals("")){
            return true;
        }
        return false;
    }

    /**
     * Null and empty input come back unchanged; otherwise UTF-8 form encoding applies, so a space
     * becomes "+".
     */
    public static String urlEncodeString(String string){
        if (string == null || string.equals("")){
            return string;
        }

        try {
            String encode_input = URLEncoder.encode(string, "UTF-8");
            return encode_input;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return string;
        }

    }

    /**
     * Integer division truncates and the comparisons are strict: 1500 gives "1k", 1999 gives "1k",
     * 1000 stays "1000", and 2500000 gives "2m".
     */
    public static String countConvertToString(long number){
        if (number>1000000)
            return number/1000000 + "m";
        if (number>1000)
            return number/1000 + "k";
        return number + "";
    }
}
