/*
 * Maps one location element's children onto a Location, converting numeric and boolean text and
 * skipping unknown tags. The root tag comes from getRootTag, which subclasses override to read the
 * same fields under another element name. The shared INSTANCE holds no state, so a single instance
 * can serve any number of reads.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Location;

import org.xmlpull.v1.XmlPullParser;

public class LocationParser extends BaseXmlParser<Location> {

    private static final LocationParser INSTANCE = new LocationParser();

    public static LocationParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Location read(final XmlPullParser parser) throws Exception {
        // getRootTag is used for both the start and end checks, so an override changes both
        // consistently. The parser must already be on that start tag.
        parser.require(XmlPullParser.START_TAG, null, getRootTag());
        Location obj = new Location();
        // Each pass reads one child element. The loop ends when nextTag reaches the location's own
        // end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    // The ID, SiteID, FacilitySquareFeet and TreatmentRooms values are all
                    // converted with parseInteger.
                    obj.setId(parseInteger(readText(parser)));
                    break;

                case "Address":
                    obj.setAddress(readText(parser));
                    break;

                case "Address2":
                    obj.setAddress2(readText(parser));
                    break;

                case "BusinessDescription":
                    obj.setBusinessDescription(readText(parser));
                    break;

                case "City":
                    obj.setCity(readText(parser));
                    break;

                case "FacilitySquareFeet":
                    obj.setFacilitySquareFeet(parseInteger(readText(parser)));
                    break;

                // HasClasses is the only boolean here, converted from its text by parseBoolean.
                case "HasClasses":
                    obj.setHasClasses(parseBoolean(readText(parser)));
                    break;

                // Latitude and Longitude are read as doubles, so their fractional coordinate
                // digits are kept.
                case "Latitude":
                    obj.setLatitude(parseDouble(readText(parser)));
                    break;

                case "Longitude":
                    obj.setLongitude(parseDouble(readText(parser)));
                    break;

                case "Name":
                    obj.setName(readText(parser));
                    break;

                case "Phone":
                    obj.setPhone(readText(parser));
                    break;

                case "PostalCode":
                    obj.setPostalCode(readText(parser));
                    break;

                case "SiteID":
                    obj.setSiteId(parseInteger(readText(parser)));
                    break;

                case "StateProvCode":
                    obj.setStateProvCode(readText(parser));
                    break;

                case "TreatmentRooms":
                    obj.setTreatmentRooms(parseInteger(readText(parser)));
                    break;

                case "Description":
                    obj.setDescription(readText(parser));
                    break;

                // Skipping consumes the whole unknown child, including nested elements. Without it
                // the next nextTag call would land inside that child and the end check would fail.
                default:
                    skip(parser);
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, getRootTag());
        return obj;
    }

    /**
     * This is protected and overridable, so HomeLocationParser can reuse every case above.
     */
    protected String getRootTag() {
        return "Location";
    }
}
