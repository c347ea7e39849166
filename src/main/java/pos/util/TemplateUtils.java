/*
 * Reads and writes item metadata and computes contract start dates for catalog items. Templates
 * are found by name and entries by key, both ignoring case, and the first match wins.
 * getOnlinePrice and getDiscount chain findItemTemplate, getMetadataValue and findMetadata, and a
 * null at any step yields a null price. adjustStartDate moves a prorate date to the day rule named
 * by the template's start type. It does this through setDayOfMonth, which only ever moves a date
 * forward.
 */
package pos.util;

import com.galrelor.android.api.sales.model.pos.ITemplatedItem;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadata;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class TemplateUtils {

    public static ItemMetadata findMetadata(ItemMetadataTemplate template, String key) {
        // A null template, key or metadata list finds nothing. Null entries are skipped.
        if(template == null || key == null || template.getMetadata() == null) {
            return null;
        }
        for (ItemMetadata metadata : template.getMetadata()) {
            if(metadata != null && key.equalsIgnoreCase(metadata.getKey())) {
                return metadata;
            }
        }
        return null;
    }

    public static ItemMetadataTemplate findTemplateByName(ItemMetadataTemplate[] templates, String name) {
        if(templates == null) {
            return null;
        }
        for (ItemMetadataTemplate template : templates) {
            // Each template and its name must be non-null, and a null name never matches.
            if(template.getName().equalsIgnoreCase(name)) {
                return template;
            }
        }
        return null;
    }

    public static ItemMetadataTemplate findItemTemplate(ITemplatedItem item, String name) {
        if(item == null) {
            return null;
        }
        // The item's template collection is copied to an array and must not be null.
        return findTemplateByName(item.getTemplates().toArray(new ItemMetadataTemplate[0]), name);
    }

    public static String getMetadataValue(ItemMetadataTemplate template, String key) {
        if(template == null) {
            return null;
        }
        ItemMetadata metadata = findMetadata(template, key);
        return metadata != null ? metadata.getValue() : null;
    }

    public static void setMetadataValue(ItemMetadataTemplate template, String key, String value) {
        if(template != null) {
            ItemMetadata metadata = findMetadata(template, key);
            // A key that isn't already present is ignored, and no entry is created.
            if(metadata != null) {
                metadata.setValue(value);
            }
        }
    }

    public static void setDayOfMonth(Calendar calendar, int day) {
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(currentDay == day) {
            return;
        }
        // Once the day has passed, the date first moves to the next month: January 20 with day 15
        // becomes February 15. Calendar.add clamps an overflowing day, so January 31 lands on
        // February's last day before the new day is set.
        if(currentDay > day) {
            calendar.add(Calendar.MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public static Date adjustStartDate(ContractItemMetadataTemplate template, Date prorateDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(prorateDate);

        // Captured before any change so the either-or rules below branch on the original day.
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String startType = template.getStartType();
        if (startType != null) {
            switch (startType) {
                case "PurchaseDate":
                    // Leave as is
                    break;
                case "FirstOfTheMonth":
                    setDayOfMonth(calendar, 1);
                    break;
                case "FifteenthOfTheMonth":
                    setDayOfMonth(calendar, 15);
                    break;
                case "LastDayOfTheMonth":
                    // The current day can't exceed the month's maximum, so this lands on the end
                    // of the same month: April 10 becomes April 30.
                    setDayOfMonth(calendar, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case "FirstOrFifteenthOfTheMonth":
                    // Day 1 stays, days 2 to 15 move to the 15th, and later days roll to the 1st
                    // of the next month, so March 20 becomes April 1.
                    if (day == 1 || day > 15) {
                        setDayOfMonth(calendar, 1);
                    } else {
                        setDayOfMonth(calendar, 15);
                    }
                    break;
                case "FifteenthOrEndOfTheMonth":
                    if (day <= 15) {
                        setDayOfMonth(calendar, 15);
                    } else {
                        setDayOfMonth(calendar, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    }
                    break;
                case "FirstOrSixteenthOfTheMonth":
                    if (day == 1 || day > 16) {
                        setDayOfMonth(calendar, 1);
                    } else {
                        setDayOfMonth(calendar, 16);
                    }
                    break;
                case "SpecificDate":
                    // The whole date, time included, is replaced by the parsed fixed date. Without
                    // a fixed date, or when parsing yields null, the prorate date is kept.
                    Date specificDate = template.getFixedStartDate() != null ? dateformat.DateFormats.INSTANCE.parseDateTime(template.getFixedStartDate()) : null;
                    if (specificDate != null) {
                        calendar.setTime(specificDate);
                    }
                    break;
                // An unrecognised start type, like a null one, leaves the prorate date unchanged.
                default:
                    break;
            }
        }

        return calendar.getTime();
    }

    public static BigDecimal getOnlinePrice(ITemplatedItem item) {
        String value = getMetadataValue(findItemTemplate(item, "Pricing"), "Online");
        // A value that isn't a decimal number makes new BigDecimal throw NumberFormatException.
        return value == null ? null : new BigDecimal(value);
    }

    public static BigDecimal getDiscount(ITemplatedItem item) {
        String value = getMetadataValue(findItemTemplate(item, "Pricing"), "Discount");
        return value == null ? null : new BigDecimal(value);
    }
}
