/*
 * Parses a response whose root element name is supplied by the caller into a plain
 * BaseLorreNorResponse. The base parser handles the parsing, and parseUnknownTag claims none of
 * the tags it is handed, so no extra child elements are read into the response.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.BaseLorreNorResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class BaseResponseParser extends BaseLorreNorResponseParser<BaseLorreNorResponse> {

    private final String resultName;

    /**
     * resultName is returned unchanged by getRootTagName, so it must match the response's root
     * element name exactly.
     */
    public BaseResponseParser(String resultName) {
        this.resultName = resultName;
    }

    @Override
    protected BaseLorreNorResponse createResponse() {
        return new BaseLorreNorResponse();
    }

    @Override
    public String getRootTagName() {
        return resultName;
    }

    @Override
    protected boolean parseUnknownTag(final String name, final BaseLorreNorResponse response, final XmlPullParser parser) throws Exception {
        return false;
    }
}
