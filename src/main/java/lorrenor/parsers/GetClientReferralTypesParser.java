/*
 * Parses the GetClientReferralTypesResult response, turning its ReferralTypes element into a list
 * of strings stored on the response. The parser is a stateless singleton.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.GetClientReferralTypesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClientReferralTypesParser extends BaseLorreNorResponseParser<GetClientReferralTypesResponse> {

    private static final GetClientReferralTypesParser INSTANCE = new GetClientReferralTypesParser();

    public static GetClientReferralTypesParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetClientReferralTypesResult";
    }

    @Override
    protected GetClientReferralTypesResponse createResponse() {
        return new GetClientReferralTypesResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, GetClientReferralTypesResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("ReferralTypes")) {
            // The item element name is passed as "string", so the referral type values are
            // expected as children with that tag name. The resulting list is stored as-is, without
            // being filtered or checked for duplicates.
            List<String> types = BaseXmlParser.readStringList(parser, "string");
            response.setClientReferralTypes(types);
            return true;
        }
        return false;
    }
}
