/*
 * Turns a location id and an integer currency id into a currency NumberFormat. The format comes
 * from the location's locale via LocationMBOSettings, or from the device default locale when that
 * is null. For a positive id, its currency symbol is replaced with the entry from a fixed
 * id-to-symbol table, so separators follow the locale while the symbol follows the id. Both tables
 * are built once during class initialization: the symbol table in a field initializer, and a
 * country-to-locale map in a static block that scans every available locale. Each formatCurrency
 * call records through CurrencySourceLogger whether the id table or the locale default supplied
 * the symbol.
 */
package com.weldaza.fma.util;

import android.util.SparseArray;

import com.weldaza.fma.model.LocationMBOSettings;

import logging.Logger2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyFormatter2 {
    /**
     * One locale per country code, filled by the static block below; a country's first locale is
     * kept unless a later one uses the device's default language.
     */
    private static final Map<String, Locale> localeByCountry = new HashMap<>();
	/**
	 * Static initializers run in source order, so this table and the map above exist before the
	 * static block runs.
	 */
	private static final SparseArray<String> currencySymbols = buildCurrencySymbols();
    static {

        Locale[] availableLocales = Locale.getAvailableLocales();
        Logger2.d("Current Language: %s", Locale.getDefault().getLanguage());

        for (Locale locale: availableLocales) {

            Locale prevLocale = localeByCountry.get(locale.getCountry());

            // If the country doesn't exist, then we definitely want to set it.
            if (prevLocale == null) {

                localeByCountry.put(locale.getCountry(), locale);

                // If this locale's language equals the default language, we also want to preference it over
                // any other language options.
            } else if (Locale.getDefault().getLanguage().equals(locale.getLanguage())) {

                // A later match overwrites an earlier one, so the last matching locale in
                // getAvailableLocales order wins. Example: with default language fr and the list
                // de_CH, fr_CH, it_CH, de_CH is stored first, fr_CH replaces it, and it_CH leaves
                // fr_CH in place.
                localeByCountry.put(locale.getCountry(), locale);

            }

        }

    }

    /**
     * Maps currency ids to the literal text placed where the currency symbol goes; any trailing
     * space is part of that text and separates the symbol from the digits. The ids are not
     * contiguous (35 to 37 have no entry, for instance), and several ids share one symbol. An id
     * with no entry makes SparseArray.get return null, which applyCurrencySymbol turns into an
     * empty symbol.
     */
    private static final SparseArray<String> buildCurrencySymbols() {
        SparseArray<String> currencySymbols = new SparseArray<>();
		currencySymbols.put(1, "€");
		currencySymbols.put(2, "AED ");
		currencySymbols.put(3, "L.L ");
		currencySymbols.put(4, "RM ");
		currencySymbols.put(5, "RMB ");
		currencySymbols.put(6, "U");
		currencySymbols.put(7, "AWG ");
		currencySymbols.put(8, "₪");
		currencySymbols.put(9, "¥");
		currencySymbols.put(10, "QR ");
		currencySymbols.put(11, "₩");
		currencySymbols.put(12, "$Bs. ");
		currencySymbols.put(13, "฿");
		currencySymbols.put(14, "L.E ");
		currencySymbols.put(15, "kr ");
		currencySymbols.put(16, "₱");
		currencySymbols.put(17, "$");
		currencySymbols.put(18, "Rs. ");
		currencySymbols.put(19, "$");
		currencySymbols.put(20, "BD ");
		currencySymbols.put(21, "JD ");
		currencySymbols.put(22, "KD ");
		currencySymbols.put(23, "$b ");
		currencySymbols.put(24, "TWD ");
		currencySymbols.put(25, "E ");
		currencySymbols.put(26, "BAM ");
		currencySymbols.put(27, "Kč ");
		currencySymbols.put(28, "TestC");
		currencySymbols.put(29, "TestC");
		currencySymbols.put(30, "TestB");
		currencySymbols.put(31, "TestA");
		currencySymbols.put(32, "MB ");
		currencySymbols.put(33, "P. ");
		currencySymbols.put(34, "py6 ");
		currencySymbols.put(38, "RUB ");
		currencySymbols.put(40, "$ ");
		currencySymbols.put(41, "$");
		currencySymbols.put(42, "$");
		currencySymbols.put(43, "$");
		currencySymbols.put(44, "₦");
		currencySymbols.put(46, "₦ ");
		currencySymbols.put(47, "₦ ");
		currencySymbols.put(48, "AWG");
		currencySymbols.put(49, "");
		currencySymbols.put(51, "CHF ");
		currencySymbols.put(52, "R ");
		currencySymbols.put(53, "NOK ");
		currencySymbols.put(54, "د.م. ");
		currencySymbols.put(55, "MAD ");
		currencySymbols.put(56, "");
		currencySymbols.put(57, "USD $");
		currencySymbols.put(59, "US$");
		currencySymbols.put(60, "Q ");
		currencySymbols.put(61, "Rp. ");
		currencySymbols.put(62, "");
		currencySymbols.put(63, "");
		currencySymbols.put(64, "");
		currencySymbols.put(65, "");
		currencySymbols.put(66, "KSh ");
		currencySymbols.put(67, "IDR ");
		currencySymbols.put(68, "IDR ");
		currencySymbols.put(69, "KSh ");
		currencySymbols.put(70, "KES ");
		currencySymbols.put(71, "грн ");
		currencySymbols.put(72, "грн ");
		currencySymbols.put(73, "$");
		currencySymbols.put(74, "$");
		currencySymbols.put(75, "P ");
		currencySymbols.put(76, "P ");
		currencySymbols.put(77, "S/ ");
		currencySymbols.put(78, "S/.");
		currencySymbols.put(79, "S/.");
		currencySymbols.put(80, "Mex $");
		currencySymbols.put(81, "S$");
		currencySymbols.put(82, "S$");
		currencySymbols.put(83, "S");
		currencySymbols.put(84, "₡");
		currencySymbols.put(85, "AED ");
		currencySymbols.put(86, "CHF ");
		currencySymbols.put(87, "CHF ");
		currencySymbols.put(88, "тг.");
		currencySymbols.put(89, "CHF ");
		currencySymbols.put(90, "$");
		currencySymbols.put(91, "₺");
		currencySymbols.put(92, "₤");
		currencySymbols.put(93, "€");
		currencySymbols.put(94, "SGD");
		currencySymbols.put(95, "SR ");
		currencySymbols.put(96, "SR ");
		currencySymbols.put(97, "₫");
		currencySymbols.put(98, "₫");
		currencySymbols.put(99, "₫ ");
		currencySymbols.put(100, "₫ ");
		currencySymbols.put(101, "Rs. ");
		currencySymbols.put(102, "HK$ ");
		currencySymbols.put(103, "HK ");
		currencySymbols.put(104, "HK ");
		currencySymbols.put(105, "HK ");
		currencySymbols.put(106, "US ");
		currencySymbols.put(107, "US$");
		currencySymbols.put(108, "NT$");
		currencySymbols.put(109, "HK$");
		currencySymbols.put(110, "SG$");
		currencySymbols.put(111, "SG$");
		currencySymbols.put(112, "CHF ");
		currencySymbols.put(113, "£");
		currencySymbols.put(114, "TL ");
		currencySymbols.put(115, "KSh ");
		currencySymbols.put(116, "₦");
		currencySymbols.put(117, "Bs. ");
		currencySymbols.put(118, "Bs. ");
		currencySymbols.put(119, "Bs. ");
		currencySymbols.put(120, "Bs. ");
		currencySymbols.put(121, "Bs. ");
		currencySymbols.put(122, "ر.ع.");
		currencySymbols.put(123, "F. ");
		currencySymbols.put(124, "F. ");
		currencySymbols.put(125, "F. ");
		currencySymbols.put(126, "HK$ ");
		currencySymbols.put(127, "█ ");
		currencySymbols.put(128, "դր ");
		currencySymbols.put(129, "դր ");
		currencySymbols.put(130, "դր ");
		currencySymbols.put(131, "GH₵ ");
		currencySymbols.put(132, "RM ");
		currencySymbols.put(133, "RM ");
		currencySymbols.put(134, "RM ");
		currencySymbols.put(135, "din ");
		currencySymbols.put(136, "RWF ");
		currencySymbols.put(137, "GH₵ ");
		currencySymbols.put(138, "EGP ");
		currencySymbols.put(139, "LBP ");
		currencySymbols.put(140, "NOK ");
		currencySymbols.put(141, "Rp ");
		currencySymbols.put(142, "Kz ");
		currencySymbols.put(143, "Kz ");
		currencySymbols.put(144, "BD ");
		currencySymbols.put(145, "Col$ ");
		currencySymbols.put(146, "NOK ");

		return currencySymbols;
	}

    /**
     * Null, zero or negative ids keep the locale's own symbol, while any positive id takes the
     * table's symbol, even an id missing from the table. Example: for a location whose locale is
     * fr_FR, id 17 gives fr_FR separators with $ as the symbol.
     */
    public static NumberFormat formatCurrency(String locationId, Integer programCurrencyCode) {

        NumberFormat format = getLocaleCurrencyFormat(locationId);
        if (programCurrencyCode != null && programCurrencyCode > 0) {
            NumberFormat mboMap = applyCurrencySymbol(format, programCurrencyCode);
            // Both branches log with Source.LEGACY, and only the message and the id argument
            // differ, so the log shows which path chose the symbol.
            CurrencySourceLogger.log(
                    CurrencySourceLogger.Source.LEGACY,
                    "MBO map (currencyId=" + programCurrencyCode + ")",
                    null,
                    programCurrencyCode);
            return mboMap;
        }
        CurrencySourceLogger.log(
                CurrencySourceLogger.Source.LEGACY,
                "locale default",
                null,
                null);
        return format;
    }

	/**
	 * Falls back to the currency format of the device default locale when the location has no
	 * locale.
	 */
	public static NumberFormat getLocaleCurrencyFormat(String locationId) {

		Locale locale = LocationMBOSettings.getLocale(locationId);

		if (locale == null) {

			return NumberFormat.getCurrencyInstance();

		} else {

			return NumberFormat.getCurrencyInstance(locale);

		}

	}

	/**
	 * The format must be a DecimalFormat, since it is cast without a check; a null format is first
	 * replaced by the default-locale currency format. An id with no table entry gets an empty
	 * symbol instead of keeping the format's own.
	 */
	public static NumberFormat applyCurrencySymbol(NumberFormat format, Integer currencyId) {
		String symbol = currencySymbols.get(currencyId);
		if (format == null) {
			format = NumberFormat.getCurrencyInstance();
		}
		if (symbol == null) {
			symbol = "";
		}

		DecimalFormat decimalFormat = (DecimalFormat) format;
		// The format's own symbols are kept, so the decimal and grouping separators are those of
		// the format's locale. Only the currency symbol is
		// overridden.
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		// getDecimalFormatSymbols returns a copy, so the changed symbols must be set back on the
		// format or the new symbol has no effect.
		symbols.setCurrencySymbol(symbol);
		decimalFormat.setDecimalFormatSymbols(symbols);
		// The object passed in is changed and returned, so a caller holding the original reference
		// sees the new symbol too.
		return decimalFormat;
	}
}
