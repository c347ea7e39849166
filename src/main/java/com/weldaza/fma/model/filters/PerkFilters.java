/*
 * Static predicates that classify a Perk by upper-cased substrings of its title; a perk whose
 * title is null matches neither.
 */
package com.weldaza.fma.model.filters;

import com.weldaza.fma.model.Perk;

import java.util.Locale;

public class PerkFilters {
    private static final String[] FILTERS = {"INTRO POINTS", "POINT ADJUSTMENT"};
    private static final CharSequence REFER_A_FRIEND = "REFER A FRIEND";

    public static boolean filterValues(Perk perk) {
        boolean result = false;
        for (String f : FILTERS) {
            // Locale.ROOT keeps the match independent of device language; the loop stops at the
            // first hit, so "Intro Points bonus" matches on the first filter.
            result = perk.getTitle() != null
                    && perk.getTitle().toUpperCase(Locale.ROOT).contains(f);
            if (result) {
                break;
            }
        }
	    return result;
    }

    public static boolean filterByTitleReferAFriend(Perk perk) {
        return perk.getTitle() != null
                && perk.getTitle().toUpperCase(Locale.ROOT).contains(REFER_A_FRIEND)
                && perk.isEarn();
    }

}
