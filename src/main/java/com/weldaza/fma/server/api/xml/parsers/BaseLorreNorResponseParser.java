/*
 * Reads the shared envelope of an XML API response into an object created by a subclass. read must
 * start on the root start tag named by getRootTagName. It then walks each direct child element,
 * filling the status, message and paging fields. Any other child goes to parseUnknownTag and is
 * skipped if unclaimed.
 */
package com.weldaza.fma.server.api.xml.parsers;

import com.weldaza.fma.model.BaseLorreNorResponse;

import org.xmlpull.v1.XmlPullParser;

import lorrenor.parsers.BaseXmlParser;

/**
 * Base response parser.
 */
public abstract class BaseLorreNorResponseParser<T extends BaseLorreNorResponse> extends BaseXmlParser<T>{
    public abstract String getRootTagName();

    @Override
    public T read(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, getRootTagName());
        T response = createResponse();
        // nextTag moves past whitespace; the loop ends on the first end tag, which must be the
        // root's closing tag checked below.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String tagName = parser.getName();
            switch (tagName) {
                case "ErrorCode":
                    response.setErrorCode(readText(parser));
                    break;
                case "Status":
                    response.setStatus(readText(parser));
                    break;
                case "Message":
                    response.setMessage(readText(parser));
                    break;
                case "XMLDetail":
                    response.setXmlDetail(readText(parser));
                    break;
                case "TotalPageCount":
                    response.setTotalPageCount(parseInt(readText(parser), 0));
                    break;
                case "CurrentPageIndex":
                    response.setCurrentPageIndex(parseInt(readText(parser), 0));
                    break;
                case "ResultCount":
                    response.setResultCount(parseInt(readText(parser), 0));
                    break;
                default:
                    // A subclass returns true once it has consumed the element; otherwise skip
                    // passes the whole subtree so the next nextTag lands on a sibling.
                    if (!parseUnknownTag(tagName, response, parser)) {
                        skip(parser);
                    }
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, getRootTagName());
        return response;
    }

    protected abstract T createResponse();

    protected abstract boolean parseUnknownTag(String tagName, T response, XmlPullParser parser) throws Exception;
}
