/*
 * Tracks how much of a sale total each payment method covers, in a LinkedHashMap whose iteration
 * order is the order entries were put. Amounts come from a Cart's existing payments, from a saved
 * Bundle, or from calls such as applyAmount. After removals, zero-initialisation and non-alternate
 * applyAmount calls, distributeAmounts rebuilds the whole map, letting balance-backed methods
 * consume the total in priority order and giving the remainder to one credit-card method. toBundle
 * and the Bundle constructor carry the map and total across state saves, with the total stored as
 * a string.
 */
package com.weldaza.fma.util;

import android.os.Bundle;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.connect.utils.PaymentTypeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PosConsumptionMap {

    private static final String amountsMapKey =
            PosConsumptionMap.class.getSimpleName() + ".SAVED_INSTANCE_STATE_AMOUNTS_MAP";

    private static final String totalKey =
            PosConsumptionMap.class.getSimpleName() + ".SAVED_INSTANCE_STATE_TOTAL";

    /**
     * Type names checked only by hasAlternatePayments; distribution itself relies on
     * PaymentMethod.isAlternatePayment instead.
     */
    private static final String[] alternatePaymentTypes = {"PromptPay", "Qris"};

    private LinkedHashMap<PaymentMethod, BigDecimal> consumptionMap = new LinkedHashMap<>();
    private BigDecimal total;

    public PosConsumptionMap(BigDecimal total) {
        this.total = total;
    }

    /**
     * A null cart or totals leaves total zero and no entries; null payments keep the cart total
     * with no entries; payment items without a consumption are skipped, and a repeated payment
     * method keeps the last amount.
     */
    public PosConsumptionMap(Cart cart) {
        this(BigDecimal.ZERO);

        if (cart == null || cart.getTotals() == null) {
            return;
        }

        total = cart.getTotals().getTotal();

        if (cart.getPayments() == null) {
            return;
        }

        for (CartPaymentItem item : cart.getPayments()) {
            if (item != null && item.getConsumption() != null) {
                consumptionMap.put(item.getPaymentMethod(), item.getConsumption().getAmount());
            }
        }
    }

    public PosConsumptionMap(Bundle savedInstanceState) {
        this(BigDecimal.ZERO);

        if (savedInstanceState == null) {
            return;
        }

        // toBundle stores the LinkedHashMap, a HashMap subclass, so this cast accepts it; a
        // missing map becomes empty, and a missing total string keeps total at zero.
        HashMap<PaymentMethod, BigDecimal> amounts =
                (HashMap<PaymentMethod, BigDecimal>) savedInstanceState.getSerializable(amountsMapKey);
        if (amounts == null) {
            amounts = new HashMap<>();
        }
        consumptionMap = new LinkedHashMap<>(amounts);

        String totalString = savedInstanceState.getString(totalKey);
        if (totalString != null) {
            this.total = new BigDecimal(totalString);
        }
    }

    /**
     * Returns a new map and never modifies originalMap. An alternate payment collapses the map to
     * that one method carrying the full total.
     */
    private LinkedHashMap<PaymentMethod, BigDecimal> distributeAmounts(LinkedHashMap<PaymentMethod, BigDecimal> originalMap,
                                                                       PaymentMethod paymentMethod) {
        LinkedHashMap<PaymentMethod, BigDecimal> newMap = new LinkedHashMap<>();
        if (paymentMethod != null && paymentMethod.isAlternatePayment()) {
            newMap.put(paymentMethod, total);
            return newMap;
        }

        boolean selectedPaymentMethodIsCreditCard = paymentMethod != null
                && paymentMethod.isCreditCard() && !paymentMethod.isExchangeCard();
        // Credit-card candidates are read from the current consumptionMap field, not from
        // originalMap; the first one receives the remainder unless the caller selected a card that
        // is not an exchange card.
        List<PaymentMethod> orderedCreditCardMethods = getCreditCardMethods();
        PaymentMethod creditCardMethod = orderedCreditCardMethods.isEmpty() ?
                null : orderedCreditCardMethods.get(0);
        if (paymentMethod != null && selectedPaymentMethodIsCreditCard) {
            creditCardMethod = paymentMethod;
        }

        List<PaymentMethod> orderedMethods = new ArrayList<>(originalMap.keySet());
        // Cards are kept out of the balance loop so they only ever take what is left.
        orderedMethods.removeAll(orderedCreditCardMethods);

        Collections.sort(orderedMethods, POSPaymentUtils.Comparison.PRIORITY);

        if (paymentMethod != null && !selectedPaymentMethodIsCreditCard) {
            // If not a credit card, move it to the front of the list.
            orderedMethods.remove(paymentMethod);
            orderedMethods.add(0, paymentMethod);
        }

        Iterator<PaymentMethod> iterator = orderedMethods.iterator();
        // Amount still left after methods with a balance are applied.
        BigDecimal remainingAmount = total;

        // Methods without a balance are skipped and drop out of the map, and once the total is
        // used up later methods are dropped too; e.g. total 100 with balances 30 and 50 then a
        // card gives 30, 50 and 20 to the card.
        while (iterator.hasNext() && remainingAmount.compareTo(BigDecimal.ZERO) > 0) {
            PaymentMethod method = iterator.next();
            if (method.getBalance() != null) {
                BigDecimal toConsume = method.getBalance().min(remainingAmount);
                remainingAmount = remainingAmount.subtract(toConsume);
                newMap.put(method, toConsume);
            }
        }

        if (creditCardMethod != null) {
            // The card always stays in the map, with zero when balances cover the total.
            newMap.put(creditCardMethod, remainingAmount);
        }

        // A credit card was selected but no credit card method ended up in the map: drop balance methods and redistribute.
        if (paymentMethod != null && selectedPaymentMethodIsCreditCard && filterByType(newMap.keySet(), "CreditCard").isEmpty()) {
            // Retries with the balance methods removed and the card at zero; passing null as the
            // selection means the retry cannot reach this branch again.
            LinkedHashMap<PaymentMethod, BigDecimal> removedGoodieEntries = removeEntriesWithBalance(newMap);
            removedGoodieEntries.put(creditCardMethod, BigDecimal.ZERO);
            return distributeAmounts(removedGoodieEntries, null);
        }

        return newMap;
    }

    private boolean hasAnyPaymentType(String[] paymentTypes) {
        for (String paymentType : paymentTypes) {
            List<PaymentMethod> requiredFilter = filterByType(consumptionMap.keySet(), paymentType);
            if (requiredFilter.size() > 0) {
                return true;
            }
        }

        return false;
    }

    private List<PaymentMethod> filterByType(Collection<PaymentMethod> paymentMethods, String type) {
        return POSPaymentUtils.filterPaymentMethodsByType(paymentMethods, type);
    }

    private LinkedHashMap<PaymentMethod, BigDecimal> removeEntriesWithBalance(LinkedHashMap<PaymentMethod, BigDecimal> map) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PaymentMethod, BigDecimal> entry = iterator.next();
            if (entry.getKey().getBalance() != null) {
                iterator.remove();
            }
        }

        return map;
    }

    public void applyFullAmount(PaymentMethod paymentMethod) {
        // A method without a balance is given the whole total.
        BigDecimal balance = paymentMethod.getBalance();
        BigDecimal amountToConsume = balance == null ? total : balance;

        applyAmount(paymentMethod, amountToConsume);
    }

    /**
     * Balance-backed amounts are capped at the balance. Except for alternate payments, the map is
     * then redistributed with this method preferred, which rebuilds every entry from balances and
     * the total.
     */
    public void applyAmount(PaymentMethod paymentMethod, BigDecimal amount) {
        BigDecimal balance = paymentMethod.getBalance();

        if (balance != null) {
            putAmount(paymentMethod, amount.min(balance));
        } else {
            putAmount(paymentMethod, amount);
        }

        if (!paymentMethod.isAlternatePayment()) {
            redistribute(paymentMethod);
        }
    }

    /**
     * Null is ignored; duplicates just overwrite the same key before one recalculation.
     */
    public void initializeZeroAmounts(Collection<PaymentMethod> paymentMethods) {
        if (paymentMethods != null) {
            for (PaymentMethod method : paymentMethods) {
                putAmount(method, BigDecimal.ZERO);
            }
            recalculate();
        }
    }

    /**
     * Stores the amount as given, with no capping or redistribution.
     */
    public void putAmount(PaymentMethod paymentMethod, BigDecimal amount) {
        consumptionMap.put(paymentMethod, amount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PosConsumptionMap that = (PosConsumptionMap) o;

        // Map equality ignores insertion order, but BigDecimal.equals compares scale, so totals
        // 10.0 and 10.00 make two maps unequal.
        if (consumptionMap != null ? !consumptionMap.equals(that.consumptionMap) : that.consumptionMap != null) return false;
        return total != null ? total.equals(that.total) : that.total == null;
    }

    public void recalculate() {
        redistribute(null);
    }

    public void redistribute(PaymentMethod preferredPaymentMethod) {
        consumptionMap = distributeAmounts(consumptionMap, preferredPaymentMethod);
    }

    @Override
    public int hashCode() {
        int result = consumptionMap != null ? consumptionMap.hashCode() : 0;
        result = 31 * result + (total != null ? total.hashCode() : 0);
        return result;
    }

    public boolean hasAnyRequiredPaymentType() {
        return hasAnyPaymentType(PaymentTypeConfig.Companion.getRequiredPaymentTypes());
    }

    public boolean hasAnyOptionalPaymentType() {
        return hasAnyPaymentType(PaymentTypeConfig.Companion.getOptionalPaymentTypes());
    }

    public boolean hasAlternatePayments() {
        return hasAnyPaymentType(alternatePaymentTypes);
    }

    public BigDecimal getAmount(PaymentMethod paymentMethod) {
        return consumptionMap.get(paymentMethod);
    }

    public List<PaymentMethod> getCreditCardMethods() {
        return filterByType(consumptionMap.keySet(), "CreditCard");
    }

    public Map<PaymentMethod, BigDecimal> getAmountsMap() {
        return new LinkedHashMap<>(consumptionMap);
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Paid when consumed equals the total, or falls short with no credit-card method to take the
     * rest; e.g. total 100 with 80 consumed counts as paid only without a card.
     */
    public boolean isFullyPaid() {
        BigDecimal balance = POSPaymentUtils.getConsumedTotal(consumptionMap, null, false);
        List<PaymentMethod> orderedCreditCardMethods = getCreditCardMethods();
        return balance.compareTo(total) == 0 || (balance.compareTo(total) < 0 && orderedCreditCardMethods.isEmpty());
    }

    public boolean isEmpty() {
        return consumptionMap.isEmpty();
    }

    /**
     * Returns the live key view of the current map; after a redistribute replaces the map, a held
     * view no longer reflects it.
     */
    public Set<PaymentMethod> getPaymentMethods() {
        return consumptionMap.keySet();
    }

    @Override
    public String toString() {
        return "POSConsumptionMap{" +
                "consumptionMap=" + consumptionMap +
                ", total=" + total +
                '}';
    }

    public void removeMethod(PaymentMethod giftCard) {
        consumptionMap.remove(giftCard);
        recalculate();
    }

    /**
     * Matches type ignoring case, then recalculates; a method with a null type would throw.
     */
    public void removeByType(String storedValue) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> consumptionMapIterator = consumptionMap.entrySet().iterator();
        while (consumptionMapIterator.hasNext()) {
            PaymentMethod entry = consumptionMapIterator.next().getKey();
            if (entry.getType().equalsIgnoreCase(storedValue)) {
                consumptionMapIterator.remove();
            }
        }

        recalculate();
    }

    /**
     * Removes a method when its type equals any listed type ignoring case, then recalculates once.
     */
    public void removeTypes(final List<String> paymentTypes) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> consumptionMapIterator = consumptionMap.entrySet().iterator();
        while (consumptionMapIterator.hasNext()) {
            final PaymentMethod entry = consumptionMapIterator.next().getKey();
            boolean containsType = kotlin.collections.CollectionsKt.firstOrNull(paymentTypes,
                    s -> entry.getType().equalsIgnoreCase(s)) != null;
            if (containsType) {
                consumptionMapIterator.remove();
            }
        }

        recalculate();
    }


    /**
     * The total is written as its string form, which the Bundle constructor parses back to the
     * same BigDecimal.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (consumptionMap != null) {
            bundle.putSerializable(amountsMapKey, consumptionMap);
        }

        if (total != null) {
            bundle.putString(totalKey, total.toString());
        }

        return bundle;
    }
}
