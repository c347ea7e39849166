/*
 * Reads one session type element into a SessionType, converting its numeric fields and merging two
 * description tags into one field. The root tag comes from an overridable getRootTag, and the
 * shared INSTANCE holds no state.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.SessionType;

import org.xmlpull.v1.XmlPullParser;

public class SessionTypeParser extends BaseXmlParser<SessionType> {

    private static final SessionTypeParser INSTANCE = new SessionTypeParser();

    public static SessionTypeParser getInstance() {
        return INSTANCE;
    }

    @Override
    public SessionType read(final XmlPullParser parser) throws Exception {
        // The same getRootTag value checks both ends of the element, so a subclass override stays
        // consistent.
        parser.require(XmlPullParser.START_TAG, null, getRootTag());
        SessionType obj = new SessionType();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    obj.setId(parseInteger(readText(parser)));
                    break;
                case "Name":
                    obj.setName(readText(parser));
                    break;
                // Description and VTDescription write the same field, so whichever appears later
                // in the document wins. For example, Description "A" followed by VTDescription "B"
                // leaves "B".
                case "Description":
                case "VTDescription":
                    obj.setDescription(readText(parser));
                    break;
                case "ProgramName":
                    obj.setProgramName(readText(parser));
                    break;
                // DefaultTimeLength is read as an integer. Its unit is not interpreted here.
                case "DefaultTimeLength":
                    obj.setDefaultTimeLength(parseInteger(readText(parser)));
                    break;
                // ProgramID is stored beside ProgramName, and the two are never cross-checked.
                case "ProgramID":
                    obj.setProgramID(parseInteger(readText(parser)));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, getRootTag());

        return obj;
    }

    protected String getRootTag() {
        return "SessionType";
    }
}
