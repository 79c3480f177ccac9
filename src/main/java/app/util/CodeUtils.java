package app.util;

import java.util.ArrayList;

/**
 * Small helpers over the app's message strings.
 */
public class CodeUtils {

    /**
     * Splits on a literal separator such as ":!:" (not a pattern). Empty fields, trailing ones too,
     * are kept, so "A:!:B:!:" gives three fields; null gives none.
     */
    public static String[] splitString(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        ArrayList<String> fields = new ArrayList<>();
        int start = 0;
        int found;
        while ((found = text.indexOf(separator, start)) >= 0) {
            fields.add(text.substring(start, found));
            start = found + separator.length();
        }
        fields.add(text.substring(start));
        return fields.toArray(new String[0]);
    }
}
