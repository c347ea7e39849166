/*
 * Builds a PKVGetPerksResponse from "status", the perks under "expanded" via PerkParser, and the
 * "links" strings. Absent or JSON null keys stay unset, and null input gives null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVGetPerksResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerksResponseParser implements JsonObjectParser<PKVGetPerksResponse> {

	private static PerksResponseParser INSTANCE = new PerksResponseParser();

	public static PerksResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVGetPerksResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		PKVGetPerksResponse response = new PKVGetPerksResponse();
		if (!jsonResponse.isNull("status")) {
			response.setStatus(jsonResponse.optString("status"));
		}

		if (!jsonResponse.isNull("expanded")) {
			// If "expanded" is not an object, optJSONObject gives null, parsePerks returns null,
			// and perks is set to null.
			JSONObject jsonExpanded = jsonResponse.optJSONObject("expanded");
			response.setPerks(PerkParser.getInstance().parsePerks(jsonExpanded));
		}

		if (!jsonResponse.isNull("links")) {
			JSONArray arr = jsonResponse.optJSONArray("links");
			// Each element is read with optString, so numbers in the array become their text form.
			List<String> links = new ArrayList<>(arr.length());
			for (int i = 0; i < arr.length(); i++) {
				links.add(arr.optString(i));
			}
			response.setLinks(links);
		}

		return response;
	}
}
