/*
 * Declares a callback-style contract for sales work: catalog browsing, cart contents, packages,
 * discounts and payments. Each request method takes its identifiers and payload, then a Volley
 * success listener and error listener, and returns a RequestHandle typed to a nullable result. The
 * sales endpoint is the only configuration the interface exposes, through a getter and setter
 * pair. createSalesApi builds an implementation by wrapping a VolleySalesApi in
 * VolleySalesService.
 */
package sales.api

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.model.HttpResponseMessage
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.ODataOrderBy
import com.galrelor.android.api.sales.model.pos.cart.CancelCartPaymentsResponse
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference
import com.galrelor.android.api.sales.params.SalesEndpoint
import requests.RequestHandle

interface SalesApi {
    /**
     * Exposes the underlying VolleySalesApi instance so callers can reach it directly.
     */
    fun getSalesApi(): VolleySalesApi
    fun getSalesEndpoint(): SalesEndpoint
    /**
     * No request method takes an endpoint argument, so this setter and getSalesEndpoint are the
     * only way the interface lets callers choose one.
     */
    fun setSalesEndpoint(salesEndpoint: SalesEndpoint)
    /**
     * quantity is nullable while productID is required; the listener receives a non-null CartItem
     * although the handle is typed CartItem?.
     */
    fun addProductToCart(
        siteID: Int,
        userId: String,
        productID: Int,
        quantity: Int?,
        listener: Response.Listener<CartItem>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartItem?>
    /**
     * Paged query: skip is the offset and top the page size, so skip 40 with top 20 asks for the
     * third page of twenty; filters and orderBy may both be null.
     */
    fun queryCatalogFeed(
        siteId: Int,
        userId: String,
        filters: ODataFilters?,
        orderBy: ODataOrderBy?,
        skip: Int,
        top: Int,
        listener: Response.Listener<CatalogFeedResponse?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CatalogFeedResponse?>
    /**
     * Looks up one schedule item by id within a service category and yields a
     * CatalogFeedReference, not a full feed response.
     */
    fun searchScheduleItems(
        siteId: Int,
        userId: String,
        scheduleItemId: Int,
        quantity: Int?,
        serviceCategoryType: CServiceCategoryType,
        listener: Response.Listener<CatalogFeedReference?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CatalogFeedReference?>
    /**
     * Addresses a feed by its string id and takes no filters or ordering, but pages with skip and
     * top like queryCatalogFeed.
     */
    fun getCatalogFeed(
        siteID: Int,
        userId: String,
        catalogFeedId: String,
        skip: Int,
        top: Int,
        listener: Response.Listener<CatalogFeedResponse?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CatalogFeedResponse?>
    /**
     * catalogItem is nullable here, whereas addProductToCart identifies the item by productID and
     * quantity.
     */
    fun addCatalogItemToCart(
        siteID: Int,
        userId: String,
        catalogItem: CatalogItem?,
        listener: Response.Listener<CartItem>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartItem?>
    /**
     * Keyed by subscriberID rather than siteID, as are the package and promo code calls; the Void?
     * listener carries no payload, so only the callback firing signals success.
     */
    fun removeDiscount(
        subscriberID: Int,
        userId: String,
        discountItemID: String,
        listener: Response.Listener<Void?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<Void?>
    /**
     * Sends a whole CartPackage together with userId; replaceCartPackage takes the same package
     * without a userId.
     */
    fun updateCartPackage(
        subscriberID: Int,
        cartPackage: CartPackage,
        userId: String,
        listener: Response.Listener<CartPackage?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartPackage?>
    /**
     * All search criteria travel in one AppointmentSearchDefinition, and the result type matches
     * searchScheduleItems.
     */
    fun searchAppointmentFeed(
        siteId: Int,
        userId: String,
        searchDefinition: AppointmentSearchDefinition,
        listener: Response.Listener<CatalogFeedReference?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CatalogFeedReference?>
    /**
     * Like addProductToCart, its listener gets a non-null CartItem while the handle is typed
     * CartItem?.
     */
    fun getCartItem(
        siteID: Int,
        userId: String,
        productID: Int,
        listener: Response.Listener<CartItem>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartItem?>
    /**
     * userId comes last, after both listeners, so positional callers must not assume the siteID,
     * userId order used elsewhere.
     */
    fun getCart(
        siteID: Int,
        listener: Response.Listener<Cart>,
        errorListener: Response.ErrorListener,
        userId: String
    ): RequestHandle<Cart?>
    /**
     * type is a free-form String passed alongside the IntentRequestBody.
     */
    fun createStripePayment(
        siteID: Int,
        userId: String,
        type: String,
        intentRequestBody: IntentRequestBody,
        listener: Response.Listener<StripeUIPayment?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<StripeUIPayment?>
    fun checkoutCart(
        siteID: Int,
        userId: String,
        checkoutRequest: ConsumerCheckoutRequest,
        listener: Response.Listener<HttpResponseMessage?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<HttpResponseMessage?>
    /**
     * Shares getCart's layout: userId trails the listeners, and a CartAbandonReason is required.
     */
    fun abandonCart(
        siteID: Int,
        cartAbandonReason: CartAbandonReason,
        listener: Response.Listener<HttpResponseMessage?>,
        errorListener: Response.ErrorListener,
        userId: String
    ): RequestHandle<HttpResponseMessage?>
    /**
     * Results arrive as a nullable Array of PaymentMethod rather than a List.
     */
    fun getPaymentMethods(
        siteID: Int,
        userId: String,
        listener: Response.Listener<Array<PaymentMethod>?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<Array<PaymentMethod>?>
    /**
     * Uploads raw image bytes for the package named by packageID; the Void? result carries no
     * data.
     */
    fun uploadPackageImage(
        subscriberID: Int,
        packageID: String,
        userId: String,
        image: ByteArray,
        listener: Response.Listener<Void?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<Void?>
    fun getPaymentConfiguration(
        siteID: Int,
        userId: String,
        listener: Response.Listener<PaymentConfiguration?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<PaymentConfiguration?>
    /**
     * Takes no userId; the nullable Boolean result means a callback may deliver true, false or
     * null.
     */
    fun verifyPaymentIntent(
        siteID: Int,
        paymentIntentId: String,
        listener: Response.Listener<Boolean?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<Boolean?>
    /**
     * Takes a PaymentMethod and yields a CartPaymentItem; addCartPaymentItem instead takes a
     * CartPaymentItem as input.
     */
    fun addCartPaymentMethod(
        siteID: Int,
        userId: String,
        paymentMethod: PaymentMethod,
        listener: Response.Listener<CartPaymentItem?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartPaymentItem?>
    /**
     * The payment to delete is named by a CartPaymentItem's string id.
     */
    fun deleteCartPayment(
        siteID: Int,
        userId: String,
        cartPaymentItemId: String,
        listener: Response.Listener<HttpResponseMessage?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<HttpResponseMessage?>
    fun addPackageToCart(
        subscriberID: Int,
        userId: String,
        addRequest: AddPackageToCartRequest,
        listener: Response.Listener<CartPackage?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartPackage?>
    fun applyPromoCode(
        subscriberID: Int,
        userId: String,
        promoCode: String,
        listener: Response.Listener<CartDiscountItem?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartDiscountItem?>
    /**
     * userId is nullable here, unlike every other userId parameter in the interface;
     * cancelCartPayments returns the same type and takes no userId.
     */
    fun clearCartPayments(
        siteID: Int,
        userId: String?,
        listener: Response.Listener<CancelCartPaymentsResponse?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CancelCartPaymentsResponse?>
    fun replaceCartPackage(
        subscriberID: Int,
        cartPackage: CartPackage,
        listener: Response.Listener<CartPackage?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartPackage?>
    fun cancelCartPayments(
        siteID: Int,
        listener: Response.Listener<CancelCartPaymentsResponse?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CancelCartPaymentsResponse?>
    /**
     * Parameter order differs from its neighbours: the gift card's external id comes before
     * siteID.
     */
    fun getGiftCardPayment(
        giftCardExternalId: String,
        siteID: Int,
        listener: Response.Listener<PaymentMethod?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<PaymentMethod?>
    /**
     * Takes no userId; card details travel in a ConnectCreditCardPaymentAddRequest and the
     * listener receives a PaymentMethod.
     */
    fun addCreditCardPayment(
        siteID: Int,
        creditCardInfo: ConnectCreditCardPaymentAddRequest,
        listener: Response.Listener<PaymentMethod?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<PaymentMethod?>
    fun addCartPaymentItem(
        siteID: Int,
        userId: String,
        paymentMethod: CartPaymentItem,
        listener: Response.Listener<CartPaymentItem?>,
        errorListener: Response.ErrorListener
    ): RequestHandle<CartPaymentItem?>
}
