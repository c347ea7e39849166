/*
 * Maps each SalesApi call to one VolleySalesApi.send and returns send's handle. Each send gets an
 * HTTP method, a path, the class the response is read into, an optional body and the two
 * listeners. Most paths sit under the user's cart built by cart(); some sit under the user without
 * the cart, and a few under the site alone. Bodies are a model object passed as is, a small map of
 * named fields, or null for reads and deletes. The one mutable field, the SalesEndpoint, is
 * touched only by its getter and setter.
 */
package sales.api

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
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import requests.RequestHandle

/**
 * [SalesApi] on the sales REST API through [VolleySalesApi]: every call is one JSON request under
 * `/sites/{siteId}` for the given user.
 */
class VolleySalesService(private val api: VolleySalesApi) : SalesApi {

    /**
     * Starts as a new SalesEndpoint and is replaced whole by setSalesEndpoint; getSalesEndpoint
     * returns whichever was set last.
     */
    private var salesEndpoint = SalesEndpoint()

    /**
     * Volley's Request.Method codes, passed as the first argument of each send.
     */
    private val get = Request.Method.GET
    private val post = Request.Method.POST
    private val put = Request.Method.PUT
    private val delete = Request.Method.DELETE

    /**
     * Base path of one user's cart, to which sub-resources are appended with +. For example,
     * cart(12, "u7") gives /sites/12/users/u7/cart.
     */
    private fun cart(siteId: Int, userId: String?) = "/sites/$siteId/users/$userId/cart"

    /**
     * Gives callers the raw Volley client; CartRequests uses it for its setters and for the calls
     * it sends outside this interface.
     */
    override fun getSalesApi(): VolleySalesApi = api

    override fun getSalesEndpoint(): SalesEndpoint = salesEndpoint

    override fun setSalesEndpoint(salesEndpoint: SalesEndpoint) {
        this.salesEndpoint = salesEndpoint
    }

    /**
     * quantity ?: 1 fills in a missing quantity. For example, addProductToCart(5, "u7", 55, null,
     * …) posts productId 55 and quantity 1 to /sites/5/users/u7/cart/items. addCatalogItemToCart
     * uses the same path with a CatalogItem.
     */
    override fun addProductToCart(siteID: Int, userId: String, productID: Int, quantity: Int?, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): RequestHandle<CartItem?> =
        api.send(post, cart(siteID, userId) + "/items", CartItem::class.java, mapOf("productId" to productID, "quantity" to (quantity ?: 1)), listener, errorListener)

    /**
     * Paging goes into the query and the filters into the POST body; skip 0 with top 25 gives
     * catalogfeed?skip=0&top=25. Null filters or orderBy stay in the map as null values.
     */
    override fun queryCatalogFeed(siteId: Int, userId: String, filters: ODataFilters?, orderBy: ODataOrderBy?, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse?>, errorListener: Response.ErrorListener): RequestHandle<CatalogFeedResponse?> =
        api.send(post, "/sites/$siteId/users/$userId/catalogfeed?skip=$skip&top=$top", CatalogFeedResponse::class.java, mapOf("filters" to filters, "orderBy" to orderBy), listener, errorListener)

    /**
     * Returns only a CatalogFeedReference, not feed items. Appointment searches use the sibling
     * path catalogfeed/appointments, with the search definition as the body.
     */
    override fun searchScheduleItems(siteId: Int, userId: String, scheduleItemId: Int, quantity: Int?, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<CatalogFeedReference?>, errorListener: Response.ErrorListener): RequestHandle<CatalogFeedReference?> =
        api.send(post, "/sites/$siteId/users/$userId/catalogfeed/scheduleitems", CatalogFeedReference::class.java, mapOf("scheduleItemId" to scheduleItemId, "quantity" to quantity, "serviceCategoryType" to serviceCategoryType), listener, errorListener)

    /**
     * A GET by feed id with no body, using the same skip/top query as queryCatalogFeed.
     */
    override fun getCatalogFeed(siteID: Int, userId: String, catalogFeedId: String, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse?>, errorListener: Response.ErrorListener): RequestHandle<CatalogFeedResponse?> =
        api.send(get, "/sites/$siteID/users/$userId/catalogfeed/$catalogFeedId?skip=$skip&top=$top", CatalogFeedResponse::class.java, null, listener, errorListener)

    /**
     * Same cart items path and method as addProductToCart, but the CatalogItem is the whole body.
     */
    override fun addCatalogItemToCart(siteID: Int, userId: String, catalogItem: CatalogItem?, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): RequestHandle<CartItem?> =
        api.send(post, cart(siteID, userId) + "/items", CartItem::class.java, catalogItem, listener, errorListener)

    /**
     * The discount id is the last path segment. With Void as the response type, the listener's
     * argument can only be null.
     */
    override fun removeDiscount(subscriberID: Int, userId: String, discountItemID: String, listener: Response.Listener<Void?>, errorListener: Response.ErrorListener): RequestHandle<Void?> =
        api.send(delete, cart(subscriberID, userId) + "/discounts/$discountItemID", Void::class.java, null, listener, errorListener)

    /**
     * The package id in the path is read from the same object sent as the body, so cartPackage.id
     * must be set before the call.
     */
    override fun updateCartPackage(subscriberID: Int, cartPackage: CartPackage, userId: String, listener: Response.Listener<CartPackage?>, errorListener: Response.ErrorListener): RequestHandle<CartPackage?> =
        api.send(put, cart(subscriberID, userId) + "/packages/${cartPackage.id}", CartPackage::class.java, cartPackage, listener, errorListener)

    override fun searchAppointmentFeed(siteId: Int, userId: String, searchDefinition: AppointmentSearchDefinition, listener: Response.Listener<CatalogFeedReference?>, errorListener: Response.ErrorListener): RequestHandle<CatalogFeedReference?> =
        api.send(post, "/sites/$siteId/users/$userId/catalogfeed/appointments", CatalogFeedReference::class.java, searchDefinition, listener, errorListener)

    /**
     * GET of one item by product id. For example, productID 55 for site 5 and user u7 reads
     * /sites/5/users/u7/cart/items/55.
     */
    override fun getCartItem(siteID: Int, userId: String, productID: Int, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): RequestHandle<CartItem?> =
        api.send(get, cart(siteID, userId) + "/items/$productID", CartItem::class.java, null, listener, errorListener)

    /**
     * userId comes last in the parameters but forms the second part of the path. With no suffix,
     * this reads the cart itself.
     */
    override fun getCart(siteID: Int, listener: Response.Listener<Cart>, errorListener: Response.ErrorListener, userId: String): RequestHandle<Cart?> =
        api.send(get, cart(siteID, userId), Cart::class.java, null, listener, errorListener)

    /**
     * Whatever string type holds is put into the path unchanged, as the last segment after
     * payments/stripe.
     */
    override fun createStripePayment(siteID: Int, userId: String, type: String, intentRequestBody: IntentRequestBody, listener: Response.Listener<StripeUIPayment?>, errorListener: Response.ErrorListener): RequestHandle<StripeUIPayment?> =
        api.send(post, cart(siteID, userId) + "/payments/stripe/$type", StripeUIPayment::class.java, intentRequestBody, listener, errorListener)

    /**
     * The checkout request is the body, and the answer is read as an HttpResponseMessage.
     */
    override fun checkoutCart(siteID: Int, userId: String, checkoutRequest: ConsumerCheckoutRequest, listener: Response.Listener<HttpResponseMessage?>, errorListener: Response.ErrorListener): RequestHandle<HttpResponseMessage?> =
        api.send(post, cart(siteID, userId) + "/checkout", HttpResponseMessage::class.java, checkoutRequest, listener, errorListener)

    /**
     * Abandoning is a POST, not a DELETE, with the reason object as the body.
     */
    override fun abandonCart(siteID: Int, cartAbandonReason: CartAbandonReason, listener: Response.Listener<HttpResponseMessage?>, errorListener: Response.ErrorListener, userId: String): RequestHandle<HttpResponseMessage?> =
        api.send(post, cart(siteID, userId) + "/abandon", HttpResponseMessage::class.java, cartAbandonReason, listener, errorListener)

    /**
     * Array<PaymentMethod>::class.java is the array class, so the response type is an array of
     * methods. The path is the user's paymentmethods, not the cart.
     */
    override fun getPaymentMethods(siteID: Int, userId: String, listener: Response.Listener<Array<PaymentMethod>?>, errorListener: Response.ErrorListener): RequestHandle<Array<PaymentMethod>?> =
        api.send(get, "/sites/$siteID/users/$userId/paymentmethods", Array<PaymentMethod>::class.java, null, listener, errorListener)

    /**
     * NO_WRAP keeps the Base64 text on a single line with no line breaks. That text goes in the
     * body under the key image.
     */
    override fun uploadPackageImage(subscriberID: Int, packageID: String, userId: String, image: ByteArray, listener: Response.Listener<Void?>, errorListener: Response.ErrorListener): RequestHandle<Void?> =
        api.send(post, cart(subscriberID, userId) + "/packages/$packageID/image", Void::class.java, mapOf("image" to android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP)), listener, errorListener)

    /**
     * Per-user configuration under the user's payments path; CartRequests routes here only when a
     * userId is given.
     */
    override fun getPaymentConfiguration(siteID: Int, userId: String, listener: Response.Listener<PaymentConfiguration?>, errorListener: Response.ErrorListener): RequestHandle<PaymentConfiguration?> =
        api.send(get, "/sites/$siteID/users/$userId/payments/configuration", PaymentConfiguration::class.java, null, listener, errorListener)

    /**
     * Boolean::class.javaObjectType is the boxed java.lang.Boolean, which can carry the null a
     * Listener<Boolean?> allows. Boolean::class.java would be the primitive boolean class.
     */
    override fun verifyPaymentIntent(siteID: Int, paymentIntentId: String, listener: Response.Listener<Boolean?>, errorListener: Response.ErrorListener): RequestHandle<Boolean?> =
        api.send(get, "/sites/$siteID/payments/intents/$paymentIntentId/verify", Boolean::class.javaObjectType, null, listener, errorListener)

    /**
     * Posts a PaymentMethod to the cart's payments/methods path and gets back a CartPaymentItem.
     */
    override fun addCartPaymentMethod(siteID: Int, userId: String, paymentMethod: PaymentMethod, listener: Response.Listener<CartPaymentItem?>, errorListener: Response.ErrorListener): RequestHandle<CartPaymentItem?> =
        api.send(post, cart(siteID, userId) + "/payments/methods", CartPaymentItem::class.java, paymentMethod, listener, errorListener)

    /**
     * The payment item id is the last path segment of this DELETE.
     */
    override fun deleteCartPayment(siteID: Int, userId: String, cartPaymentItemId: String, listener: Response.Listener<HttpResponseMessage?>, errorListener: Response.ErrorListener): RequestHandle<HttpResponseMessage?> =
        api.send(delete, cart(siteID, userId) + "/payments/$cartPaymentItemId", HttpResponseMessage::class.java, null, listener, errorListener)

    /**
     * POST to the cart's packages collection; updateCartPackage then uses packages/{id} under the
     * same cart.
     */
    override fun addPackageToCart(subscriberID: Int, userId: String, addRequest: AddPackageToCartRequest, listener: Response.Listener<CartPackage?>, errorListener: Response.ErrorListener): RequestHandle<CartPackage?> =
        api.send(post, cart(subscriberID, userId) + "/packages", CartPackage::class.java, addRequest, listener, errorListener)

    /**
     * The code travels as promoCode, the single field of the map body.
     */
    override fun applyPromoCode(subscriberID: Int, userId: String, promoCode: String, listener: Response.Listener<CartDiscountItem?>, errorListener: Response.ErrorListener): RequestHandle<CartDiscountItem?> =
        api.send(post, cart(subscriberID, userId) + "/discounts", CartDiscountItem::class.java, mapOf("promoCode" to promoCode), listener, errorListener)

    /**
     * DELETE on the whole payments collection of the user's cart, unlike deleteCartPayment, which
     * names one item.
     */
    override fun clearCartPayments(siteID: Int, userId: String?, listener: Response.Listener<CancelCartPaymentsResponse?>, errorListener: Response.ErrorListener): RequestHandle<CancelCartPaymentsResponse?> =
        api.send(delete, cart(siteID, userId) + "/payments", CancelCartPaymentsResponse::class.java, null, listener, errorListener)

    /**
     * Same method and body as updateCartPackage, but the path has no users segment:
     * /sites/{id}/cart/packages/{packageId}.
     */
    override fun replaceCartPackage(subscriberID: Int, cartPackage: CartPackage, listener: Response.Listener<CartPackage?>, errorListener: Response.ErrorListener): RequestHandle<CartPackage?> =
        api.send(put, "/sites/$subscriberID/cart/packages/${cartPackage.id}", CartPackage::class.java, cartPackage, listener, errorListener)

    /**
     * A POST with no body to the site cart's payments/cancel path; clearCartPayments is the
     * per-user DELETE form.
     */
    override fun cancelCartPayments(siteID: Int, listener: Response.Listener<CancelCartPaymentsResponse?>, errorListener: Response.ErrorListener): RequestHandle<CancelCartPaymentsResponse?> =
        api.send(post, "/sites/$siteID/cart/payments/cancel", CancelCartPaymentsResponse::class.java, null, listener, errorListener)

    /**
     * Site-level GET that looks the gift card up by its external id and reads the answer as a
     * PaymentMethod.
     */
    override fun getGiftCardPayment(giftCardExternalId: String, siteID: Int, listener: Response.Listener<PaymentMethod?>, errorListener: Response.ErrorListener): RequestHandle<PaymentMethod?> =
        api.send(get, "/sites/$siteID/giftcards/$giftCardExternalId", PaymentMethod::class.java, null, listener, errorListener)

    /**
     * Not tied to a user or cart: the card details are posted to the site's
     * paymentmethods/creditcards path.
     */
    override fun addCreditCardPayment(siteID: Int, creditCardInfo: ConnectCreditCardPaymentAddRequest, listener: Response.Listener<PaymentMethod?>, errorListener: Response.ErrorListener): RequestHandle<PaymentMethod?> =
        api.send(post, "/sites/$siteID/paymentmethods/creditcards", PaymentMethod::class.java, creditCardInfo, listener, errorListener)

    /**
     * The body is a CartPaymentItem posted to the payments collection itself;
     * addCartPaymentMethod's path adds /methods to this one.
     */
    override fun addCartPaymentItem(siteID: Int, userId: String, paymentMethod: CartPaymentItem, listener: Response.Listener<CartPaymentItem?>, errorListener: Response.ErrorListener): RequestHandle<CartPaymentItem?> =
        api.send(post, cart(siteID, userId) + "/payments", CartPaymentItem::class.java, paymentMethod, listener, errorListener)
}
