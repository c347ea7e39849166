/*
 * Runs the point-of-sale checkout flow by sending cart, catalog, payment and checkout requests
 * through CartRequests and related helpers, then passing each result or error to one of six
 * listener interfaces that the caller sets. Catalog loading fetches feed pages of 100 items and
 * appends them to catalogItems. It keeps the last feed, its id and its expiry so that a later call
 * can ask for the next page. Checkout goes from fetchLocationSubscriber to submitConsumerCheckout,
 * then to a delayed loadCart, and then to handleCartState. handleCartState routes each cart state
 * to a listener, polls again for transitional states, and uses cartRefreshPending to hold polling
 * while authorization is pending. Every listener call is null-checked, so release can detach
 * listeners and late responses are dropped.
 */
package checkout;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.ServiceCategory;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.checkout.CartServiceType;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId;
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.util.StringHelper;
import com.weldaza.fma.util.PendingRequestTracker;
import com.weldaza.yogasenses.R;
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardKeys;
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.PaymentProcessingFailure;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem;
import com.galrelor.android.api.sales.model.pos.cart.CartState;
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;
import com.galrelor.android.api.sales.model.pos.odata.FilterPair;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.connect.utils.BreadcrumbsConsumer;
import com.galrelor.connect.utils.CartStatusUtils;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.EnrollmentSchedule;
import com.galrelor.domain.EnrollmentScheduleKt;
import com.galrelor.domain.ProgramType;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.pos.util.CartItemUtil;

import app.analytics.AnalyticsEventsKt;
import app.api.ApiClient;
import app.api.ClassRepository;
import clients.GetClientsRequest;
import lanriria.params.ClientRequest;
import app.credentials.CredentialsManager;
import logging.Logger2;
import app.mapping4.CatalogSortOrderMapperKt;
import app.metrics.MetricName;
import app.metrics.MetricRecorder;
import app.metrics.MetricValue;
import requests.RequestHandle;
import retry.RetryHelper;
import app.extensions2.StringDateExtensions;
import dateformat.DateFormats;
import sales.api.CartRequests;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

/**
 * Each instance keeps its own listener references and catalog paging state. The only state shared
 * across instances is the static currentUserId lookup, which nearly every request uses to get the
 * client id.
 */
public class PosCheckoutPresenter extends Video
{

	/**
	 * Any of these listeners may be null. Every callback below checks for null before calling, so
	 * an event for a listener that is not set is silently dropped.
	 */
	private CheckoutListener checkoutListener;
	private CartListener cartListener;
	private PaymentConfigListener paymentListener;
	private PaymentMethodListener paymentMethodListener;
	private ClassListListener classListListener;
	private CatalogListener catalogListener;

	/**
	 * Paging state for fetchCatalogFeed. While catalogFeed is set and expirationDate is still in
	 * the future, the next fetch asks for the page after catalogFeed's skip under catalogFeedId
	 * instead of running the filter query again.
	 */
	private CatalogFeedResponse catalogFeed;
	private Calendar expirationDate;
	private String catalogFeedId;
	private GetClientsRequest clientRequest;
	/**
	 * Items are only appended by publishCatalogItems and removed by clearCatalogItems. Successive
	 * pages therefore build up here, and the listener always gets the full list collected so far.
	 */
	private ArrayList<CatalogItemOrPackageContainer> catalogItems = new ArrayList<>();
	private ServiceCategory[] serviceCategories;
	/**
	 * Null when the no-arg constructor is used. In that case loadEnrollments does nothing, and
	 * addItemsToCart adds a catalog item directly instead of loading its enrollment schedule
	 * first.
	 */
	private POSViewModel viewModel;

	/**
	 * Set in handleCartState when the cart is waiting on payment authorization. While it is set,
	 * loadCart returns without a request. onConsumerCheckoutSent clears it.
	 */
	private boolean cartRefreshPending = false;

	public PosCheckoutPresenter()
	{

	}

	public PosCheckoutPresenter(POSViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	/**
	 * Drops the cached feed, expiry and id, so the next fetchCatalogFeed starts again from the
	 * filter query at skip 0, and empties the collected items.
	 */
	public void clearState()
	{
		serviceCategories = null;
		catalogFeed = null;
		expirationDate = null;
		catalogFeedId = null;
		clearCatalogItems();
	}

	public void setCartListener(CartListener cartListener)
	{
		this.cartListener = cartListener;
	}

	public void setCheckoutListener(CheckoutListener checkoutListener)
	{
		this.checkoutListener = checkoutListener;
	}

	public void setClassListListener(ClassListListener classListListener)
	{
		this.classListListener = classListListener;
	}

	public void setPaymentConfigListener(PaymentConfigListener paymentConfigListener)
	{
		this.paymentListener = paymentConfigListener;
	}

	public void setPaymentMethodListener(PaymentMethodListener paymentMethodListener)
	{
		this.paymentMethodListener = paymentMethodListener;
	}

	public void setCatalogListener(CatalogListener catalogListener)
	{
		this.catalogListener = catalogListener;
	}

	/**
	 * Makes the add-item cart call first, then builds the per-item requests in addItemsToCart only
	 * when that call succeeds. The site id comes from the stored credentials and must parse as an
	 * int, otherwise parseInt throws before any request is sent.
	 */
	public void addItemToCart(CatalogItem catalogItem, Long giftCard, CatalogPackage catalogPackage, ClassSchedule schedule, PendingRequestTracker.RequestCallback callback)
	{
		int siteId = Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		String clientId = currentUserId.getValue().getUserId();
		CartRequests.addItemToCart(
			siteId,
			new CartAbandonReason(),
			cartItem -> addItemsToCart(callback, catalogItem, schedule, siteId, clientId, giftCard, catalogPackage, cartItem),
			this::onAddToCartError,
			clientId
		);
	}

	/**
	 * Starts the timed CHECKOUT_STANDARD measure that createAnalyticsEvent stops later. For the
	 * checkout type, appointment wins over enrollment: with both flags true the value is
	 * "Appointment", and with both false it is "Class".
	 */
	public void logCheckoutStarted(boolean isAppointment, boolean isEnrollment)
	{
		MetricRecorder.INSTANCE.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.CHECKOUT_STANDARD, null);
		MetricRecorder.INSTANCE.addAdditionalData(StandardMetrics.CHECKOUT_STANDARD, StandardKeys.IS_CART_REFACTORED.getKey(), false);
		MetricRecorder.INSTANCE.addAdditionalData(StandardMetrics.CHECKOUT_STANDARD, StandardKeys.CART_SERVICE_TYPE.getKey(), CartServiceType.CONNECT.name());
		MetricRecorder.INSTANCE.addAdditionalData(StandardMetrics.CHECKOUT_STANDARD,
			StandardKeys.CHECKOUT_TYPE.getKey(), isAppointment ? "Appointment" : isEnrollment ? "Enrollment" : "Class");
	}

	/**
	 * Success goes to onPackageAdded, which only tells the cart listener that the cart changed.
	 * Failure goes to the cart listener's error callback.
	 */
	public void checkoutPackage(CartPackage cartPackage, String clientId)
	{
		CartRequests.addPackageToCart(
			Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId()),
			cartPackage,
			clientId,
			this::onPackageAdded,
			this::onPackageError);
	}

	/**
	 * When the cart holds a package, the package is added first and payment is processed only
	 * after that request succeeds. Without a package, payment is processed at once by one of the
	 * two branches below.
	 */
	public void checkout(Cart cart, Map<PaymentMethod, BigDecimal> paymentMethods)
	{
		int locationId = Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		CartPackage cartPackage = POSPaymentUtils.findPackage(cart);
		final String clientId = currentUserId.getValue().getUserId();
		// processPaymentWithCart processes payment for the cart passed in here. The value returned
		// by the add-package call is handed over but not used for payment.
		if (cartPackage != null)
		{
			CartRequests.addPackageToCart(
				locationId,
				cartPackage,
				clientId,
				newCart -> processPaymentWithCart(cart, paymentMethods, locationId, newCart),
				this::onPaymentFailure);
		}
		else
		{
			// Only the first method flagged as alternate is taken. Map key order decides which one
			// that is when several are flagged.
			PaymentMethod altPayment = CollectionsKt.firstOrNull(paymentMethods.keySet(), PaymentMethod::isAlternatePayment);

			// An alternate payment method is processed separately; otherwise the payment
			// is processed for the whole cart.
			if(altPayment != null)
			{
				BreadcrumbsConsumer.instance.processAlternate(cart, altPayment, locationId, this::onAlternatePaymentProcessed);
			}
			else
			{
				// Both branches report through onAlternatePaymentProcessed, which signals a cart
				// update whatever the success flag is.
				POSPaymentUtils.processPaymentForCart(cart, paymentMethods, locationId, this::onAlternatePaymentProcessed);
			}
		}
	}

	@Override
	public void release()
	{
		// The base release runs first. Clearing every listener afterwards means responses still in
		// flight reach only null-checked references and are dropped.
		super.release();

		setCatalogListener(null);
		setClassListListener(null);
		setPaymentMethodListener(null);
		setPaymentConfigListener(null);
		setCartListener(null);
		setCheckoutListener(null);
	}

	/**
	 * Only a cart with exactly one staged payment that is not an alternate payment takes the
	 * re-add path. Every other case goes straight to applyCartDiscount with the given name.
	 */
	public void loadPaymentMethodsForCache(final String paymentMethodName, POSCache cache)
	{
		int locationId = Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		String clientId = currentUserId.getValue().getUserId();

		// If our cart has staged a single payment, apply that instead of redundantly looking it up
		if(cache.getCart().getPayments().length == 1
		   && !cache.getCart().getPayments()[0].getPaymentMethod().isAlternatePayment())
		{
			// The staged item is looked up among the "CreditCard" payment items. If it is found,
			// it is added again, and only after that succeeds is the discount applied. Errors from
			// that add call go to onPromoCodeError.
			CartPaymentItem staged = CollectionsKt.firstOrNull(CartStatusUtils.filterPaymentItems(cache.getCart(), "CreditCard"));
			if(staged != null)
				CartRequests.addPaymentItem(
					locationId,
					clientId,
					staged,
					newCart -> onCartItemPaymentAdded(paymentMethodName, locationId, clientId, newCart),
					this::onPromoCodeError);
			else
				applyCartDiscount(paymentMethodName, locationId, clientId);
		}
		else
		{
			applyCartDiscount(paymentMethodName, locationId, clientId);
		}
	}

	/**
	 * Nothing is tracked when no measure for this metric is running, because createAnalyticsEvent
	 * returns null then.
	 */
	public void trackCheckoutEvent(MetricName metricName, boolean isAppointment, boolean isEnrollment, boolean success)
	{
		MetricValue metricValue = createAnalyticsEvent(metricName, isAppointment, isEnrollment);
		if(metricValue == null)
			return;

		// A change of payment method records no result flag. Gift card and promo code metrics
		// record the result under IS_VALID, and every other metric records it under IS_SUCCESS.
		if(metricName != StandardMetrics.CHANGE_PAYMENT_METHOD)
			metricValue.putAdditionalData((metricName == StandardMetrics.ADD_GC || metricName == StandardMetrics.ADD_PROMO_CODE) ? StandardKeys.IS_VALID.getKey() : StandardKeys.IS_SUCCESS.getKey(), success);
		AnalyticsEventsKt.trackTimedMetric(metricName, metricValue);
	}

	public void trackCheckoutOpened(POSCache posCache, boolean isAppointment, boolean isEnrollment)
	{
		// createAnalyticsEvent stops the measure even when the cache or cart is missing, in which
		// case the stopped value is discarded.
		MetricValue metricValue = createAnalyticsEvent(StandardMetrics.OPEN_CHECKOUT_REQUEST, isAppointment, isEnrollment);
		if(metricValue != null && posCache != null && posCache.getCart() != null)
		{
			metricValue.putAdditionalData(StandardKeys.HAS_PAYMENT_METHOD.getKey(), posCache.getCart().hasPaymentItems());
			AnalyticsEventsKt.trackTimedMetric(StandardMetrics.OPEN_CHECKOUT_REQUEST, metricValue);
		}
	}

	public void fetchLocationSubscriber(String paymentMethodId)
	{
		// The client id is read before the lookup starts, so the checkout is sent for the user who
		// was current when it began.
		final String clientId = currentUserId.getValue().getUserId();

		final Lazy<GetSelectedLocationSubscriberId> getSubscriberId = KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class);

		// The subscriber id is resolved first and then used both as the site id of the checkout
		// request and as a string field inside it. A failed lookup is logged and reported as a
		// checkout error.
		getSubscriberId.getValue().forJava(
			subscriberId -> submitConsumerCheckout(clientId, paymentMethodId, subscriberId),
			this::onClientLookupError
		);
	}

	public void abandonCart()
	{
		int locationId =  Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		String clientId = currentUserId.getValue().getUserId();
		// Reuses the add-item call with a new CartAbandonReason and null listeners, so neither
		// success nor failure is handled here.
		CartRequests.addItemToCart
		(
			locationId,
			new CartAbandonReason(),
			null,
			null,
			clientId
		);
	}

	public void loadClasses()
	{
		// The loaded list is counted by ClassRepository.countItems before the class list listener
		// receives it.
		ClassRepository.getClasses().load(this::onClassListLoaded, this::onClassListError);
	}

	public void loadPaymentMethods(String paymentMethodId)
	{
		// The requested id is passed back to the listener together with the loaded method, so the
		// caller can match the response to its request.
		CartRequests.fetchPaymentMethod(paymentMethodId,
			Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId()),
			response -> onPaymentMethodLoaded(paymentMethodId, response),
			this::onPaymentMethodError);
	}

	public void reloadCartItems()
	{
		int locationId = Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		String clientId = currentUserId.getValue().getUserId();
		// Unlike loadCart, this passes the cart to the cart listener as it is, with no state
		// handling and no check of cartRefreshPending.
		CartRequests.fetchCart(locationId, this::onCartLoaded, this::onCartError, clientId);
	}

	public ServiceCategory createPricingOptionsCategory()
	{
		// Built locally with id 0 and the OTHER program type. The catalog loaders use it as the
		// category they report items under.
		return new ServiceCategory(0, Application.requireApplication().getString(R.string.profile_myaccount_pricing_options), ProgramType.OTHER.name(), true, false, false);
	}

	public void applyDiscount(CartDiscountItem item)
	{
		// With a null item no request is made, and the listener is told the cart was updated right
		// away.
		if (item != null)
		{
			CartRequests.applyPromoDiscount(
				Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId()),
				currentUserId.getValue().getUserId(),
				item.getId(),
				this::onDiscountApplied,
				this::onDiscountError);
		}
		else
		{
			if (cartListener != null)
			{
				cartListener.onCartUpdated();
			}
		}
	}

	public CatalogListener getCatalogListener()
	{
		return catalogListener;
	}

	//Assumes catalogItems is cleared out
	public void fetchCatalogForCategory(ServiceCategory serviceCategory)
	{
		// Builds the OData filter and then resolves the subscriber id before fetching. The items
		// found are appended to catalogItems, so callers clear the list first when they want only
		// this category.
		ODataFilters filters = new ODataFilters();

		Integer categoryId = serviceCategory.getId();
		// For this single category id, the filter selects packages that have a contract instead of
		// matching on ServiceCategoryId.
		if (categoryId != null && categoryId == 42096)
		{
			filters.addOrSet(
				new FilterGrouping(ODataFilters.Operator.AND)
					.add(new FilterPair("ItemType", ODataFilters.FilterType.EQ, "Package"))
					.add(new FilterPair("HasContract", ODataFilters.FilterType.EQ, true))
			);
		}
		else
		{
			filters.addOrSet(new FilterPair("ServiceCategoryId", ODataFilters.FilterType.EQ, categoryId));
		}

		final Gym currentGym = Application.requireApplication().getCurrentGym();
		// A missing gym, a missing location id or a location id of 0 all mean no location filter,
		// so the query is not limited to one location.
		Integer locationId = (currentGym != null && currentGym.getLocationId() != null) ? Integer.valueOf(currentGym.getLocationId()) : null;
		locationId = (locationId == null || locationId == 0) ? null : locationId;
		if (locationId != null)
			filters.addOrSet(new FilterPair("UsedAtLocationId", ODataFilters.FilterType.EQ, locationId));

		final String clientId = currentUserId.getValue().getUserId();

		final Lazy<GetSelectedLocationSubscriberId> getSelectedLocation = KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class);
		// The fetch runs only after the subscriber id resolves. A failed lookup goes to
		// onFetchCatalogException, which hands the error to the catalog listener.
		getSelectedLocation.getValue().forJava(
			subscriberId -> fetchCatalogFeed(serviceCategory, clientId, filters, subscriberId),
			this::onFetchCatalogException
		);
	}

	public boolean ensureCatalogLoaded(Appointment appointment)
	{
		final ServiceCategory serviceCategory = createPricingOptionsCategory();
		// The single pricing-options category is reset on every call, even when the catalog is
		// already loaded.
		serviceCategories = new ServiceCategory[]{serviceCategory};

		// Returns true when items are already present and no request is made. Otherwise it starts
		// the fetch, returns false, and delivers the items later through the catalog listener.
		if (catalogItems.size() == 0)
		{
			final Response.ErrorListener networkError = this::onCatalogError;

			final int locationId = StringHelper.parseIntOrZero(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
			CartRequests.requestCatalogFeedReference(
				locationId,
				null,
				buildAppointmentSearch(appointment),
				response -> startCatalogFetch(locationId, serviceCategory, networkError, response),
				networkError);

			return false;
		}

		return true;
	}

	public void loadPaymentConfiguration()
	{
		// Two steps: the payment configuration loads first, and requestBillingInfo then adds
		// billing info ids before the listener gets the configuration.
		POSPaymentUtils.fetchPaymentConfiguration(
			Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId()),
			this::requestBillingInfo,
			this::onPaymentConfigError);
	}

	public boolean ensureClassCatalog(ClassTypeObject classTypeObject)
	{
		// Always fetches from the start of the feed, because no skip is passed.
		return fetchCatalogForClass(classTypeObject, null);
	}

	public boolean fetchCatalogForClass(ClassTypeObject classTypeObject, Integer existingSkip)
	{
		// Any Enrollment instance is requested as an enrollment. Every other class type object is
		// requested as a class.
		final CServiceCategoryType serviceCategoryType = (classTypeObject instanceof Enrollment)
			? CServiceCategoryType.Enrollment
			: CServiceCategoryType.Class;
		final ServiceCategory serviceCategory = createPricingOptionsCategory();
		serviceCategories = new ServiceCategory[] {serviceCategory};

		// As with ensureCatalogLoaded, a false return means the items will arrive later through
		// the catalog listener. A true return means the items were already there and existingSkip
		// is ignored.
		if (catalogItems.size() == 0)
		{
			final Response.ErrorListener networkError = this::onCatalogFeedFailure;

			final int locationId = StringHelper.parseIntOrZero(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
			final String clientId = currentUserId.getValue().getUserId();

			CartRequests.requestClassCatalogReference(
				locationId,
				clientId,
				classTypeObject.getId(),
				existingSkip,
				serviceCategoryType,
				response -> startCatalogFetchForType(locationId, serviceCategory, serviceCategoryType, networkError, response),
				networkError);

			return false;
		}

		return true;
	}

	public void loadEnrollments(ClassSchedule classSchedule)
	{
		if (viewModel != null)
		{

			viewModel.loadEnrollmentSchedule(classSchedule,
				s-> {
				// An empty schedule list starts no fetch and makes no listener call. Otherwise the
				// first entry's class instance id becomes the enrollment id, and the number of
				// entries becomes the skip. With three entries, for example, the request skips 3.
				if (!s.isEmpty())
				{
					ClassTypeObject classEnrollment = new Enrollment();
					classEnrollment.setId(StringHelper.parseIntOrZero(s.get(0).getClassInstanceId()));
					fetchCatalogForClass(classEnrollment, s.size());
				}
				return Unit.INSTANCE;
			}, s -> {
				// A schedule failure is wrapped in a VolleyError so it reaches the catalog
				// listener the same way network errors do.
				onCatalogFeedFailure(new VolleyError(String.valueOf(s)));
				return Unit.INSTANCE;
			});
		}
	}

	public void clearCatalogItems()
	{
		catalogItems.clear();
	}

	private MetricValue createAnalyticsEvent(MetricName metricName, boolean isAppointment, boolean isEnrollment)
	{
		// Stopping the measure gives its elapsed value. A null result means nothing was being
		// measured, and the caller then skips tracking.
		MetricValue metricValue = MetricRecorder.INSTANCE.stopMetricMeasure(System.currentTimeMillis(), metricName);
		if(metricValue == null)
			return null;

		metricValue.putAdditionalData(StandardKeys.IS_CART_REFACTORED.getKey(), false);
		metricValue.putAdditionalData(StandardKeys.CART_SERVICE_TYPE.getKey(), CartServiceType.CONNECT.name());
		// Gift card and promo code events have no checkout type. All other events get the same
		// Appointment, Enrollment or Class choice as logCheckoutStarted.
		if(metricName != StandardMetrics.ADD_GC && metricName != StandardMetrics.ADD_PROMO_CODE)
			metricValue.putAdditionalData(StandardKeys.CHECKOUT_TYPE.getKey(), isAppointment ? "Appointment" : isEnrollment ? "Enrollment" : "Class");

		return metricValue;
	}

	/**
	 * Begins the chain for fetching a catalog
	 */
	private void startCatalogFetch(final int siteId,
	                               final ServiceCategory category,
	                               final Response.ErrorListener error,
	                               final CatalogFeedReference feedReference)
	{
		// A new helper is made per fetch. Its retry action is set before start, so each pending
		// response reruns the same feed request.
		final RetryHelper retryHelper = new RetryHelper();

		retryHelper.setRetryAction(() ->
			requestCatalogFeed(retryHelper, siteId, feedReference, category, error));

		retryHelper.start();
	}

	/**
	 * Starts the chain to fetch a catalog for a specified {@link CServiceCategoryType}
	 */
	private void startCatalogFetchForType(final int siteId,
	                                      final ServiceCategory category,
	                                      final CServiceCategoryType type,
	                                      final Response.ErrorListener error,
	                                      final CatalogFeedReference feedReference)
	{
		final RetryHelper retryHelper = new RetryHelper();

		// Same retry setup as startCatalogFetch, except that the category type is carried through
		// so enrollments can leave out packages.
		retryHelper.setRetryAction(() ->
			requestCatalogFeedForType(retryHelper, siteId, feedReference, category, type, error));

		retryHelper.start();
	}

	/**
	 * Requests the first page of a catalog feed, retrying while the feed is still pending
	 */
	private static RequestHandle<CatalogFeedResponse> requestCatalogFeedPage(final RetryHelper retryHelper,
	                                                                         final int siteId,
	                                                                         final String feedId,
	                                                                         final Response.Listener<CatalogFeedResponse> success,
	                                                                         final Response.ErrorListener failure)
	{
		// Always asks for the first page, with skip 0 and take 100. Static, so the client id comes
		// from the shared currentUserId lookup.
		return CartRequests.fetchCatalogFeedPage(
			siteId,
			currentUserId.getValue().getUserId(),
			feedId,
			0,
			100,
			response ->
			{
				// A pending response is not delivered. The helper's retry runs the action set in
				// startCatalogFetch or startCatalogFetchForType again until a finished response
				// arrives or the request fails.
				if (response.requestPending())
				{
					retryHelper.retry();
				}
				else
				{
					success.onResponse(response);
				}
			},
			failure);
	}

	/**
	 * Requests the catalog feed of a {@link CatalogFeedReference} for the given {@link CServiceCategoryType}
	 */
	private void requestCatalogFeedForType(final RetryHelper retryHelper,
	                                       final int siteId,
	                                       final CatalogFeedReference reference,
	                                       final ServiceCategory category,
	                                       final CServiceCategoryType type,
	                                       final Response.ErrorListener error)
	{
		requestCatalogFeedPage(
			retryHelper,
			siteId,
			reference.getCatalogFeedId(),
			catalogFeedResponse -> onCatalogFeedResponse(reference, category, type, catalogFeedResponse),
			error
		);
	}

	/**
	 * Requests the catalog feed of a {@link CatalogFeedReference}
	 */
	private void requestCatalogFeed(RetryHelper retryHelper,
	                                int siteId,
	                                CatalogFeedReference reference,
	                                ServiceCategory category,
	                                Response.ErrorListener error)
	{
		requestCatalogFeedPage(
			retryHelper,
			siteId,
			reference.getCatalogFeedId(),
			response -> onCatalogFeedReferenced(reference, category, response),
			error
		);
	}

	/**
	 * Adds the {@link CatalogFeedReference} info to the returned {@link CatalogFeedResponse}
	 * and publishes the {@link CatalogItemOrPackageContainer} items it contains
	 */
	private void onCatalogFeedReferenced(final CatalogFeedReference reference, final ServiceCategory category, final CatalogFeedResponse catalogFeedResponse)
	{
		if (catalogFeedResponse != null)
		{
			// The feed id and expiry come from the reference, because the page response alone does
			// not carry them here. A null response skips this step but is still passed to
			// publishing.
			catalogFeedResponse.setCatalogFeedId(reference.getCatalogFeedId());
			catalogFeedResponse.setExpirationTime(reference.getExpiresIn(), 30);
		}

		publishCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse),
			category,
			false);
	}

	/**
	 * Adds the {@link CatalogFeedReference} info to the returned {@link CatalogFeedResponse}
	 * and publishes its items; all packages are left out for {@link CServiceCategoryType#Enrollment}
	 */
	private void onCatalogFeedResponse(final CatalogFeedReference reference,
	                                   final ServiceCategory category,
	                                   final CServiceCategoryType type,
	                                   final CatalogFeedResponse catalogFeedResponse)
	{
		if (catalogFeedResponse != null)
		{
			catalogFeedResponse.setCatalogFeedId(reference.getCatalogFeedId());
			catalogFeedResponse.setExpirationTime(reference.getExpiresIn(), 30);
		}

		publishCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse),
			category,
			type == CServiceCategoryType.Enrollment);
	}

	/**
	 * Keeps the catalog feed response for paging and publishes its items
	 */
	private void onCatalogFeedReceived(ServiceCategory serviceCategory, CatalogFeedResponse catalogFeedResponse)
	{
		// Keeps this page as the base for the next page request. The expiry is parsed as an ISO
		// date-time into a Calendar, which fetchCatalogFeed compares with the current time.
		this.catalogFeed = catalogFeedResponse;
		if (catalogFeedResponse.getExpirationDate() != null)
		{
			expirationDate = Calendar.getInstance();
			expirationDate.setTime(StringDateExtensions.parseDate(catalogFeedResponse.getExpirationDate(), DateFormats.INSTANCE.getISO_DATETIME_FORMAT()));
		}
		// A response without an id keeps the earlier id, so later pages still use the feed that
		// was first opened.
		if (catalogFeedResponse.getCatalogFeedId() != null)
		{
			catalogFeedId = catalogFeedResponse.getCatalogFeedId();
		}
		publishCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse), serviceCategory, false);
	}

	/**
	 * Sorts the items by the gym's sort order, adds them to the catalog items and notifies the catalog listener
	 */
	private void publishCatalogItems(List<CatalogItemOrPackageContainer> items, ServiceCategory category, boolean excludeContracts)
	{
		// Without gym settings, items are ordered by ascending price. In both cases deals are
		// placed first, and the chosen order applies among the rest.
		GymSettings gymSettings = Application.requireApplication().getCredentialsManager().getGymSettings();
		CatalogFeedItemPackageSortOrder sortOrder = gymSettings == null
			? CatalogFeedItemPackageSortOrder.PRICE_ASC
			: CatalogSortOrderMapperKt.toCatalogSortOrder(gymSettings);
		// The list is sorted in place before filtering, so the items appended to catalogItems keep
		// this order within the page.
		Collections.sort(items, CatalogFeedItemPackageSortOrder.DEALS_FIRST.getComparator(sortOrder.getComparator()));

		for (CatalogItemOrPackageContainer container : items)
		{
			// Packages without a contract are skipped, contract packages too when excluded
			if (container.getPackage() != null
				&& (excludeContracts && container.getPackage().isContract() || !container.getPackage().isContract()))
			{
				continue;
			}
			catalogItems.add(container);
		}

		// The listener gets the shared catalogItems list, so the list it receives includes earlier
		// pages as well as this one.
		if (getCatalogListener() != null)
		{
			getCatalogListener().onCatalogLoaded(category, catalogItems);
		}
	}

	/**
	 * Reports the catalog feed error
	 */
	private void onCatalogFeedError(VolleyError error)
	{
		if (getCatalogListener() != null)
		{
			getCatalogListener().onError(error);
		}
	}

	/**
	 * Fetch the catalog feed based on the category, client, filters, and subscriberId;
	 * continues with the next page while the loaded feed has not expired
	 */
	private Unit fetchCatalogFeed(
		final ServiceCategory category,
		final String clientId,
		final ODataFilters filters,
		final Long subscriberId)
	{
		final Response.Listener<CatalogFeedResponse> response =
			catalogFeedResponse -> onCatalogFeedReceived(category, catalogFeedResponse);
		final Response.ErrorListener error = this::onCatalogFeedError;

		// A cached feed is used only while it exists and has not expired. For example, if the last
		// page had skip 0, the next request asks for skip 100 with take 100. An expired or missing
		// feed runs the filter query again from skip 0.
		if (catalogFeed != null && expirationDate != null && expirationDate.after(Calendar.getInstance()))
		{
			CartRequests.fetchCatalogFeedPage(
				subscriberId.intValue(),
				clientId,
				catalogFeedId,
				catalogFeed.getSkip() + 100,
				100,
				response,
				error
			);
		}
		else
		{
			CartRequests.fetchCatalogFeedByFilters(
				subscriberId.intValue(),
				clientId,
				filters,
				null,
				0,
				100,
				response,
				error
			);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Reports a catalog loading error
	 */
	private Unit onFetchCatalogException(final Exception error)
	{
		if (getCatalogListener() != null)
		{
			getCatalogListener().onError(error);
		}
		return Unit.INSTANCE;
	}

	/**
	 * Reports a catalog loading error
	 */
	private void onCatalogError(VolleyError error)
	{
		if (getCatalogListener() != null)
		{
			getCatalogListener().onError(error);
		}
	}

	/**
	 * Reports a catalog feed loading error for a class or enrollment
	 */
	private void onCatalogFeedFailure(VolleyError error)
	{
		if (getCatalogListener() != null)
		{
			getCatalogListener().onError(error);
		}
	}

	/**
	 * Logs and reports a failed subscriber lookup
	 */
	private Unit onClientLookupError(final Exception e)
	{
		Logger2.logError(e);
		if (checkoutListener != null)
		{
			checkoutListener.onCheckoutError(e);
		}
		return Unit.INSTANCE;
	}

	/**
	 * Submits a checkout request to the API
	 */
	private Unit submitConsumerCheckout(final String clientId,
									 final String paymentMethodNonce,
									 final Long subscriberId)
	{
		// The payment method id passed in becomes the nonce field of the request, and the
		// subscriber id appears both as the site id and as a string field. Failures go straight to
		// the checkout listener.
		CartRequests.checkoutConsumer(
			subscriberId.intValue(),
			clientId,
			new ConsumerCheckoutRequest(
				null,
				Boolean.TRUE,
				paymentMethodNonce,
				subscriberId.toString(),
				BreadcrumbsConsumer.getSessionId()
			),
			this::onConsumerCheckoutSent,
			this::notifyCheckoutError);
		return Unit.INSTANCE;
	}

	/**
	 * Queues up a cart item refresh
	 */
	private void onConsumerCheckoutSent(HttpResponseMessage message)
	{
		// The cart may be loaded again, so clear the pending flag before refreshing it
		cartRefreshPending = false;

		// The cart is read again after 500 ms through loadCart, so its state decides what the user
		// sees next. The no-arg Handler uses the calling thread's Looper, so this callback must
		// run on a thread that has one.
		new Handler().postDelayed(this::reloadCart, 500);
	}

	/**
	 * Passes the loaded cart to the cart listener
	 */
	private void onCartLoaded(Cart cart)
	{
		if (cartListener != null)
		{
			cartListener.onCartLoaded(cart);
		}
	}

	/**
	 * Report payment method loading errors
	 */
	private void onPaymentMethodError(VolleyError error)
	{
		if (paymentMethodListener != null){
			paymentMethodListener.onPaymentMethodError(error);
		}
	}

	/**
	 * Add cart item fails
	 */
	private void onAddToCartError(VolleyError error)
	{
		if (cartListener != null)
		{
			cartListener.onCartError(error);
		}
	}

	/**
	 * Cart fetch error
	 */
	private void onCartError(VolleyError error)
	{
		if (cartListener != null)
		{
			cartListener.onCartError(error);
		}
	}

	/**
	 * Add package error
	 */
	private void onPackageError(VolleyError error)
	{
		if (cartListener != null)
		{
			cartListener.onCartError(error);
		}
	}

	/**
	 * Reports payment configuration loading errors
	 */
	private void onPaymentConfigError(VolleyError error)
	{
		if (paymentListener != null)
		{
			paymentListener.onPaymentConfigError(error);
		}
	}

	/**
	 * Notifies the cart listener once a promo code was applied
	 */
	private void onPromoCodeApplied(CartDiscountItem item)
	{
		if (cartListener != null)
		{
			cartListener.onCartUpdated();
		}
	}

	/**
	 * Tracks and reports a failed promo code
	 */
	private void onPromoCodeError(VolleyError error)
	{
		// The failure is recorded as an invalid promo code only while that measure is running.
		// Otherwise the tracking call would find no measure to stop.
		if(MetricRecorder.INSTANCE.isMeasuring(StandardMetrics.ADD_PROMO_CODE))
			trackCheckoutEvent(StandardMetrics.ADD_PROMO_CODE, false, false, false);

		if(cartListener != null)
		{
			cartListener.onPromoCodeError(error);
		}
	}

	/**
	 * Once the staged payment item was added, applies the promo code
	 *
	 * @param item the item added
	 */
	private void onCartItemPaymentAdded(final String paymentMethodId,
										final int locationId,
										final String clientId,
										final CartPaymentItem item)
	{
		// The added payment item is not used. Adding it only has to finish before the discount
		// request is sent.
		applyCartDiscount(paymentMethodId, locationId, clientId);
	}

	private void applyCartDiscount(final String promoCode, final int siteId, final String clientId)
	{
		// Success goes to onPromoCodeApplied and failure to onPromoCodeError. The value passed as
		// the promo code is whatever name loadPaymentMethodsForCache received.
		CartRequests.applyPromoCode(siteId, clientId, promoCode, this::onPromoCodeApplied, this::onPromoCodeError);
	}

	private AppointmentSearchDefinition buildAppointmentSearch(final Appointment appointment)
	{
		// Start time and session type are always set, so the appointment must have both. End time,
		// staff and location are added only when present. Times are written as ISO local
		// date-times.
		AppointmentSearchDefinition searchDefinition = new AppointmentSearchDefinition();
		searchDefinition.setStart(appointment.getLocalStartDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
		if (appointment.getLocalEndDateTime() != null)
			searchDefinition.setEnd(appointment.getLocalEndDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
		if (appointment.getStaff() != null)
			searchDefinition.setStaffId(appointment.getStaff().getId().intValue());
		if (appointment.getLocation() != null)
			searchDefinition.setLocationId(appointment.getLocation().getId());
		searchDefinition.setSessionTypeId(appointment.getSessionType().getId());

		return searchDefinition;
	}

	private void ensureClientLoaded()
	{
		final CredentialsManager credentialsManager = Application.requireApplication().getCredentialsManager();

		// Any earlier client request is cancelled first, so only the newest request can store the
		// subscriber client id.
		if (clientRequest != null)
			clientRequest.cancel();

		// When a subscriber client id is already stored, no request is made and the listener is
		// told at once. After a fetch, onClientReady comes from either the success or the error
		// callback.
		if (credentialsManager.getSubscriberClientId() == null)
		{
			clientRequest = new GetClientsRequest(
				this::onClientRequestError,
				response -> onClientsLoaded(credentialsManager, response),
				new ClientRequest(credentialsManager.getSiteId(), false, false, false, false)
			);
			clientRequest.execute();
		}
		else
		{
			if (checkoutListener != null)
			{
				checkoutListener.onClientReady();
			}
		}
	}

	private void requestBillingInfo(PaymentConfiguration paymentConfiguration)
	{
		// A failed billing info call is reported as a payment configuration error, so the listener
		// sees one error path for both steps.
		ApiClient.getInstance().getAccountService().getBillingInfo(
			billingInfoItems -> onBillingItemsAssigned(paymentConfiguration, billingInfoItems),
			error -> onBillingError(error)
		);
	}

	private void onClientRequestError(VolleyError error)
	{
		// The request is cleared and the client is still reported ready. Checkout then goes on
		// without a stored subscriber client id.
		clientRequest = null;
		if (checkoutListener != null)
		{
			checkoutListener.onClientReady();
		}
	}

	/**
	 * Static and resolved through Koin when first used, so every instance, and the static
	 * feed-page helper, reads the same current-user source.
	 */
	private static final Lazy<GetCurrentUserId> currentUserId = KoinJavaComponent.inject(GetCurrentUserId.class);

	private void onClientsLoaded(CredentialsManager credentialsManager, GetClientsResponse clientsResponse)
	{
		clientRequest = null;
		// The id is taken from the response's client. It is stored in the credentials manager
		// before the listener is told, so later calls to ensureClientLoaded skip the request.
		credentialsManager.setSubscriberClientId(clientsResponse.getClient().getUniqueId());
		if (checkoutListener != null)
		{
			checkoutListener.onClientReady();
		}
	}

	private void onBillingError(VolleyError error)
	{
		if (paymentListener != null)
		{
			paymentListener.onPaymentConfigError(error);
		}
	}

	private void onClassListError(VolleyError error)
	{
		if(classListListener != null)
		{
			classListListener.onCountriesError(error);
		}
	}

	private void onClassListLoaded(List<WorldRegionCountry> worldRegionCountries)
	{
		if (classListListener != null)
		{
			// The count is computed only when a listener is set and is passed along with the list.
			int totalCount = ClassRepository.countItems(worldRegionCountries);
			classListListener.onCountriesLoaded(worldRegionCountries, totalCount);
		}
	}

	private void onBillingItemsAssigned(PaymentConfiguration paymentConfiguration, BillingInfoItem[] billingInfoItems)
	{
		// Billing info ids are assigned to the configuration before the listener receives it.
		paymentConfiguration.assignBillingInfoItemIds(billingInfoItems);
		if (paymentListener != null)
		{
			paymentListener.onPaymentConfigLoaded(paymentConfiguration);
		}
	}

	/**
	 * Passes the loaded payment method to the payment method listener
	 */
	private void onPaymentMethodLoaded(String paymentMethodId, PaymentMethod paymentMethod)
	{
		if (paymentMethodListener != null)
		{
			paymentMethodListener.onPaymentMethodLoaded(paymentMethod, paymentMethodId);
		}
	}

	private void reloadCart()
	{
		// Reached only after a checkout was sent. Both this and retryCartLoad defer to loadCart,
		// which skips the request while cartRefreshPending is set.
		loadCart();
	}

	private void retryCartLoad()
	{
		loadCart();
	}

	/**
	 * Maps the fetched cart's state to one listener call, a client check, or a delayed reload. A
	 * null cart or a null state becomes a checkout error whose message names the problem.
	 */
	private void handleCartState(Cart cart)
	{
		if (cart != null)
		{
			CartState cartState = cart.getState();
			if (cartState != null)
			{
				Logger2.logDebug("State of cart: %s (%d)", cartState.name(), cart.getState().ordinal());
				switch (cartState)
				{
					// These states only make sure a subscriber client id exists. The listener then
					// gets onClientReady.
					case Finalized:
					case Created:
					case Creating:
						ensureClientLoaded();
						break;
					case PaymentAuthenticationRequired:
						boolean redirected = false;
						final Map<String, PaymentProcessingFailure> failures = cart.getPaymentProcessingFailures();
						// Stops at the first failure that has a redirect URL and a listener to
						// receive it. An empty failure map, or one with no redirect URL, ends as a
						// checkout error naming the state.
						for (PaymentProcessingFailure failure : failures.values())
						{
							redirected = checkoutListener != null && failure.getAuthenticationRedirectUrl() != null;
							if (redirected)
							{
								checkoutListener.onAuthenticationRequired(failure.getAuthenticationRedirectUrl());
								break;
							}
						}
						if (!redirected && checkoutListener != null)
						{
							checkoutListener.onCheckoutError(new VolleyError("Cart state: " + cartState.name()));
						}
						break;
					case PaymentAuthenticationFailed:
						if (checkoutListener != null)
						{
							checkoutListener.onAuthenticationFailed();
						}
						break;
					case PaymentAuthorizationPending:
						// Only an authorization that is still pending raises cartRefreshPending,
						// which stops polling until the next checkout is sent. Any other cart in
						// this state is reported as an error.
						if (BreadcrumbsConsumer.isAuthPending(cart))
						{
							cartRefreshPending = true;

							if(checkoutListener != null)
								checkoutListener.onAuthorizationPending(cart);
						}
						else if(checkoutListener != null)
						{
							checkoutListener.onCheckoutError(new VolleyError("Cart state: " + cartState.name()));
						}
						break;
					case PaymentExpired:
					// Expired or cancelled payment ends the flow with an error that names the
					// state.
					case PaymentProcessingCancelled:
						if (checkoutListener != null)
						{
							checkoutListener.onCheckoutError(new VolleyError("Cart state: " + cartState.name()));
						}
						break;
					/*
					  Treat as transitional for UX
					 */
					case Locked:
					case OrderCreated:
						// The cart is polled again every 500 ms for as long as it stays in one of
						// these states, unless cartRefreshPending is set in the meantime.
						new Handler().postDelayed(this::retryCartLoad, 500);
						break;
					default:
						// Any state not listed above, for example one added to CartState later, is
						// reported as an error with the state's name.
						if (checkoutListener != null)
						{
							checkoutListener.onCheckoutError(new VolleyError("Cart state: " + cart.getState().toString()));
						}
						break;
				}
			}
			else if (checkoutListener != null)
			{
				checkoutListener.onCheckoutError(new VolleyError("Cart State is [null]"));
			}
		}
		else if (checkoutListener != null)
		{
			checkoutListener.onCheckoutError(new VolleyError("Null cart returned"));
		}
	}

	/**
	 * Requests the cart and handles its state, unless a cart refresh is pending
	 */
	private void loadCart()
	{
		// Returns before any request while authorization is pending, which also ends the 500 ms
		// polling loop started for locked or order-created carts.
		if(cartRefreshPending)
			return;

		int siteId = Integer.parseInt(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
		final String clientId = currentUserId.getValue().getUserId();
		// The result goes to handleCartState rather than to the cart listener, and failures go to
		// the checkout listener.
		CartRequests.fetchCart(siteId, this::handleCartState, this::onCartLoadError, clientId);
	}

	/**
	 * Notified when cart fails to load in {@link #loadCart()}
	 */
	private void onCartLoadError(VolleyError e)
	{
		if (checkoutListener != null)
		{
			checkoutListener.onCheckoutError(e);
		}
	}

	/**
	 * Reports a failed checkout request
	 */
	private void notifyCheckoutError(VolleyError e)
	{
		if (checkoutListener != null)
		{
			checkoutListener.onCheckoutError(e);
		}
	}

	/**
	 * Handle the application of a promo code
	 *
	 * @param aVoid required callback parameter
	 */
	private void onDiscountApplied(Void aVoid)
	{
		if (cartListener != null)
		{
			cartListener.onCartUpdated();
		}
	}

	/**
	 * Handle the error message back from the add of a promo code
	 *
	 * @param error error from attemp to add a promo code
	 */
	private void onDiscountError(VolleyError error)
	{
		if (cartListener != null)
		{
			cartListener.onCartError(error);
		}
	}

	/**
	 * Reports a failed package add during checkout. No payment is processed in that case.
	 */
	private void onPaymentFailure(VolleyError error)
	{
		if (cartListener != null)
		{
			cartListener.onCartError(error);
		}
	}

	/**
	 * Notifies the cart listener once the package was added
	 *
	 * @param addedPackage the added package
	 */
	private void onPackageAdded(CartPackage addedPackage)
	{
		if (cartListener != null)
		{
			cartListener.onCartUpdated();
		}
	}

	private Unit addItemWithSessions(final CatalogItem item,
	                                 final PendingRequestTracker tracker,
	                                 final int siteId,
	                                 final String clientId,
	                                 final List<EnrollmentSchedule> enrollments)
	{
		// Only active enrollments are counted. Together with the item's session count, this gives
		// the number of pages sent with the session request.
		final int activeCount = EnrollmentScheduleKt.getActiveCount(enrollments);
		// With 7 active enrollments and a session count of 3, pages is 3.
		final int pages = pageCount(activeCount, item.getSessionCount());

		tracker.track(CartRequests.buildSessionRequest(
			siteId,
			clientId,
			Integer.parseInt(item.getId()),
			pages,
			tracker.getResponseListener(),
			tracker.getErrorListener())
		);
		return Unit.INSTANCE;
	}

	private int pageCount(int itemCount, int pageSize)
	{
		// Items/Page Size == Page Count; fractions round up as needed
		return (int) Math.ceil((double) itemCount / (double) pageSize);
	}

	/**
	 * Add the items to the cart
	 *
	 * @param callback      {@link PendingRequestTracker} callbacks to notify changes when requests complete
	 * @param catalogItem   {@link CatalogItem} to add to the cart
	 */
	private void addItemsToCart(final PendingRequestTracker.RequestCallback callback,
	                            final CatalogItem catalogItem,
	                            final ClassSchedule classInstance,
	                            final int siteId,
	                            final String clientId,
	                            final Long giftCardId,
	                            final CatalogPackage catalogPackage,
	                            final HttpResponseMessage message)
	{
		// A new tracker is made per call. Each of the catalog item, gift card and package that is
		// present adds one tracked request. For a class with a view model, the session request is
		// added only after the schedule loads. If loading the schedule fails, the failure goes to
		// the tracker's error listener, which tells the callback.
		PendingRequestTracker tracker = new PendingRequestTracker(callback);

		if (catalogItem != null)
		{
			// When a view model and a class instance are both present, the session request is
			// added only after the schedule loads. In every other case the catalog item request is
			// added right away.
			if (viewModel != null && classInstance != null)
			{
				viewModel.loadEnrollmentSchedule(
					classInstance,
					s -> addItemWithSessions(catalogItem, tracker, siteId, clientId, s),
					s -> {
						// The schedule failure is wrapped in a VolleyError so the tracker's
						// callback reports it like a failed request.
						tracker.getErrorListener().onErrorResponse(new VolleyError(String.valueOf(s)));
						return Unit.INSTANCE;
					}
				);
			}
			else
			{
				tracker.track(CartRequests.buildCatalogItemRequest(
					siteId,
					clientId,
					catalogItem,
					tracker.getResponseListener(),
					tracker.getErrorListener())
				);
			}
		}

		// The gift card id is narrowed to an int for the request.
		if (giftCardId != null)
		{
			tracker.track(CartRequests.buildGiftCardRequest(
				siteId,
				clientId,
				giftCardId.intValue(),
				tracker.getResponseListener(),
				tracker.getErrorListener())
			);
		}

		if (catalogPackage != null)
		{
			// The catalog package is wrapped in a new request object before it is tracked with the
			// other requests.
			AddPackageToCartRequest request = new AddPackageToCartRequest();
			request.setCatalogPackage(catalogPackage);

			tracker.track(CartRequests.buildPackageRequest(
				siteId,
				clientId,
				request,
				tracker.getResponseListener(),
				tracker.getErrorListener())
			);
		}
	}

	private void processPaymentWithCart(final Cart cart,
	                                    final Map<PaymentMethod, BigDecimal> paymentMethods,
	                                    final int locationId,
	                                    final CartPackage newCart)
	{
		// Payment is processed for the cart the caller passed to checkout. The added package
		// parameter is only the value from the add-package callback.
		POSPaymentUtils.processPaymentForCart(cart, paymentMethods, locationId, this::onPaymentProcessed);
	}

	private void onAlternatePaymentProcessed(Boolean success)
	{
		// The success flag is not checked. The cart listener is told the cart was updated in
		// either case, so it can reload and show the result.
		if(cartListener != null)
			this.cartListener.onCartUpdated();
	}

	private void onPaymentProcessed(Boolean success)
	{
		if(cartListener != null)
		{
			this.cartListener.onCartUpdated();
		}
	}

	/**
	 * Receives cart loads, cart errors, promo code errors, and plain notices that the cart
	 * changed. onCartUpdated carries no data, so a receiver that needs the new cart fetches it
	 * again.
	 */
	public interface CartListener
	{
		void onCartLoaded(Cart cart);

		void onCartError(Exception error);

		void onPromoCodeError(Exception error);

		void onCartUpdated();
	}

	/**
	 * Receives the results of the checkout polling flow. onClientReady follows client resolution
	 * in ensureClientLoaded, and the other callbacks match the cart states handled in
	 * handleCartState.
	 */
	public interface CheckoutListener
	{
		void onCheckoutError(Exception e);

		void onAuthorizationPending(Cart cart);

		void onAuthenticationRequired(String redirectUrl);

		void onAuthenticationFailed();

		void onClientReady();
	}

	public interface ErrorListener
	{
		void onError(Exception error);
	}

	public interface PaymentConfigListener
	{
		void onPaymentConfigError(Exception error);

		void onPaymentConfigLoaded(PaymentConfiguration response);
	}

	public interface PaymentMethodListener
	{
		void onPaymentMethodError(Exception error);

		void onPaymentMethodLoaded(final PaymentMethod item, String paymentMethodId);
	}

	public interface ClassListListener
	{
		void onCountriesError(Exception error);

		void onCountriesLoaded(List<WorldRegionCountry> classWorldRegionCountryList, int itemCount);
	}

	/**
	 * onError comes from ErrorListener, so one receiver gets both loaded catalog pages and every
	 * catalog, feed and subscriber lookup error.
	 */
	public interface CatalogListener extends ErrorListener
	{
		void onCatalogLoaded(ServiceCategory category, List<CatalogItemOrPackageContainer> catalogItems);
	}

}
