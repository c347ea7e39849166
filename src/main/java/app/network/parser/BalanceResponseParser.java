/*
 * Turns a balance JSON reply into a GetBalanceResponse. "status" and the "links" strings are
 * copied directly, the nested "entity" is handed to EntityParser, and "error_codes" goes to
 * ErrorCodeParser. Keys that are missing or JSON null stay unset, and null input gives null.
 */
package app.network.parser;

import com.weldaza.fma.model.GetBalanceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceResponseParser implements JsonObjectParser<GetBalanceResponse> {

	private static BalanceResponseParser INSTANCE = new BalanceResponseParser();

	public static BalanceResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public GetBalanceResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		GetBalanceResponse response = new GetBalanceResponse();
		if (!jsonResponse.isNull("status")) {
			response.setStatus(jsonResponse.optString("status"));
		}

		if (!jsonResponse.isNull("entity")) {
			// EntityParser receives the whole reply, not the "entity" object, because it reads
			// that key on its own.
			response.setEntity(EntityParser.getInstance().parse2(jsonResponse));
		}

		if (!jsonResponse.isNull("links")) {
			JSONArray arr = jsonResponse.optJSONArray("links");
			List<String> links = new ArrayList<>(arr.length());
			for (int i = 0; i < arr.length(); i++) {
				links.add(arr.optString(i));
			}
			response.setLinks(links);
		}

		if (!jsonResponse.isNull("error_codes")) {
			response.setErrors(ErrorCodeParser.getInstance().parseErrors(jsonResponse));
		}

		return response;
	}
}
