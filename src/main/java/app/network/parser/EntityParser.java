/*
 * Maps the "entity" object nested inside a reply onto a PKVEntity, copying the name, email and
 * status strings and the user id, last location and balance as ints. Null input or a missing
 * "entity" gives null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVEntity;

import org.json.JSONObject;

public class EntityParser implements JsonObjectParser<PKVEntity> {

	private static EntityParser INSTANCE = new EntityParser();

	public static EntityParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVEntity parse2(JSONObject jsonResponse) {
		if (jsonResponse == null || jsonResponse.isNull("entity")) {
			return null;
		}

		final JSONObject obj = jsonResponse.optJSONObject("entity");

		PKVEntity entity = new PKVEntity();
		if (!obj.isNull("status")) {
			entity.setStatus(obj.optString("status"));
		}

		if (!obj.isNull("first_name")) {
			entity.setFirstName(obj.optString("first_name"));
		}

		if (!obj.isNull("last_name")) {
			entity.setLastName(obj.optString("last_name"));
		}

		// optInt coerces numeric strings and truncates decimals, so "7.9" becomes 7; a non-numeric
		// value becomes 0.
		if (!obj.isNull("user_id")) {
			entity.setUserId(obj.optInt("user_id"));
		}

		if (!obj.isNull("last_location")) {
			entity.setLastLocation(obj.optInt("last_location"));
		}

		if (!obj.isNull("balance")) {
			entity.setBalance(obj.optInt("balance"));
		}

		if (!obj.isNull("email")) {
			entity.setEmail(obj.optString("email"));
		}

		return entity;
	}
}
