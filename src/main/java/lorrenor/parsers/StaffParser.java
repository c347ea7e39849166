/*
 * Reads one Staff element into a Staff object, keeping identity, name, image, gender flag and bio
 * fields and skipping the rest. All callers share a single stateless INSTANCE, including
 * VisitParser for nested staff.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Staff;

import org.xmlpull.v1.XmlPullParser;

public class StaffParser extends BaseXmlParser<Staff> {

    private static final StaffParser INSTANCE = new StaffParser();

    public static StaffParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Staff read(final XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "Staff");
        Staff staff = new Staff();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    // The staff ID is parsed as a long, unlike the integer IDs in the location and
                    // program parsers.
                    staff.setId(parseLong(readText(parser)));
                    break;

                // Name is stored separately from FirstName and LastName, and no field is derived
                // from the others.
                case "Name":
                    staff.setName(readText(parser));
                    break;

                case "FirstName":
                    staff.setFirstName(readText(parser));
                    break;

                case "LastName":
                    staff.setLastName(readText(parser));
                    break;

                case "ImageURL":
                    staff.setImageUrl(readText(parser));
                    break;

                // Tag matching is case-sensitive, so only the exact name "isMale" sets the flag. A
                // tag spelled "IsMale" would fall through to skip.
                case "isMale":
                    staff.setMale(parseBoolean(readText(parser)));
                    break;

                case "Bio":
                    staff.setBio(readText(parser));
                    break;

                default:
                    skip(parser);
                    break;
            }
        }

        // This fails unless the loop stopped on the matching Staff end tag.
        parser.require(XmlPullParser.END_TAG, null, "Staff");

        return staff;
    }
}
