/*
 * Reads one Program element into a Program, keeping its ID, Name and ScheduleType and skipping
 * other children. The shared INSTANCE holds no state.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Program;

import org.xmlpull.v1.XmlPullParser;

public class ProgramParser extends BaseXmlParser<Program> {

    private static final ProgramParser INSTANCE = new ProgramParser();

    public static ProgramParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Program read(final XmlPullParser parser) throws Exception {
        // The tag name is fixed here rather than taken from an overridable method, so only
        // elements named Program can be read.
        parser.require(XmlPullParser.START_TAG, null, "Program");
        Program obj = new Program();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    obj.setId(parseInteger(readText(parser)));
                    break;

                case "Name":
                    obj.setName(readText(parser));
                    break;

                case "ScheduleType":
                    // ScheduleType is stored as raw text, without being converted or checked
                    // against any set of values.
                    obj.setScheduleType(readText(parser));
                    break;

                // Other children are skipped whole, so the loop ends cleanly on the closing
                // Program tag.
                default:
                    skip(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Program");
        return obj;
    }
}
