/*
 * Parses the GetRequiredClientFieldsResult response, reading its RequiredClientFields element into
 * a list of field names on the response. One stateless INSTANCE serves every caller.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.GetRequiredClientFieldsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetRequiredClientFieldsParser extends BaseLorreNorResponseParser<GetRequiredClientFieldsResponse> {

    private static final GetRequiredClientFieldsParser INSTANCE = new GetRequiredClientFieldsParser();

    public static GetRequiredClientFieldsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetRequiredClientFieldsResult";
    }

    @Override
    protected GetRequiredClientFieldsResponse createResponse() {
        return new GetRequiredClientFieldsResponse();
    }

    @Override
    protected boolean parseUnknownTag(final String name, final GetRequiredClientFieldsResponse response, final XmlPullParser parser) throws Exception {
        if (name.equals("RequiredClientFields")) {
            // The items are expected as children named "string". The list is stored unchanged, so
            // duplicates or an empty list pass straight through to the response.
            List<String> list = BaseXmlParser.readStringList(parser, "string");
            response.setRequiredClientFields(list);
            return true;
        }
        return false;
    }
}
