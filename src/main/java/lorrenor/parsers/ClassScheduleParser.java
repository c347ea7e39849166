/*
 * Reads one ClassSchedule element into a ClassSchedule.Builder field by field, and builds the
 * result only after the closing tag is confirmed. Nested Clients and Classes lists go through the
 * list parsers of ClientParser and ClassDataParser. Location, Staff and ClassDescription use
 * single-element parsers. Unknown children are skipped with their subtrees.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassSchedule;

import org.xmlpull.v1.XmlPullParser;

public class ClassScheduleParser extends BaseXmlParser<ClassSchedule> {
    private static final ClassScheduleParser instance = new ClassScheduleParser();
    public static ListParser<ClassSchedule> getListParser() {
        return new ListParser<ClassSchedule>(instance);
    }

    @Override
    public ClassSchedule read(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "ClassSchedule");
        // The builder collects values as children arrive in any order. build is called once, after
        // the loop, so a parse that throws partway never produces a ClassSchedule.
        ClassSchedule.Builder classSchedule = new ClassSchedule.Builder();

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "Clients":
                    classSchedule.setClients(ClientParser.getListParser().read(parser));
                    break;
                case "SemesterID":
                    classSchedule.setSemesterId(parseInteger(readText(parser)));
                    break;
                case "Classes":
                    classSchedule.setClasses(ClassDataParser.getListParser().read(parser));
                    break;
                case "ID":
                    classSchedule.setId(parseInteger(readText(parser)));
                    break;
                case "DaySunday":
                    // Each weekday flag is read on its own. A missing DayX child leaves its setter
                    // uncalled, empty text passes null, and any text other than "true" in any
                    // letter case reads as false.
                    classSchedule.setDaySunday(parseBoolean(readText(parser)));
                    break;
                case "DayMonday":
                    classSchedule.setDayMonday(parseBoolean(readText(parser)));
                    break;
                case "DayTuesday":
                    classSchedule.setDayTuesday(parseBoolean(readText(parser)));
                    break;
                case "DayWednesday":
                    classSchedule.setDayWednesday(parseBoolean(readText(parser)));
                    break;
                case "DayThursday":
                    classSchedule.setDayThursday(parseBoolean(readText(parser)));
                    break;
                case "DayFriday":
                    classSchedule.setDayFriday(parseBoolean(readText(parser)));
                    break;
                case "DaySaturday":
                    classSchedule.setDaySaturday(parseBoolean(readText(parser)));
                    break;
                case "Messages":
                    // Messages is a list of string children; any other child name inside it
                    // throws.
                    classSchedule.setMessages(readStringList(parser, "string"));
                    break;
                case "IsAvailable":
                    classSchedule.setAvailable(parseBoolean(readText(parser)));
                    break;
                case "Location":
                    classSchedule.setLocation(LocationParser.getInstance().read(parser));
                    break;
                case "Staff":
                    classSchedule.setStaff(StaffParser.getInstance().read(parser));
                    break;
                case "ClassDescription":
                    classSchedule.setClassDescription(ClassDescriptionParser.getInstance().read(parser));
                    break;
                case "StartTime":
                    // Start and end times and dates are passed through as raw strings rather than
                    // parsed with parseDate, so their format is not checked here.
                    classSchedule.setStartTimeString(readText(parser));
                    break;
                case "EndTime":
                    classSchedule.setEndTimeString(readText(parser));
                    break;
                case "StartDate":
                    classSchedule.setStartDateString(readText(parser));
                    break;
                case "EndDate":
                    classSchedule.setEndDateString(readText(parser));
                    break;
                case "Action":
                    classSchedule.setAction(readText(parser));
                    break;
                default:
                    // Skipping consumes the unknown child's subtree, so the loop resumes at the
                    // next sibling.
                    skip(parser);
                    break;
            }
        }

        // Throws unless the loop ended on this element's own end tag, and this check runs before
        // build is called.
        parser.require(XmlPullParser.END_TAG, null, "ClassSchedule");
        return classSchedule.build();
    }
}
