package lorrenor.parsers;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parser Implementation for parsing a List. For each child, the supplied delegate will be called
 * and the resulting value will be added to the list.
 */
public class ListParser<T> implements ElementReader<List<T>> {

    private final ElementReader<T> delegate;

    public ListParser(final ElementReader<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads children until nextTag returns something other than a start tag, which is the
     * container's end tag. The parser is left on that tag. The delegate must end on its own
     * element's end tag. An empty container gives an empty, modifiable ArrayList, never null.
     */
    public static <T> List<T> parseList(XmlPullParser parser, ElementReader<T> delegate) throws Exception {
        List<T> list = new ArrayList<T>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            T obj = delegate.read(parser);
            list.add(obj);
        }
        return list;
    }

    @Override
    public List<T> read(final XmlPullParser parser) throws Exception {
        return parseList(parser, delegate);
    }
}
