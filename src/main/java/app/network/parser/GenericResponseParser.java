/*
 * Reads the minimal reply shape, a "status" string and an optional "error_codes" list, into a
 * PKVGenericResponse. Missing or JSON null keys stay unset, and null input returns null.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVGenericResponse;

import org.json.JSONObject;

public class GenericResponseParser implements JsonObjectParser<PKVGenericResponse> {

	private static GenericResponseParser INSTANCE = new GenericResponseParser();

	public static GenericResponseParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVGenericResponse parse2(JSONObject jsonResponse) {
		if (jsonResponse == null) {
			return null;
		}

		PKVGenericResponse response = new PKVGenericResponse();
		if (!jsonResponse.isNull("status")) {
			response.setStatus(jsonResponse.optString("status"));
		}

		if (!jsonResponse.isNull("error_codes")) {
			// parseErrors takes the whole object and finds "error_codes" itself.
			response.setErrors(ErrorCodeParser.getInstance().parseErrors(jsonResponse));
		}

		return response;
	}
}
