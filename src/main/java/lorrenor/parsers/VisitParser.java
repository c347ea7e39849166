/*
 * Reads one Visit element into a Visit, converting scalar fields and delegating the nested Client,
 * Location and Staff elements to their own parsers. Each delegate consumes its whole child
 * element, so this loop resumes on the next sibling. listParser wraps the shared INSTANCE to read
 * a sequence of visits.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Visit;

import org.xmlpull.v1.XmlPullParser;

public class VisitParser extends BaseXmlParser<Visit> {

    private static final VisitParser INSTANCE = new VisitParser();

    /**
     * Each call builds a new ListParser around the same INSTANCE, which is safe to reuse because
     * it holds no fields.
     */
    public static ListParser<Visit> listParser() {
        return new ListParser<Visit>(INSTANCE);
    }

    @Override
    public Visit read(final XmlPullParser parser) throws Exception {
        // The visit element must be named exactly Visit, and the parser must already be on its
        // start tag.
        parser.require(XmlPullParser.START_TAG, null, "Visit");
        Visit visit = new Visit();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    // The visit ID is parsed as a long, while AppointmentID and ClassID below are
                    // integers.
                    visit.setId(parseLong(readText(parser)));
                    break;

                case "AppointmentID":
                    visit.setAppointmentID(parseInteger(readText(parser)));
                    break;

                case "Client":
                    // The Client element is handed to ClientParser while still positioned on its
                    // start tag, and that parser reads through to the element's end.
                    visit.setClient(ClientParser.getInstance().read(parser));
                    break;

                case "ClassID":
                    visit.setClassID(parseInteger(readText(parser)));
                    break;

                case "StartDateTime":
                    // StartDateTime and EndDateTime both go through parseDate, so they share one
                    // date format.
                    visit.setStartDateTime(parseDate(readText(parser)));
                    break;

                case "EndDateTime":
                    visit.setEndDateTime(parseDate(readText(parser)));
                    break;

                case "LateCancelled":
                    visit.setLateCancelled(parseBoolean(readText(parser)));
                    break;

                case "Location":
                    // LocationParser.getInstance requires the tag name Location, which matches
                    // this case, so the nested element passes its start and end checks.
                    visit.setLocation(LocationParser.getInstance().read(parser));
                    break;

                case "Name":
                    visit.setName(readText(parser));
                    break;

                case "SignedIn":
                    visit.setSignedIn(parseBoolean(readText(parser)));
                    break;

                case "Staff":
                    // StaffParser requires the tag Staff, so only a child with exactly that name
                    // reaches it.
                    visit.setStaff(StaffParser.getInstance().read(parser));
                    break;

                case "MakeUp":
                    visit.setMakeUp(parseBoolean(readText(parser)));
                    break;

                case "WebSignup":
                    visit.setWebSignup(parseBoolean(readText(parser)));
                    break;

                default:
                    // Any other child is skipped in full, so unexpected nested content cannot
                    // disturb the loop.
                    skip(parser);
                    break;
            }
        }

        // This confirms the loop stopped on the Visit end tag, not inside a child element.
        parser.require(XmlPullParser.END_TAG, null, "Visit");
        return visit;
    }
}
