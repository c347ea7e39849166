/*
 * Fills a GetAndroidMessagesResponse from a paged message listing: total, page count, offset and
 * page number as ints, and the "messages" value handed to GcmMessageParser.parseList. Absent or
 * JSON null keys stay unset.
 */
package app.network.parser;

import com.weldaza.fma.model.GetAndroidMessagesResponse;

import org.json.JSONObject;

public class MessagesResponseParser implements JsonObjectParser<GetAndroidMessagesResponse> {

	private static MessagesResponseParser INSTANCE = new MessagesResponseParser();

	public static MessagesResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public GetAndroidMessagesResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		GetAndroidMessagesResponse response = new GetAndroidMessagesResponse();
		if (!jsonResponse.isNull("total")) {
			response.setTotal(jsonResponse.optInt("total"));
		}

		if (!jsonResponse.isNull("page_count")) {
			response.setPageCount(jsonResponse.optInt("page_count"));
		}

		if (!jsonResponse.isNull("offset")) {
			response.setOffset(jsonResponse.optInt("offset"));
		}

		if (!jsonResponse.isNull("page")) {
			response.setPage(jsonResponse.optInt("page"));
		}

		if (!jsonResponse.isNull("messages")) {
			// The value is taken with opt rather than optJSONArray, so the raw value, whatever its
			// JSON type, reaches JsonHelper.parseList unchanged.
			Object messages = jsonResponse.opt("messages");
			response.setMessages(GcmMessageParser.getInstance().parseList(messages));
		}

		return response;
	}
}
