/*
 * Turns a redeem-points reply into a PKVRedeemPointsResponse from "status", the "links" strings,
 * "error_codes", the vouchers under "expanded", and "balance" as an int. Missing or JSON null keys
 * stay unset, and null input gives null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVRedeemPointsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemPointsResponseParser implements JsonObjectParser<PKVRedeemPointsResponse> {

	private static RedeemPointsResponseParser INSTANCE = new RedeemPointsResponseParser();

	public static RedeemPointsResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVRedeemPointsResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		PKVRedeemPointsResponse response = new PKVRedeemPointsResponse();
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
			response.setErrors(ErrorCodeParser.getInstance().parseErrors(jsonResponse));
		}

		if (!jsonResponse.isNull("expanded")) {
			// The raw "expanded" value goes to VoucherParser.parseList as is, unlike
			// VouchersResponseParser, which walks "expanded" as an object keyed per voucher.
			Object expanded = jsonResponse.opt("expanded");
			response.setExpanded(VoucherParser.getInstance().parseList(expanded));
		}

		if (!jsonResponse.isNull("balance")) {
			// optInt turns numeric strings into ints and anything non-numeric into 0.
			response.setBalance(jsonResponse.optInt("balance"));
		}

		return response;
	}
}
