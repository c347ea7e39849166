/*
 * Builds a PKVAddClientResponse from a JSON reply by copying "status", the "links" array as
 * strings, and the "error_codes" list. Keys that are absent or JSON null leave their field unset,
 * and a null input yields null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVAddClientResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddClientResponseParser implements JsonObjectParser<PKVAddClientResponse> {

	/**
	 * One shared instance serves every caller; parse2 keeps no fields, so reuse carries no state
	 * between calls.
	 */
	private static AddClientResponseParser INSTANCE = new AddClientResponseParser();

	public static AddClientResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVAddClientResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		PKVAddClientResponse response = new PKVAddClientResponse();
		if (!jsonResponse.isNull("status")) {
			response.setStatus(jsonResponse.optString("status"));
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
			// The whole response is passed, because parseErrors looks up "error_codes" itself.
			response.setErrors(ErrorCodeParser.getInstance().parseErrors(jsonResponse));
		}

		return response;
	}
}
