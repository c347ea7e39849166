package lorrenor.parsers;

import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

public class XmlElementFinder {
    /**
     * Reads the first element named elementName with the given reader, or returns null if the document has none.
     */
    public static <T> T parseElement(Reader reader, String elementName, ElementReader<T> elementReader) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);

        int eventType = parser.getEventType();
        boolean done = false;
        T result = null;

        // Stops at the first matching start tag; later elements with the same name are never read.
        while (!done && eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals(elementName)) {
                result = elementReader.read(parser);
                done = true;
            } else {
                eventType = parser.next();
            }
        }

        // Detaches the reader from the parser; the reader itself is not closed here.
        parser.setInput(null);
        return result;
    }
}
