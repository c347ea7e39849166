package com.weldaza.fma.feature.checkout

import cart.CartRequest
import cart.CheckoutEvent
import app.cart.state.CheckoutState
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.networking.DalroNoClient
import di.DependencyComponent
import io.ktor.client.HttpClient
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import payment.PaymentProcessor

/**
 * Each instance holds the id of its current cart between calls, and later calls read it to decide
 * whether to reuse that cart.
 */
class DalroNoCartServiceImpl(
    httpClient: HttpClient,
    getStandardIdLazy: Lazy<GetStandardId>,
) : CoroutineCartService, PaymentProcessor, ScreenshotUploader, DependencyComponent {
    private var httpClient: HttpClient = httpClient
    private var dalroNoClient: DalroNoClient = DalroNoClient(httpClient = httpClient)
    private val getStandardId by getStandardIdLazy
    private var cart: DalronoCart? = null
    private var cartId: String = ""

    private suspend fun initializeCartFromCourse(initializeCartValues: CartRequest.InitializeCourseCart): CheckoutEvent {
        // An empty identifier is treated the same as a missing one and is passed on as null.
        val userIdentifier = initializeCartValues.userIdentifier?.takeIf { it.isNotEmpty() }
        // Filled from several IO threads at once
        val standardIds = Collections.synchronizedList(mutableListOf<StandardIdDataModel>())
        // Resolve the location, course schedule and pricing option standard ids in parallel
        val asynchronousCalls = listOf(
            CoroutineScope(Dispatchers.IO)
                .async {
                    val locationStandardId =
                        getStandardId(
                            Pair(
                                initializeCartValues.classLocationId.toString(),
                                StandardIdSourceKeys.LOCATION,
                            ),
                        )
                    locationStandardId?.let { standardIds.add(it) }
                },
            CoroutineScope(Dispatchers.IO)
                .async {
                    val courseScheduleStandardId =
                        getStandardId(
                            Pair(
                                initializeCartValues.courseScheduleId.toString(),
                                StandardIdSourceKeys.CLASS_SCHEDULE,
                            ),
                        )
                    courseScheduleStandardId?.let { standardIds.add(it) }
                },
            CoroutineScope(Dispatchers.IO)
                .async {
                    // With no pricing option this call adds nothing, so standardIds then holds at
                    // most two entries.
                    initializeCartValues.pricingOption?.let { pricingOption ->
                        val pricingOptionStandardId =
                            getStandardId(
                                Pair(
                                    pricingOption.toString(),
                                    StandardIdSourceKeys.PRICING_OPTION,
                                ),
                            )
                        pricingOptionStandardId?.let { standardIds.add(it) }
                    }
                },
        )

        // awaitAll waits for all three lookups and rethrows the first failure. Every id is
        // therefore in standardIds before the lookups below read it.
        asynchronousCalls.awaitAll()

        // The lookups finish in any order, so each id is found by its source key rather than by
        // its position in the list.
        val locationStandardId =
            standardIds.firstOrNull { it.sourceKey == StandardIdSourceKeys.LOCATION.value }?.standardId
        if (locationStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve location standard id",
                ),
            )
        }

        val courseScheduleStandardId =
            standardIds.firstOrNull { it.sourceKey == StandardIdSourceKeys.CLASS_SCHEDULE.value }?.standardId
        if (courseScheduleStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve course schedule standard id",
                ),
            )
        }

        val pricingOptionStandardId =
            standardIds.firstOrNull { it.sourceKey == StandardIdSourceKeys.PRICING_OPTION.value }?.standardId
        // A missing pricing option id is an error only when the request asked for a pricing
        // option; otherwise the course is added without one.
        if (initializeCartValues.pricingOption != null && pricingOptionStandardId == null) {
            return CheckoutEvent.Error(
                CheckoutState.ThrowableErrors(
                    "initializeCartFromCourse - Unable to retrieve pricing option standard id",
                ),
            )
        }

        // A course item already in the held cart is matched by item type and by the resolved
        // course schedule standard id.
        val existingCourseCartItemId =
            cart?.items?.firstOrNull {
                it.itemType == CartItem.COURSE_SCHEDULE.value &&
                    it.courseScheduleId == courseScheduleStandardId
            }?.cartItemId

        // The course is already in the current cart, so only the pricing option is assigned
        if (existingCourseCartItemId != null && cartId.isNullOrEmpty().not() && pricingOptionStandardId != null) {
            // The existing cart is reused only if the course is in it, a cart id is held and a
            // pricing option was resolved. In every other case a new cart is created.
            return assignPricingOptionToExistingCourseCart(
                courseCartItemId = existingCourseCartItemId,
                pricingOptionStandardId = pricingOptionStandardId,
                userIdentifier = userIdentifier,
            )
        }

        val cartResponse = dalroNoClient.createCart(locationStandardId)
        val convertedResponse = cartResponse.convertResponse()
        val newCartId =
            (convertedResponse as? CheckoutEvent.DalroNoCartResponse)?.cart?.id
                ?: return CheckoutEvent.Error(
                    CheckoutState.ThrowableErrors("initializeCartFromCourse - Unable to create cart"),
                )

        // The new cart id is kept before any item is added. A failed add below still leaves this
        // instance pointing at the new cart.
        cartId = newCartId

        // Without a pricing option only the course schedule is added, and no card step follows.
        return if (pricingOptionStandardId == null) {
            dalroNoClient.addCourseScheduleToCart(
                cartId = newCartId,
                courseScheduleStandardId = courseScheduleStandardId,
                selectedInstances = initializeCartValues.selectedInstances,
                userIdentifier = userIdentifier,
            ).convertResponse()
        } else {
            attachInitialCardIfAmountDue(
                dalroNoClient.addCourseAndAssignPricingOption(
                    cartId = newCartId,
                    courseScheduleStandardId = courseScheduleStandardId,
                    pricingOptionId = pricingOptionStandardId,
                    selectedInstances = initializeCartValues.selectedInstances,
                    userIdentifier = userIdentifier,
                ).convertResponse(),
            )
        }
    }

    private suspend fun initializeCartWithAppointment(initializeCartValues: CartRequest.InitializeAppointmentCart): CheckoutEvent {
        // All four values must be non-empty before a cart is created, so no empty cart is left
        // behind.
        if (initializeCartValues.locationStandardId.isNullOrEmpty() ||
            initializeCartValues.appointmentTypeStandardId.isNullOrEmpty() ||
            initializeCartValues.staffStandardId.isNullOrEmpty() ||
            initializeCartValues.startTime.isNullOrEmpty()
        ) {
            return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error with standard ids"))
        }

        val cartResponse = dalroNoClient.createCart(initializeCartValues.locationStandardId ?: "")

        val responseState = cartResponse.convertResponse()
        // Any response other than a cart, including an error, is replaced with this generic
        // message.
        if (responseState !is CheckoutEvent.DalroNoCartResponse) return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error: Starting cart"))
        val cartId = responseState.cart?.id ?: return CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error: Cart Id was null"))

        // The local cartId shadows the property, so the property is set through this.
        this.cartId = cartId
        val addons = initializeCartValues.addOns?.toTypedArray()
        val appointmentCartItemDataModel =
            dalroNoClient.addAppointmentService(
                cartId,
                initializeCartValues.appointmentTypeStandardId ?: "",
                initializeCartValues.staffStandardId ?: "",
                false,
                initializeCartValues.startTime,
                addons,
                userId = initializeCartValues.userId,
            )
        // Only a cart or an error passes through. Any other event becomes a generic error.
        return when (val convertedAppointmentResponse = appointmentCartItemDataModel.convertResponse()) {
            is CheckoutEvent.DalroNoCartResponse -> {
                CheckoutEvent.DalroNoCartResponse(convertedAppointmentResponse.cart)
            }

            is CheckoutEvent.Error -> {
                convertedAppointmentResponse
            }

            else -> CheckoutEvent.Error(CheckoutState.ThrowableErrors("Error: Adding appointment cart item"))
        }
    }
}
