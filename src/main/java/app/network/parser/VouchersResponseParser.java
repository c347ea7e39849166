/*
 * Builds a PKVGetVouchersResponse from "status", the "links" strings, "error_codes", and the
 * vouchers under "expanded", where each value of that object is parsed with VoucherParser. Absent
 * or JSON null keys stay unset, and null input gives null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVGetVouchersResponse;
import com.weldaza.fma.model.PKVVoucher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VouchersResponseParser implements JsonObjectParser<PKVGetVouchersResponse> {

	private static VouchersResponseParser INSTANCE = new VouchersResponseParser();

	public static VouchersResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVGetVouchersResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		PKVGetVouchersResponse response = new PKVGetVouchersResponse();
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
			// The list is set even when "expanded" is not an object, so such a reply yields an
			// empty list rather than null.
			List<PKVVoucher> vouchers = new ArrayList<>();
			final JSONObject obj = jsonResponse.optJSONObject("expanded");
			if (obj != null) {
				for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
					String key = iter.next();
					// Keys themselves are dropped; only the parsed values are kept, in the order
					// keys() returns them.
					JSONObject jsonObj = obj.optJSONObject(key);
					vouchers.add(VoucherParser.getInstance().parse2(jsonObj));
				}
			}

			response.setExpanded(vouchers);
		}

		return response;
	}
}
