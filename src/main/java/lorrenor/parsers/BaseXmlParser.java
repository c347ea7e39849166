package lorrenor.parsers;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A base class that includes some helper methods for plucking information out of XML
 */
public abstract class BaseXmlParser<T> implements ElementReader<T> {
    /**
     * A fresh SimpleDateFormat per call means no format object is shared between parses, since
     * SimpleDateFormat is not thread-safe. The pattern has no zone field, so times are read in the
     * default time zone. DateFormat.parse also ignores any text after the seconds.
     */
    protected DateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    protected boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes" become
     * false; only null or empty text gives null.
     */
    protected Boolean parseBoolean(String string) {
        if (!isEmpty(string)) {
            return Boolean.valueOf(string);
        }
        return null;
    }

    /**
     * Unparseable non-empty text gives null here rather than an exception, unlike the numeric
     * helpers below, whose valueOf and parseInt calls throw NumberFormatException.
     */
    protected Date parseDate(String dateString) {
        if (!isEmpty(dateString)) {
            try {
                return createDateFormat().parse(dateString);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    protected Double parseDouble(String string) {
        if (!isEmpty(string)) {
            return Double.valueOf(string);
        }
        return null;
    }

    protected int parseInt(String string, int def) {
        if (!isEmpty(string)) {
            return Integer.parseInt(string);
        }
        return def;
    }

    protected Integer parseInteger(String string) {
        if (!isEmpty(string)) {
            return Integer.valueOf(string);
        }
        return null;
    }

    protected Long parseLong(String string) {
        if (!isEmpty(string)) {
            return Long.valueOf(string);
        }
        return null;
    }

    /**
     * Collects the text of each child of the current element. Every child must be named
     * elementName or require throws, and an empty container gives an empty list. The loop ends
     * with the parser on the container's end tag.
     */
    protected static ArrayList<String> readStringList(XmlPullParser parser, String elementName) throws Exception {
        ArrayList<String> entries = new ArrayList<String>();

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            parser.require(XmlPullParser.START_TAG, null, elementName);

            entries.add(readText(parser));
        }

        return entries;
    }

    protected static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = parser.nextText();

        // After nextText the parser normally sits on the element's end tag, which the callers'
        // nextTag loops rely on to reach the next sibling.
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }

        return result;
    }

    protected static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, null);
        // Depth counts open elements, so the whole subtree is passed over. For A holding one empty
        // B, starting on A, depth goes 1, 2, 1, 0 and stops on A's end tag.
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();

            if (event == XmlPullParser.END_TAG) {
                --depth;
            } else if (event == XmlPullParser.START_TAG) {
                ++depth;
            }
        }
    }
}
