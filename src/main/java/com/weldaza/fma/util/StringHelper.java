/*
 * Small string utilities for turning server text with HTML into display or plain text, plus
 * null-tolerant empty checks, joining and integer parsing.
 */
package com.weldaza.fma.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class StringHelper {
    public static Spanned toSpanned(String text) {
        if (text == null) return new SpannableString("");

        // replace carriage return with HTML line breaks before parsing into HTML
        return Html.fromHtml(text.replaceAll("\\r\\n", "<br>"));
    }

    public static boolean isEmpty(String string) {
        return !(string != null && string.length() > 0);
    }

    /**
     * A null array gives "", no separator follows the last word, and null entries are appended as
     * "null".
     */
    public static String join(String[] words, String separator) {
        if (words == null) return "";
        StringBuilder builder = new StringBuilder();
        int max = words.length - 1;
        for (int i = 0; i < words.length; i++) {
            builder.append(words[i]);
            if (i < max) {
                builder.append(separator);
            }
        }

        return builder.toString();
    }

    /**
     * Null, padded, non-numeric or out-of-range input throws NumberFormatException and yields 0.
     */
    public static int parseIntOrZero(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Encoding first makes the initial parse return the original markup as literal text, then any
     * &...; run is removed and two more parses drop tags. Example: "<p>Hi&nbsp;there</p>" becomes
     * "Hithere", since the entity is deleted rather than turned into a space.
     */
    public static String stripHtml(String html) {
        if (html == null) return null;

        String decoded = TextUtils.htmlEncode(html).trim();
        Spanned spanned = Html.fromHtml(decoded);

        decoded = spanned.toString();
        decoded = decoded.trim();
        decoded = decoded.replaceAll("&[^\\s]*;", "");

        spanned = Html.fromHtml(decoded);
        decoded = spanned.toString();
        decoded = decoded.trim();

        spanned = Html.fromHtml(decoded);
        return spanned.toString().trim();
    }
}
