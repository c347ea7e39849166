/*
 * Converts one push-message JSON object into a GCMMessage, reading the id, the read flag, the
 * text, a location name nested one level down, and a creation timestamp. parseList applies the
 * same per-element mapping through JsonHelper. Null input gives null, and a bad timestamp is
 * logged rather than thrown.
 */
package app.network.parser;

import com.weldaza.fma.model.GCMMessage;
import com.weldaza.fma.util.JsonHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;
import org.json.JSONObject;

public class GcmMessageParser implements JsonObjectParser<GCMMessage> {

	private static final GcmMessageParser INSTANCE = new GcmMessageParser();

	public static GcmMessageParser getInstance() {
		return INSTANCE;
	}

	@Override
	public GCMMessage parse2(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		final GCMMessage message = new GCMMessage();
		if (!obj.isNull("id")) {
			message.setId(obj.optInt("id"));
		}

		if (!obj.isNull("read")) {
			message.setRead(obj.optBoolean("read"));
		}

		if (!obj.isNull("text")) {
			message.setText(obj.optString("text"));
		}

		if (!obj.isNull("location")) {
			JSONObject location = obj.optJSONObject("location");
			// The name sits under a second "location" key inside the "location" object; a value
			// that is not an object is skipped.
			if (location != null && !location.isNull("location")) {
				message.setLocation(location.optString("location"));
			}
		}

		if (!obj.isNull("date_created")) {
			final String date = obj.optString("date_created");
			// A fresh formatter is made on each call, so no SimpleDateFormat, which is not
			// thread-safe, is shared between calls.
			final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
				Locale.US);
			Date dateCreated = null;
			try {
				dateCreated = dateFormat.parse(date);
			} catch (ParseException e) {
				Timber.e(e, "Parser Error");
			}
			// On a parse failure the date is set to null rather than left unset.
			message.setDateCreated(dateCreated);
		}

		return message;
	}

	public List<GCMMessage> parseList(Object obj) {
		return JsonHelper.parseList(obj, INSTANCE);
	}
}
