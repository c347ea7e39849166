package com.weldaza.fma.util;

import android.os.Bundle;

import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;

import app.cart.state.CheckoutEvent;

import json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Keeps checkout state across recreation through toBundle and the Bundle constructor. Every key is
 * prefixed with the class name.
 */
public class POSCache {
    private static final String allPaymentMethodsKey = POSCache.class.getSimpleName() + ".SAVED_INSTANCE_STATE_ALL_PAYMENT_METHODS";
    private static final String paymentConfigurationKey = POSCache.class.getSimpleName()
            + ".SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION";
    private static final String consumptionMapKey = POSCache.class.getSimpleName() + ".SAVED_INSTANCE_STATE_CONSUMPTION_MAP";
    private static final String cartKey = POSCache.class.getSimpleName() + ".SAVED_INSTANCE_STATE_CART";
    /**
     * Callers nest the toBundle output under this key, and restore reads it back from there.
     */
    public final static String posCacheKey = POSCache.class.getSimpleName() + ".SAVED_INSTANCE_STATE_POS_CACHE";

    private PosConsumptionMap consumptionState;
    private PaymentConfiguration paymentConfiguration;
    private ArrayList<PaymentMethod> paymentMethods;
    private PaymentMethod selectedPaymentMethod;
    private Cart cart;
    /**
     * Resolved through Koin on first getValue, which only getCart calls.
     */
    private final Lazy<CheckoutCartService> checkoutState = KoinJavaComponent.inject(CheckoutCartService.class);

    public POSCache() {
        // Just an empty initializer to make this object.
    }

    /**
     * Restores the cache from a saved bundle; a null bundle leaves the cache empty.
     *
     * @param savedInstanceState Saved instance of the fragment to recover the state of the cache.
     */
    public POSCache(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            Bundle b = savedInstanceState.getBundle(consumptionMapKey);
            // Built even when no consumption bundle was saved, so b may be null here.
            consumptionState = new PosConsumptionMap(b);

            String configJson = savedInstanceState.getString(paymentConfigurationKey);
            // The configuration and cart are stored as JSON strings, while the method list is
            // stored as a Serializable.
            paymentConfiguration = GsonHelper.fromJson(configJson, PaymentConfiguration.class);

            List<PaymentMethod> methods =  (List<PaymentMethod>)savedInstanceState.getSerializable(allPaymentMethodsKey);
            if (methods != null) {
                // Copied because the field is an ArrayList and the stored value is only cast to
                // List.
                paymentMethods = new ArrayList<>(methods);
            }

            if (paymentMethods != null && paymentConfiguration != null) {
                // Points the configuration at the same list that addPaymentMethod later appends
                // to.
                paymentConfiguration.setPaymentMethods(paymentMethods);
            }

            String cartJson = savedInstanceState.getString(cartKey);
            cart = GsonHelper.fromJson(cartJson, Cart.class);
        }
    }

    /**
     * Get the POSCache from the bundle. If the bundle is null we try to create a POSCache
     * if possible.
     */
    public static POSCache restore(Bundle savedInstanceState) {
        return restoreFromKey(POSCache.posCacheKey, savedInstanceState);
    }

    /**
     * A null bundle or a missing key still yields a cache. With no saved sub-bundle, every field
     * stays null.
     */
    public static POSCache restoreFromKey(String key, Bundle bundle) {
        POSCache cache = null;
        if (bundle != null) {
            cache = new POSCache(bundle.getBundle(key));
        }

        if (cache == null) {
            cache = new POSCache();
        }

        return cache;
    }

    /**
     * Add payment method to payment configuration and payment methods list.
     */
    public boolean addPaymentMethod(PaymentMethod newPaymentMethod) {
        boolean retVal = false;
        // A method already present by equals is not added and gives false. Both paymentMethods and
        // paymentConfiguration must be set before calling.
        if (!paymentMethods.contains(newPaymentMethod)) {
            retVal = paymentMethods.add(newPaymentMethod);
            paymentConfiguration.setPaymentMethods(paymentMethods);
        }
        return retVal;
    }

    /**
     * Get all the payment methods for payment configuration list.
     */
    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * Returns the cart of the checkout cart state when present, else the cached cart.
     */
    public Cart getCart() {
        // A cart from a ConnectCartResponse in the checkout service takes precedence. Any null
        // along the chain, or another event type, falls back to the cached cart.
        if (checkoutState.getValue() != null && checkoutState.getValue().getCartState().getValue() != null
                && checkoutState.getValue().getCartState().getValue().getFirst() != null
                && checkoutState.getValue().getCartState().getValue() != null
                && checkoutState.getValue().getCartState().getValue().getFirst() instanceof CheckoutEvent.ConnectCartResponse) {

            CheckoutEvent.ConnectCartResponse connectCartResponse = (CheckoutEvent.ConnectCartResponse) checkoutState.getValue().getCartState().getValue().getFirst();
            return connectCartResponse.getCart();
        }

        return cart;
    }

    public PosConsumptionMap getConsumptionState() {
        return consumptionState;
    }

    public PaymentConfiguration getPaymentConfiguration() {
        return paymentConfiguration;
    }

    /**
     * Get the selected payment.
     */
    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    /**
     * Get the type of payment selected. Return empty string if null.
     */
    public String getPaymentType() {
        if (selectedPaymentMethod == null) {
            return "";
        } else {
            return selectedPaymentMethod.getType();
        }
    }

    /**
     * To Bundle method that serialize a POS Cache.
     */
    public Bundle toBundle() {
        // selectedPaymentMethod is not written, so a restored cache has no selection.
        Bundle b = new Bundle();
        // Keys and encodings here must match what the Bundle constructor reads.
        b.putSerializable(allPaymentMethodsKey, paymentMethods);
        String json = GsonHelper.toJson(paymentConfiguration);
        b.putString(paymentConfigurationKey, json);
        // Left out when null. The constructor then builds a map from the absent entry.
        if (consumptionState != null) {
            b.putBundle(consumptionMapKey, consumptionState.toBundle());
        }
        json  = GsonHelper.toJson(cart);
        b.putString(cartKey, json);

        return b;
    }

    /**
     * Set the list of payment methods.
     */
    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * Set the cached cart.
     */
    public void setCart(Cart cart) {
        this.cart = cart;
    }

    /**
     * Set consumption map to POS Cache.
     */
    public void setConsumptionState(PosConsumptionMap consumptionState) {
        this.consumptionState = consumptionState;
    }

    public void setPaymentConfiguration(PaymentConfiguration paymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration;
    }

    /**
     * Set the selected payment method.
     */
    public void setSelectedPaymentMethod(PaymentMethod selectedPayment) {
        this.selectedPaymentMethod = selectedPayment;
    }
}
