/*
 * Turns an AddClientsToClassesResult response into an AddClientsToClassesResponse through the
 * BaseLorreNorResponseParser hooks. It names the root tag and supplies an empty response object.
 * It handles the Classes child by handing the list to ClassDataParser.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class AddClientsToClassesParser extends BaseLorreNorResponseParser<AddClientsToClassesResponse> {
    private static final AddClientsToClassesParser instance = new AddClientsToClassesParser();
    public static AddClientsToClassesParser getInstance() {
        return instance;
    }

    @Override
    public String getRootTagName() {
        return "AddClientsToClassesResult";
    }

    @Override
    protected AddClientsToClassesResponse createResponse() {
        return new AddClientsToClassesResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, AddClientsToClassesResponse response, XmlPullParser parser) throws Exception {
        // Any tag other than Classes returns false without moving the parser, so this override
        // consumes only the Classes element.
        if (name.equals("Classes")) {
            response.setClasses(ClassDataParser.getListParser().read(parser));
            return true;
        }
        return false;
    }
}
