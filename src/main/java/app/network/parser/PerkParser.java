/*
 * Maps perk JSON onto Perk objects. parse2 copies the status, id, points, a connect flag, the
 * title and the type from one object. parsePerks applies parse2 to every value of the "perks"
 * object found inside an "expanded" block.
 */
package app.network.parser;

import com.weldaza.fma.model.Perk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PerkParser implements JsonObjectParser<Perk> {

	private static PerkParser INSTANCE = new PerkParser();

	public static PerkParser getInstance() {
		return INSTANCE;
	}

	@Override
	public Perk parse2(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}

		Perk newOffer = new Perk();
		if (!jsonObj.isNull("perk_status")) {
			newOffer.setStatus(jsonObj.optString("perk_status"));
		}

		if (!jsonObj.isNull("perk_id")) {
			newOffer.setId(jsonObj.optInt("perk_id"));
		}

		if (!jsonObj.isNull("points")) {
			newOffer.setPoints(jsonObj.optInt("points"));
		}

		if (!jsonObj.isNull("can_connect")) {
			newOffer.setCanConnect(jsonObj.optBoolean("can_connect"));
		}

		if (!jsonObj.isNull("perk_title")) {
			newOffer.setTitle(jsonObj.optString("perk_title"));
		}

		if (!jsonObj.isNull("perk_type")) {
			newOffer.setType(jsonObj.optString("perk_type"));
		}

		return newOffer;
	}

	/**
	 * Returns null when the block or its "perks" key is missing or JSON null.
	 */
	public List<Perk> parsePerks(JSONObject expanded) {
		if (expanded == null || expanded.isNull("perks")) {
			return null;
		}

		final JSONObject objectsJson = expanded.optJSONObject("perks");
		// Anything but an object, such as an empty list, gives an empty list.
		if (objectsJson == null) {
			return new ArrayList<>();
		}

		Iterator<String> keys = objectsJson.keys();

		List<Perk> perks = new ArrayList<>();
		while (keys.hasNext()) {
			// Keys are not kept. A value that is not an object makes parse2 return null, and that
			// null is added to the list.
			Perk perk = parse2(objectsJson.optJSONObject(keys.next()));
			perks.add(perk);
		}

		return perks;
	}
}
