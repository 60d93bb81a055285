package core.app.util;

import android.util.Patterns;

import java.util.regex.Matcher;

public class UrlUtils {

    /**
     * The first web link found in any shared text, or "" when the text holds none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
