/*
 * Maps one voucher JSON object onto a PKVVoucher. Ids are copied as longs, points deducted as an
 * int, and status, titles, codes, location and fine print as strings, while the expiry day is
 * parsed into a Date. parseList applies this mapping to a whole value through JsonHelper. Missing
 * or JSON null keys stay unset.
 */
package app.network.parser;

import com.weldaza.fma.model.PKVVoucher;
import com.weldaza.fma.util.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;
import org.json.JSONObject;

public class VoucherParser implements JsonObjectParser<PKVVoucher> {

	private static VoucherParser INSTANCE = new VoucherParser();

	public static VoucherParser getInstance() {
		return INSTANCE;
	}

	@Override
	public PKVVoucher parse2(JSONObject obj) {
		// The caller must pass a non-null object, since parse2 reads from obj with no null check.
		PKVVoucher voucher = new PKVVoucher();
		if (!obj.isNull("perk_id")) {
			voucher.setPerkID(obj.optLong("perk_id"));
		}

		if (!obj.isNull("voucher_status")) {
			voucher.setVoucherStatus(obj.optString("voucher_status"));
		}

		if (!obj.isNull("perk_title")) {
			voucher.setPerkTitle(obj.optString("perk_title"));
		}

		if (!obj.isNull("external_coupon_code")) {
			voucher.setExternalCouponCode(obj.optString("external_coupon_code"));
		}

		if (!obj.isNull("expire_date")) {
			final String date = obj.optString("expire_date");
			// Only the leading yyyy-MM-dd part must match, because parse(String) stops after the
			// pattern and ignores trailing text. The time becomes midnight in the default time
			// zone, and the default lenient mode rolls month 13 into the next year.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
			Date mExpireDate = null;
			try {
				mExpireDate = dateFormat.parse(date);
			} catch (ParseException e) {
				Timber.e(e, "Error parsing Date with Pattern '%s'", "yyyy-MM-dd");
			}
			voucher.setExpireDate(mExpireDate);
		}

		if (!obj.isNull("voucher_code")) {
			voucher.setVoucherCode(obj.optString("voucher_code"));
		}

		if (!obj.isNull("external_location_id")) {
			voucher.setExternalLocationID(obj.optString("external_location_id"));
		}

		if (!obj.isNull("location_name")) {
			voucher.setLocationName(obj.optString("location_name"));
		}

		if (!obj.isNull("fine_print")) {
			voucher.setFinePrint(obj.optString("fine_print"));
		}

		if (!obj.isNull("points_deducted")) {
			voucher.setPointsDeducted(obj.optInt("points_deducted"));
		}

		if (!obj.isNull("location_id")) {
			voucher.setLocationID(obj.optLong("location_id"));
		}

		return voucher;
	}

	public List<PKVVoucher> parseList(Object obj) {
		// A null value returns null without reaching JsonHelper.
		if (obj != null) {
			return JsonHelper.parseList(obj, getInstance());
		}
		return null;
	}
}
