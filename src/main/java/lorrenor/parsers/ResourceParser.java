/*
 * Reads one Resource element into a Resource, keeping only its ID and Name children. One stateless
 * instance serves all callers.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Resource;

import org.xmlpull.v1.XmlPullParser;

public class ResourceParser extends BaseXmlParser<Resource> {

    private static final ResourceParser INSTANCE = new ResourceParser();

    public static ResourceParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource read(final XmlPullParser parser) throws Exception {
        // The parser must be positioned on the Resource start tag, or require throws before any
        // field is read.
        parser.require(XmlPullParser.START_TAG, null, "Resource");
        Resource obj = new Resource();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    obj.setId(parseInteger(readText(parser)));
                    break;

                case "Name":
                    obj.setName(readText(parser));
                    break;

                // Unknown children, including nested ones, are consumed entirely, keeping the walk
                // on direct children.
                default:
                    skip(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Resource");
        return obj;
    }
}
