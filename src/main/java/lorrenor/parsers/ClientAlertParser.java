/*
 * Reads one alert row element into a ClientAlert, keeping only its ID and Name children.
 * listParser lets a caller read a run of such rows into a list.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClientAlert;

import org.xmlpull.v1.XmlPullParser;

public class ClientAlertParser extends BaseXmlParser<ClientAlert> {

    private static final ClientAlertParser INSTANCE = new ClientAlertParser();

    /**
     * Each call wraps the one shared INSTANCE, which holds no state, in a new ListParser.
     */
    public static ListParser<ClientAlert> listParser() {
        return new ListParser<ClientAlert>(INSTANCE);
    }

    @Override
    public ClientAlert read(final XmlPullParser parser) throws Exception {
        // Fails unless the parser sits on a Row start tag, so callers must hand over the row
        // element itself.
        parser.require(XmlPullParser.START_TAG, null, getRowTag());

        ClientAlert obj = new ClientAlert();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("ID")) {
                obj.setId(parseInteger(readText(parser)));
            } else if (name.equals("Name")) {
                obj.setName(readText(parser));
            } else {
                // Unknown children are skipped whole, so the loop stays aligned on sibling tags
                // until the closing Row.
                skip(parser);
            }
        }

        parser.require(XmlPullParser.END_TAG, null, getRowTag());
        return obj;
    }

    /**
     * This is protected so that a subclass can read rows under another element name.
     */
    protected String getRowTag() {
        return "Row";
    }
}
