package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time texts the screens show or put in file names.
 */
public class DateFormats {

    /**
     * The current time to the second, e.g. "20240131154501", for unique file names.
     */
    public static String currentSecondStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * A time in milliseconds since 1970 as "31 Jan 2024 15:45"; an absent time gives "".
     */
    public static String formatTime(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date(millis));
    }
}
