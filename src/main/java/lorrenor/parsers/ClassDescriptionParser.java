/*
 * Builds a ClassDescription from one ClassDescription element. Scalar children are read as text or
 * converted to integers and dates, and nested Program and SessionType elements go to their own
 * parsers. Unrecognised children are skipped with their subtrees, as in the other element parsers.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassDescription;

import org.xmlpull.v1.XmlPullParser;

public class ClassDescriptionParser extends BaseXmlParser<ClassDescription> {
    private static final ClassDescriptionParser instance = new ClassDescriptionParser();
    public static ClassDescriptionParser getInstance() {
        return instance;
    }

    @Override
    public ClassDescription read(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "ClassDescription");
        ClassDescription classDescription = new ClassDescription();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    // A non-numeric ID throws NumberFormatException from parseInteger, while an
                    // empty one gives null.
                    classDescription.setId(parseInteger(readText(parser)));
                    break;
                case "Description":
                    classDescription.setDescription(readText(parser));
                    break;
                case "Notes":
                    classDescription.setNotes(readText(parser));
                    break;
                case "Name":
                    classDescription.setName(readText(parser));
                    break;
                case "LastUpdated":
                    // A LastUpdated value that does not match the date pattern becomes null rather
                    // than failing the parse.
                    classDescription.setLastUpdated(parseDate(readText(parser)));
                    break;
                case "Program":
                    classDescription.setProgram(ProgramParser.getInstance().read(parser));
                    break;
                case "Prereq":
                    classDescription.setPrereq(readText(parser));
                    break;
                case "SessionType":
                    classDescription.setSessionType(SessionTypeParser.getInstance().read(parser));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }

        // Confirms the loop stopped on this element's own end tag, which is the position the
        // callers' loops expect.
        parser.require(XmlPullParser.END_TAG, null, "ClassDescription");
        return classDescription;
    }
}
