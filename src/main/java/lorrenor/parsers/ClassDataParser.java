/*
 * Builds a ClassData from one Class element by walking its direct children in a single pass and
 * routing each one by tag name to a setter. Scalar children go through readText and the
 * BaseXmlParser converters. Nested Clients, Visits, Resource, Staff, ClassDescription and Location
 * elements go to their own parsers, and each of those consumes its element up to its end tag.
 * Unrecognised children are skipped together with any nested content, so they do not break the
 * loop.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassData;

import org.xmlpull.v1.XmlPullParser;

public class ClassDataParser extends BaseXmlParser<ClassData> {
    /**
     * The parser keeps no per-parse state, so one shared instance backs every ListParser handed
     * out; each getListParser call wraps it in a new ListParser.
     */
    private static final ClassDataParser instance = new ClassDataParser();
    public static ListParser<ClassData> getListParser() {
        return new ListParser<ClassData>(instance);
    }

    @Override
    public ClassData read(XmlPullParser parser) throws Exception {
        // Callers must position the parser on the Class start tag; require throws
        // XmlPullParserException otherwise.
        parser.require(XmlPullParser.START_TAG, null, "Class");
        ClassData classData = new ClassData();

        // nextTag returns END_TAG once the last child is done, which ends the loop on Class's own
        // end tag, and any non-whitespace text between children makes nextTag throw. A repeated
        // child overwrites the earlier value, and an absent child leaves its setter uncalled.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "Clients":
                    classData.setClients(ClientParser.getListParser().read(parser));
                    break;
                case "Visits":
                    classData.setVisits(VisitParser.listParser().read(parser));
                    break;
                case "SemesterID":
                    classData.setSemesterId(parseInteger(readText(parser)));
                    break;
                case "ID":
                    classData.setId(parseInteger(readText(parser)));
                    break;
                case "StartDateTime":
                    classData.setStartDateTime(parseDate(readText(parser)));
                    break;
                case "IsWaitlistAvailable":
                    classData.setIsWaitlistAvailable(parseBoolean(readText(parser)));
                    break;
                case "WebCapacity":
                    classData.setWebCapacity(parseInteger(readText(parser)));
                    break;
                case "IsEnrolled":
                    classData.setIsEnrolled(parseBoolean(readText(parser)));
                    break;
                case "ClassScheduleID":
                    classData.setClassScheduleId(parseInteger(readText(parser)));
                    break;
                case "MaxCapacity":
                    classData.setMaxCapacity(parseInteger(readText(parser)));
                    break;
                case "Messages":
                    // Messages holds string children; readStringList throws on any other child
                    // name.
                    classData.setMessages(readStringList(parser, "string"));
                    break;
                case "Resource":
                    classData.setResource(ResourceParser.getInstance().read(parser));
                    break;
                case "Staff":
                    classData.setStaff(StaffParser.getInstance().read(parser));
                    break;
                case "WebBooked":
                    classData.setWebBooked(parseInteger(readText(parser)));
                    break;
                case "TotalBooked":
                    classData.setTotalBooked(parseInteger(readText(parser)));
                    break;
                case "ClassDescription":
                    classData.setClassDescription(ClassDescriptionParser.getInstance().read(parser));
                    break;
                case "TotalBookedWaitlist":
                    classData.setTotalBookedWaitlist(parseInteger(readText(parser)));
                    break;
                case "IsCanceled":
                    classData.setIsCanceled(parseBoolean(readText(parser)));
                    break;
                case "Substitute":
                    classData.setSubstitute(parseBoolean(readText(parser)));
                    break;
                case "HideCancel":
                    classData.setHideCancel(parseBoolean(readText(parser)));
                    break;
                case "EndDateTime":
                    classData.setEndDateTime(parseDate(readText(parser)));
                    break;
                case "Action":
                    // Action is kept as raw text, with no conversion.
                    classData.setAction(readText(parser));
                    break;
                case "Active":
                    classData.setActive(parseBoolean(readText(parser)));
                    break;
                case "Location":
                    classData.setLocation(LocationParser.getInstance().read(parser));
                    break;
                case "IsAvailable":
                    classData.setIsAvailable(parseBoolean(readText(parser)));
                    break;
                default:
                    // Skipping consumes the child's whole subtree and leaves the parser on its end
                    // tag, just as the readers above do, so the next nextTag moves to the
                    // following sibling.
                    skip(parser);
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "Class");
        return classData;
    }
}
