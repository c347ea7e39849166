package lorrenor.parsers;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one object from an XML element.
 *
 * @param <T> The type to return
 */
public interface ElementReader<T> {
    /**
     * Reads the element whose start tag the parser is positioned at.
     *  @param parser The XmlPullParser to read from
     */
    T read(XmlPullParser parser) throws Exception;
}
