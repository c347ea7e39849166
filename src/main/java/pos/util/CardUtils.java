/*
 * Card helpers for a point-of-sale cart. They filter cart payments by method type and map between
 * card type ids 1 to 5 and their names. They also detect a type from a digit string by prefix and
 * length, check expiry and the Luhn checksum, and round BigDecimal amounts. detectCardTypeName
 * passes the detected id to getCardTypeName, and an unknown type becomes 0 or an empty name.
 */
package pos.util;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.pos.cart.Cart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardUtils {

    public static List<CartPaymentItem> getPaymentsByType(Cart cart, String type) {
        List<CartPaymentItem> payments = new ArrayList<>();
        for (CartPaymentItem payment : cart.getPayments()) {
            // The type comparison ignores case. A new list is returned, which is empty when
            // nothing matches.
            if (payment.getPaymentMethod().getType().equalsIgnoreCase(type)) {
                payments.add(payment);
            }
        }
        return payments;
    }

    public static int getCardTypeId(String type) {
        if (type == null) {
            return 0;
        }

        // Unlike getPaymentsByType, names must match case exactly.
        switch (type) {
            case "Visa":
                return 1;
            case "AmericanExpress":
                return 2;
            case "MasterCard":
                return 3;
            case "Discover":
                return 4;
            case "Exchange":
                return 5;
            default:
                return 0;
        }
    }

    public static int detectCardType(String cardNumber, boolean checkExchange) {
        // Check for null input
        if (cardNumber == null) {
            return 0;
        }

        // Check for Exchange card
        if (checkExchange && cardNumber.matches("^4036[0-9]{12}(?:[0-9]{3})?$")) {
            return 5;
        }

        // Check for Visa card
        if (cardNumber.matches("^4[0-9]{12}(?:[0-9]{3})?(?:[0-9]{2,3})?$")) {
            return 1;
        }

        // Check for American Express card
        if (cardNumber.matches("^3[47][0-9]{13}$")) {
            return 2;
        }

        // Check for Mastercard card
        if (cardNumber.matches("^5[1-5][0-9]{14}$|^2(?:2(?:2[1-9]|[3-9]\\d)|[3-6]\\d\\d|7(?:[01]\\d|20))\\d{12}$")) {
            return 3;
        }

        // Check for Discover card
        if (cardNumber.matches("^6(?:011|5[0-9]{2})[0-9]{12}$")) {
            return 4;
        }

        // No matches found
        return 0;
    }

    public static String getCardTypeName(int cardTypeId) {
        switch (cardTypeId) {
            case 1:
                return "Visa";

            case 2:
                return "AmericanExpress";

            case 3:
                return "MasterCard";

            case 4:
                return "Discover";

            case 5:
                return "Exchange";

            default:
                return "";
        }
    }

    public static String detectCardTypeName(String cardNumber, boolean checkExchange) {
        int cardType = detectCardType(cardNumber, checkExchange);
        return getCardTypeName(cardType);
    }

    /**
     * Calendar.MONTH counts from 0, so a 1-based expiryMonth stays valid through its own month. In
     * March (MONTH 2), expiry "3" is not expired but "2" is. expiryYear is compared as a full
     * year, and any unparseable value yields false.
     */
    public static boolean isExpired(String expiryMonth, String expiryYear) {
        try {
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            int year = Integer.parseInt(expiryYear);
            if (currentYear > year) {
                return true;
            }

            if (currentYear == year) {
                int currentMonth = c.get(Calendar.MONTH);
                int month = Integer.parseInt(expiryMonth);
                if (currentMonth >= month) {
                    return true;
                }
            }
        } catch (NumberFormatException ignore) {
        }

        return false;
    }

    public static boolean isValidLuhn(String cardNumber) {
        // Whitespace is dropped and the digits are reversed, so index 0 is the check digit and
        // every odd index gets doubled.
        cardNumber = cardNumber.replaceAll("\\s+", "");
        StringBuffer digits = new StringBuffer(cardNumber).reverse();
        int oddSum = 0;
        int evenSum = 0;

        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 10);

            if ((i % 2) == 0) {
                oddSum += digit;
            } else {
                evenSum += digit * 2;

                // A doubled digit of 5 or more reaches 10 or above, and subtracting 9 gives its
                // digit sum: 7 doubles to 14, which counts as 5.
                if (digit >= 5) {
                    evenSum -= 9;
                }
            }
        }

        // For "18", the reversed string is "81". 8 counts as is and 1 doubles to 2, giving a total
        // of 10, so the number is valid.
        return (oddSum + evenSum) % 10 == 0;
    }

    public static BigDecimal roundTo(BigDecimal number, int places) {
        // HALF_EVEN rounds exact halves to the even neighbour: 2.345 to two places gives 2.34, and
        // 2.355 gives 2.36.
        return number.setScale(places, RoundingMode.HALF_EVEN);
    }

    public static double toDouble(BigDecimal number) {
        return number != null ? number.doubleValue() : 0;
    }
}
