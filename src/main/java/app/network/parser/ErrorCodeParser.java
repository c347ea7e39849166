package app.network.parser;

import com.weldaza.fma.model.PKVErrorCode;
import com.weldaza.fma.util.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class ErrorCodeParser implements JsonObjectParser<PKVErrorCode> {

	private static ErrorCodeParser INSTANCE = new ErrorCodeParser();

	public static ErrorCodeParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVErrorCode parse2(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		PKVErrorCode errorCode = new PKVErrorCode();
		if (!obj.isNull("message")) {
			errorCode.setMessage(obj.optString("message"));
		}

		if (!obj.isNull("code")) {
			// The code is kept as a string even when the JSON holds a number.
			errorCode.setCode(obj.optString("code"));
		}

		return errorCode;
	}

	/**
	 * Parses an array of error codes from the provided json object.
	 * @param obj the JSONObject
	 * @return Returns the list or null.
	 */
	public List<PKVErrorCode> parseErrors(JSONObject obj) {
		if (obj == null || obj.isNull("error_codes")) {
			return null;
		}

		// Passes the raw value to JsonHelper.parseList, with the shared instance as the element
		// parser.
		return JsonHelper.parseList(obj.opt("error_codes"), getInstance());
	}
}
