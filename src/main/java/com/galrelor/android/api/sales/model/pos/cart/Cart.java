/*
 * Models a sales cart read by Gson and works out whether its payments cover the total. The
 * collection getters, getTotals and getPaymentProcessingFailures return an empty value when the
 * field is null, so callers can iterate without checks. The getters for id, order id, state, end
 * user, location and gift-card balance pass null through. hasSufficientPayment walks the payments
 * through getPayments and compares their sum with getTotals().getTotal(). The nested types hold
 * the JSON sub-objects and, like the cart, expose only getters.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import androidx.annotation.Keep;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentProcessingFailure;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

/** A point-of-sale cart of the sales API: what is bought, by whom, and how it is paid. */
@Keep
public class Cart {
    @SerializedName("Id") private String id;
    @SerializedName("OrderId") private String orderId;
    @SerializedName("State") private CartState state;
    @SerializedName("Items") private CartItem[] items = new CartItem[0];
    @SerializedName("Packages") private CartPackage[] packages = new CartPackage[0];
    @SerializedName("Discounts") private CartDiscountItem[] discounts = new CartDiscountItem[0];
    @SerializedName("Payments") private CartPaymentItem[] payments = new CartPaymentItem[0];
    @SerializedName("ServiceFees") private ServiceFee[] serviceFees = new ServiceFee[0];
    @SerializedName("Totals") private Totals totals = new Totals();
    @SerializedName("EndUser") private EndUser endUser;
    @SerializedName("Location") private Location location;
    @SerializedName("TotalAppliedGiftCardBalance") private BigDecimal totalAppliedGiftCardBalance;
    @SerializedName("PaymentProcessingFailures") private Map<String, PaymentProcessingFailure> paymentProcessingFailures;

    public String getId() { return id; }
    public String getOrderId() { return orderId; }
    public CartState getState() { return state; }
    /**
     * Each call on a null field returns a new empty array, so anything written into it is lost.
     */
    public CartItem[] getItems() { return items != null ? items : new CartItem[0]; }
    public CartPackage[] getPackages() { return packages != null ? packages : new CartPackage[0]; }
    public CartDiscountItem[] getDiscounts() { return discounts != null ? discounts : new CartDiscountItem[0]; }
    public CartPaymentItem[] getPayments() { return payments != null ? payments : new CartPaymentItem[0]; }
    public ServiceFee[] getServiceFees() { return serviceFees != null ? serviceFees : new ServiceFee[0]; }
    /**
     * A null totals gives a new Totals whose fields are all null, so getTotal() can still return
     * null.
     */
    public Totals getTotals() { return totals != null ? totals : new Totals(); }
    public EndUser getEndUser() { return endUser; }
    public Location getLocation() { return location; }
    public BigDecimal getTotalAppliedGiftCardBalance() { return totalAppliedGiftCardBalance; }

    public Map<String, PaymentProcessingFailure> getPaymentProcessingFailures() {
        // Collections.emptyMap() is immutable, so callers must not add to the returned map when
        // the cart had none.
        return paymentProcessingFailures != null ? paymentProcessingFailures : Collections.emptyMap();
    }

    /** What is left to pay. */
    public BigDecimal getCartTotal() { return getTotals().getTotal(); }

    public boolean hasPaymentItems() { return getPayments().length > 0; }

    /** The payments' consumed amounts cover the total (a missing total counts as zero). */
    public boolean hasSufficientPayment() {
        BigDecimal paid = BigDecimal.ZERO;
        for (CartPaymentItem payment : getPayments()) {
            // A payment whose consumed amount is null adds nothing to the sum.
            BigDecimal amount = payment.getConsumption().getAmount();
            if (amount != null) paid = paid.add(amount);
        }
        BigDecimal total = getTotals().getTotal();
        // Example: payments of 20.00 and 15.50 against a total of 35.5 sum to 35.50, and compareTo
        // ignores scale, so the result is true. With no payments and no total, zero against zero
        // is also true.
        return paid.compareTo(total != null ? total : BigDecimal.ZERO) >= 0;
    }

    /**
     * None of the totals has a default, so each getter may return null.
     */
    @Keep
    public static class Totals {
        @SerializedName("Sub") private BigDecimal sub;
        @SerializedName("Discount") private BigDecimal discount;
        @SerializedName("Tax") private BigDecimal tax;
        @SerializedName("Total") private BigDecimal total;
        @SerializedName("AmountRemaining") private BigDecimal amountRemaining;

        public BigDecimal getSub() { return sub; }
        public BigDecimal getDiscount() { return discount; }
        public BigDecimal getTax() { return tax; }
        public BigDecimal getTotal() { return total; }
        public BigDecimal getAmountRemaining() { return amountRemaining; }
    }

    @Keep
    public static class EndUser {
        @SerializedName("User") private User user;

        public User getUser() { return user; }
    }

    @Keep
    public static class User {
        /**
         * The id is a boxed Long, so a missing user id reads as null rather than zero.
         */
        @SerializedName("Id") private Long id;

        public Long getId() { return id; }
    }

    @Keep
    public static class Location {
        /**
         * The id is a boxed Integer and is null when the location has no id.
         */
        @SerializedName("Id") private Integer id;
        @SerializedName("Name") private String name;

        public Integer getId() { return id; }
        public String getName() { return name; }
    }
}
