/*
 * Wraps one SalesApi, built by init and kept in the client field, behind static calls that Java
 * code can reach through @JvmStatic. Each public method either forwards to that SalesApi or,
 * through getSalesApi(), to the VolleySalesApi underneath it, and returns that call's handle.
 * Listeners pass through orNone, which swaps a missing one for a no-op, or relay, which adapts a
 * listener to a nullable response. User ids are made non-null with orEmpty or, for the two
 * catalogue feed calls, resolved by user. Many public methods only delegate to another method here
 * under a second name, so a change to the first reaches all of them, and init must run before any
 * other call, the setters included.
 */
package sales.api

import access.AccessParams
import android.app.Application
import app.api.ApiClient
import auth.AuthProvider
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.ODataOrderBy
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import org.koin.java.KoinJavaComponent

/**
 * Use this Facade instead of directly accessing the SalesApi class. Each call starts the request
 * on the sales client made by [init] and returns its handle; calling one before init is an error.
 * A listener passed as null is left out (the outcome is not reported).
 */
object CartRequests {

    /**
     * Null until init runs; each init replaces it, and every later call goes to the newest client.
     */
    private var client: SalesApi? = null

    /**
     * Every request and setter reads the client through this getter, so a call made before init
     * throws IllegalStateException with this message rather than failing somewhere inside a
     * request.
     */
    private val api: SalesApi get() = checkNotNull(client) { "CartRequests.init has not run" }

    @JvmStatic
    fun init(application: Application, requestQueue: RequestQueue, accessParams: AccessParams) {
        // The only assignment of client. The three setters below configure the client that exists
        // when they are called, so they need to follow init.
        client = createSalesApi(application, accessParams, requestQueue)
    }

    @JvmStatic
    fun setAuthenticator(authenticator: AuthProvider?) {
        // The safe call means nothing happens when the Volley client has no auth manager; a null
        // provider is handed on as it is.
        api.getSalesApi().authManager?.setAuthProvider(authenticator)
    }

    @JvmStatic
    fun setHeaders(headers: Map<String, String>) {
        // Like the other setters, this acts on the VolleySalesApi returned by getSalesApi(), not
        // on the SalesApi wrapper.
        api.getSalesApi().setHeaders(headers)
    }

    @JvmStatic
    fun setApiClient(apiClient: ApiClient) {
        // Replaces the ApiClient inside the Volley client; the SalesApi held in client stays the
        // same object.
        api.getSalesApi().setApiClient(apiClient)
    }

    /**
     * Callers may pass null from Java, but the client methods take a non-null Listener, so a
     * missing one becomes an empty lambda and the response is dropped.
     */
    private fun <T> orNone(listener: Response.Listener<T>?): Response.Listener<T> = listener ?: Response.Listener<T> { }

    /** The sales client answers with a nullable body; it is handed on as it comes. */
    private fun <T : Any> relay(listener: Response.Listener<T>?): Response.Listener<T?> = Response.Listener { listener?.onResponse(it) }

    /** A null user is the signed-in one (no family member selected). */
    private fun user(userId: String?): String =
        userId ?: KoinJavaComponent.get<GetSelectedIdentityUserId>(GetSelectedIdentityUserId::class.java).currentUserId()?.value.orEmpty()

    /**
     * Same substitution for the error side: with a null error listener, a failed request is
     * reported nowhere.
     */
    private fun orNone(listener: Response.ErrorListener?): Response.ErrorListener = listener ?: Response.ErrorListener { }

    // Cart
    @JvmStatic
    fun getCart(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.Cart>?, errorListener: Response.ErrorListener?) =
        api.getSalesApi().getCart(siteId, orNone(listener), orNone(errorListener))

    /**
     * Unlike getCart, this goes through the SalesApi with the user in the path. orEmpty turns a
     * null userId into a non-null String, as most methods below do. orNone is used rather than
     * relay because this SalesApi method takes a Listener<Cart>.
     */
    @JvmStatic
    fun getCartForUser(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.Cart>?, errorListener: Response.ErrorListener?, userId: String?) =
        api.getCart(siteId, orNone(listener), orNone(errorListener), userId.orEmpty())

    /**
     * cart, fetchCart and requestCart are all the same getCartForUser call under other names.
     */
    @JvmStatic
    fun cart(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.Cart>?, errorListener: Response.ErrorListener?, userId: String?) =
        getCartForUser(siteId, listener, errorListener, userId)

    @JvmStatic
    fun fetchCart(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.Cart>?, errorListener: Response.ErrorListener?, userId: String?) =
        getCartForUser(siteId, listener, errorListener, userId)

    @JvmStatic
    fun requestCart(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.Cart>?, errorListener: Response.ErrorListener?, userId: String?) =
        getCartForUser(siteId, listener, errorListener, userId)

    /**
     * The reason object becomes the body of a POST to the cart's abandon path in
     * VolleySalesService. relay is used because the SalesApi reports a nullable
     * HttpResponseMessage.
     */
    @JvmStatic
    fun abandonCart(siteId: Int, reason: CartAbandonReason, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?, userId: String?) =
        api.abandonCart(siteId, reason, relay(listener), orNone(errorListener), userId.orEmpty())

    /** Starts a new cart: the current one is abandoned with the given reason. */
    @JvmStatic
    fun addItemToCart(siteId: Int, reason: CartAbandonReason, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?, userId: String?) =
        abandonCart(siteId, reason, listener, errorListener, userId)

    /**
     * This is the same request as abandonCart and addItemToCart: it posts the abandon reason
     * rather than sending a DELETE.
     */
    @JvmStatic
    fun deleteCart(siteId: Int, reason: CartAbandonReason, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?, userId: String?) =
        abandonCart(siteId, reason, listener, errorListener, userId)

    /**
     * Posts the checkout request for this user's cart; the HttpResponseMessage, possibly null,
     * arrives through relay.
     */
    @JvmStatic
    fun checkout(siteId: Int, userId: String?, request: ConsumerCheckoutRequest, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?) =
        api.checkoutCart(siteId, userId.orEmpty(), request, relay(listener), orNone(errorListener))

    /**
     * Another name for checkout.
     */
    @JvmStatic
    fun checkoutConsumer(siteId: Int, userId: String?, request: ConsumerCheckoutRequest, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?) =
        checkout(siteId, userId, request, listener, errorListener)

    // Items
    @JvmStatic
    fun addItem(siteId: Int, userId: String?, catalogItem: CatalogItem?, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartItem>?, errorListener: Response.ErrorListener?) =
        api.addCatalogItemToCart(siteId, userId.orEmpty(), catalogItem, orNone(listener), orNone(errorListener))

    /**
     * Sends the same add-item request as addItem, with the catalog item as the body. A null item
     * is passed through to the SalesApi as null.
     */
    @JvmStatic
    fun buildCatalogItemRequest(siteId: Int, userId: String?, catalogItem: CatalogItem?, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartItem>?, errorListener: Response.ErrorListener?) =
        addItem(siteId, userId, catalogItem, listener, errorListener)

    /**
     * The body carries productId and quantity, and VolleySalesService sends a quantity of 1 when
     * this one is null. For example, addItemByProductId(3, u, 55, null, …) posts productId 55 with
     * quantity 1.
     */
    @JvmStatic
    fun addItemByProductId(siteId: Int, userId: String?, productId: Int, quantity: Int?, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartItem>?, errorListener: Response.ErrorListener?) =
        api.addProductToCart(siteId, userId.orEmpty(), productId, quantity, orNone(listener), orNone(errorListener))

    /**
     * Same request as addItemByProductId.
     */
    @JvmStatic
    fun buildSessionRequest(siteId: Int, userId: String?, productId: Int, quantity: Int?, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartItem>?, errorListener: Response.ErrorListener?) =
        addItemByProductId(siteId, userId, productId, quantity, listener, errorListener)

    /**
     * This is a GET of one existing cart item by product id, so nothing is added. For example,
     * product 55 reads …/cart/items/55.
     */
    @JvmStatic
    fun buildGiftCardRequest(siteId: Int, userId: String?, productId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartItem>?, errorListener: Response.ErrorListener?) =
        api.getCartItem(siteId, userId.orEmpty(), productId, orNone(listener), orNone(errorListener))

    // Packages (contracts)
    @JvmStatic
    fun addPackageToCart(siteId: Int, userId: String?, request: AddPackageToCartRequest, listener: Response.Listener<CartPackage>?, errorListener: Response.ErrorListener?) =
        api.addPackageToCart(siteId, userId.orEmpty(), request, relay(listener), orNone(errorListener))

    /**
     * Same as the first addPackageToCart overload: it posts a new package to the cart.
     */
    @JvmStatic
    fun buildPackageRequest(siteId: Int, userId: String?, request: AddPackageToCartRequest, listener: Response.Listener<CartPackage>?, errorListener: Response.ErrorListener?) =
        addPackageToCart(siteId, userId, request, listener, errorListener)

    /**
     * Unlike the overload that takes an AddPackageToCartRequest, this one updates a package
     * already in the cart. It sends a PUT to the package's id under the user's cart, with the
     * whole package as the body. Here cartPackage comes before userId in the parameters.
     */
    @JvmStatic
    fun addPackageToCart(siteId: Int, cartPackage: CartPackage, userId: String?, listener: Response.Listener<CartPackage>?, errorListener: Response.ErrorListener?) =
        api.updateCartPackage(siteId, cartPackage, userId.orEmpty(), relay(listener), orNone(errorListener))

    /**
     * Same PUT as the second addPackageToCart overload.
     */
    @JvmStatic
    fun updatePackageItem(siteId: Int, cartPackage: CartPackage, userId: String?, listener: Response.Listener<CartPackage>?, errorListener: Response.ErrorListener?) =
        addPackageToCart(siteId, cartPackage, userId, listener, errorListener)

    /**
     * Takes no user. VolleySalesService sends this PUT to the site's cart path without a users
     * segment, so it differs from updatePackageItem in its URL, not its body.
     */
    @JvmStatic
    fun updateCartPackage(siteId: Int, cartPackage: CartPackage, listener: Response.Listener<CartPackage>?, errorListener: Response.ErrorListener?) =
        api.replaceCartPackage(siteId, cartPackage, relay(listener), orNone(errorListener))

    /**
     * userId is not nullable here and goes to the SalesApi as given. VolleySalesService
     * Base64-encodes the signature bytes into the image field of the body. Because the listener
     * type is Void, its argument can only be null.
     */
    @JvmStatic
    fun uploadContractSignature(siteId: Int, packageId: String, userId: String, signature: ByteArray, listener: Response.Listener<Void>?, errorListener: Response.ErrorListener?) =
        api.uploadPackageImage(siteId, packageId, userId, signature, relay(listener), orNone(errorListener))

    // Discounts
    @JvmStatic
    fun addPromoCode(siteId: Int, userId: String?, promoCode: String, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem>?, errorListener: Response.ErrorListener?) =
        api.applyPromoCode(siteId, userId.orEmpty(), promoCode, relay(listener), orNone(errorListener))

    /**
     * Same request as addPromoCode; the promo code is the only field of the POST body.
     */
    @JvmStatic
    fun applyPromoCode(siteId: Int, userId: String?, promoCode: String, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem>?, errorListener: Response.ErrorListener?) =
        addPromoCode(siteId, userId, promoCode, listener, errorListener)

    /**
     * Sends a DELETE for the discount item with this id. The response type is Void, so the relayed
     * value is null.
     */
    @JvmStatic
    fun removeDiscount(siteId: Int, userId: String?, discountItemId: String, listener: Response.Listener<Void>?, errorListener: Response.ErrorListener?) =
        api.removeDiscount(siteId, userId.orEmpty(), discountItemId, relay(listener), orNone(errorListener))

    /**
     * Same DELETE as removeDiscount.
     */
    @JvmStatic
    fun removePromotionDiscount(siteId: Int, userId: String?, discountItemId: String, listener: Response.Listener<Void>?, errorListener: Response.ErrorListener?) =
        removeDiscount(siteId, userId, discountItemId, listener, errorListener)

    @JvmStatic
    fun applyPromoDiscount(siteId: Int, userId: String?, discountItemId: String, listener: Response.Listener<Void>?, errorListener: Response.ErrorListener?) =
        removeDiscount(siteId, userId, discountItemId, listener, errorListener)

    // Payments
    @JvmStatic
    fun getPaymentMethods(siteId: Int, userId: String?, listener: Response.Listener<Array<com.galrelor.android.api.sales.model.payments.PaymentMethod>>?, errorListener: Response.ErrorListener?) =
        api.getPaymentMethods(siteId, userId.orEmpty(), relay(listener), orNone(errorListener))

    /**
     * Goes straight to the Volley client without a user, unlike the per-user SalesApi route chosen
     * in the overload below.
     */
    @JvmStatic
    fun getPaymentConfiguration(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.payments.PaymentConfiguration>?, errorListener: Response.ErrorListener?) =
        api.getSalesApi().getPaymentConfiguration(siteId, relay(listener), orNone(errorListener))

    /** [userId]'s configuration (a related user's); without one, the signed-in client's. */
    @JvmStatic
    fun getPaymentConfiguration(siteId: Int, userId: String?, listener: Response.Listener<com.galrelor.android.api.sales.model.payments.PaymentConfiguration?>, errorListener: Response.ErrorListener) {
        // The branch chooses between two clients. With no user it uses the Volley client's own
        // call; with a user it uses the SalesApi GET of …/users/{userId}/payments/configuration.
        // Listeners are not wrapped here, so both must be non-null and already accept a null
        // configuration.
        if (userId == null) api.getSalesApi().getPaymentConfiguration(siteId, listener, errorListener)
        else api.getPaymentConfiguration(siteId, userId, listener, errorListener)
    }

    /**
     * The PaymentMethod is the POST body, sent to the cart's payments/methods path, and a
     * CartPaymentItem comes back.
     */
    @JvmStatic
    fun addPaymentMethod(siteId: Int, userId: String?, paymentMethod: com.galrelor.android.api.sales.model.payments.PaymentMethod, listener: Response.Listener<CartPaymentItem>?, errorListener: Response.ErrorListener?) =
        api.addCartPaymentMethod(siteId, userId.orEmpty(), paymentMethod, relay(listener), orNone(errorListener))

    /**
     * Posts a ready CartPaymentItem to the cart's payments collection itself; addPaymentMethod
     * instead posts a PaymentMethod to payments/methods.
     */
    @JvmStatic
    fun addPaymentItem(siteId: Int, userId: String?, paymentItem: CartPaymentItem, listener: Response.Listener<CartPaymentItem>?, errorListener: Response.ErrorListener?) =
        api.addCartPaymentItem(siteId, userId.orEmpty(), paymentItem, relay(listener), orNone(errorListener))

    /**
     * Same POST as addPaymentItem; there is no separate update request.
     */
    @JvmStatic
    fun updatePayment(siteId: Int, userId: String?, paymentItem: CartPaymentItem, listener: Response.Listener<CartPaymentItem>?, errorListener: Response.ErrorListener?) =
        addPaymentItem(siteId, userId, paymentItem, listener, errorListener)

    /**
     * DELETE of one cart payment item, named by its id in the path.
     */
    @JvmStatic
    fun removePayment(siteId: Int, userId: String?, paymentItemId: String, listener: Response.Listener<com.galrelor.android.api.sales.model.HttpResponseMessage>?, errorListener: Response.ErrorListener?) =
        api.deleteCartPayment(siteId, userId.orEmpty(), paymentItemId, relay(listener), orNone(errorListener))

    /**
     * No user here: the card is posted to the site's paymentmethods/creditcards path, and the
     * created PaymentMethod is returned.
     */
    @JvmStatic
    fun addConnectCreditCard(siteId: Int, creditCard: ConnectCreditCardPaymentAddRequest, listener: Response.Listener<com.galrelor.android.api.sales.model.payments.PaymentMethod>?, errorListener: Response.ErrorListener?) =
        api.addCreditCardPayment(siteId, creditCard, relay(listener), orNone(errorListener))

    /**
     * GET of the gift card by its external id at the site. Note that the id comes before siteId in
     * the parameters.
     */
    @JvmStatic
    fun fetchGiftCardPaymentMethod(giftCardExternalId: String, siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.payments.PaymentMethod>?, errorListener: Response.ErrorListener?) =
        api.getGiftCardPayment(giftCardExternalId, siteId, relay(listener), orNone(errorListener))

    /**
     * Passes paymentMethodId as the gift card external id to fetchGiftCardPaymentMethod.
     */
    @JvmStatic
    fun fetchPaymentMethod(paymentMethodId: String, siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.payments.PaymentMethod>?, errorListener: Response.ErrorListener?) =
        fetchGiftCardPaymentMethod(paymentMethodId, siteId, listener, errorListener)

    /**
     * POSTs to the site cart's payments/cancel path, with no user and no body.
     */
    @JvmStatic
    fun cancelCartPayments(siteId: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CancelCartPaymentsResponse>?, errorListener: Response.ErrorListener?) =
        api.cancelCartPayments(siteId, relay(listener), orNone(errorListener))

    /**
     * Unlike cancelCartPayments, this sends a DELETE to the user's cart payments. userId is handed
     * on without orEmpty.
     */
    @JvmStatic
    fun cancelCartPaymentsForUser(siteId: Int, userId: String?, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.CancelCartPaymentsResponse>?, errorListener: Response.ErrorListener?) =
        api.clearCartPayments(siteId, userId, relay(listener), orNone(errorListener))

    // Stripe payment intents
    @JvmStatic
    fun createStripeUiPayment(siteId: Int, userId: String, type: String, body: IntentRequestBody, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment>?, errorListener: Response.ErrorListener?) =
        api.createStripePayment(siteId, userId, type, body, relay(listener), orNone(errorListener))

    /**
     * Same POST as createStripeUiPayment. The type string becomes the last path segment under
     * payments/stripe.
     */
    @JvmStatic
    fun fetchStripeUIPayment(siteId: Int, userId: String, type: String, body: IntentRequestBody, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment>?, errorListener: Response.ErrorListener?) =
        createStripeUiPayment(siteId, userId, type, body, listener, errorListener)

    /**
     * Calls the Volley client directly. The Boolean result is relayed as it comes, so the listener
     * may receive null.
     */
    @JvmStatic
    fun cancelPaymentIntent(siteId: Int, paymentIntentId: String, listener: Response.Listener<Boolean>?, errorListener: Response.ErrorListener?) =
        api.getSalesApi().cancelPaymentIntent(siteId, paymentIntentId, relay(listener), orNone(errorListener))

    /**
     * Same call as cancelPaymentIntent.
     */
    @JvmStatic
    fun cancelIntent(siteId: Int, paymentIntentId: String, listener: Response.Listener<Boolean>?, errorListener: Response.ErrorListener?) =
        cancelPaymentIntent(siteId, paymentIntentId, listener, errorListener)

    // Catalogue
    @JvmStatic
    fun fetchCatalogFeedPage(siteId: Int, userId: String?, catalogFeedId: String, skip: Int, top: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse>?, errorListener: Response.ErrorListener?) =
        api.getCatalogFeed(siteId, user(userId), catalogFeedId, skip, top, relay(listener), orNone(errorListener))

    /**
     * When userId is null, user() reads the current id from GetSelectedIdentityUserId through Koin
     * at the moment of the call. filters and orderBy go into the POST body and may be null, while
     * skip and top go into the query. For example, skip 20 with top 10 asks for the third page of
     * ten.
     */
    @JvmStatic
    fun fetchCatalogFeedByFilters(siteId: Int, userId: String?, filters: ODataFilters?, orderBy: ODataOrderBy?, skip: Int, top: Int, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse>?, errorListener: Response.ErrorListener?) =
        api.queryCatalogFeed(siteId, user(userId), filters, orderBy, skip, top, relay(listener), orNone(errorListener))

    /**
     * Unlike the two feed calls above, a null userId here goes through orEmpty, not user(). The
     * search definition is posted and a CatalogFeedReference comes back.
     */
    @JvmStatic
    fun requestCatalogFeedReference(siteId: Int, userId: String?, searchDefinition: AppointmentSearchDefinition, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference>?, errorListener: Response.ErrorListener?) =
        api.searchAppointmentFeed(siteId, userId.orEmpty(), searchDefinition, relay(listener), orNone(errorListener))

    /**
     * The body fields are scheduleItemId, quantity and serviceCategoryType. A null quantity is
     * kept in the map, not defaulted to 1 as in addItemByProductId.
     */
    @JvmStatic
    fun requestClassCatalogReference(siteId: Int, userId: String?, scheduleItemId: Int, quantity: Int?, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference>?, errorListener: Response.ErrorListener?) =
        api.searchScheduleItems(siteId, userId.orEmpty(), scheduleItemId, quantity, serviceCategoryType, relay(listener), orNone(errorListener))
}
