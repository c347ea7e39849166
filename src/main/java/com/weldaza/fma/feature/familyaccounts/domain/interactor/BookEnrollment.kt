/*
 * Books a class schedule for the selected user and reports the outcome as a UiState. invoke checks
 * its params, reads the subscriber id and identity info, then either hands off to the enrollment
 * repository or runs the cart path, depending on a development flag. The cart path starts a cart
 * service, initializes a course cart, finds the course item and checks its bookability status.
 * Bookable items go on to completeBookableCourseCheckout, which books with a pass when the item
 * has one and otherwise checks out. Failed checkout events become an ErrorState through
 * buildFailure, which uses extractErrorMessage or a fallback text.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.cart2.getPassDetailsForItem
import app.cart.validation.errorMessageRes
import app.cart.state.BookWithRequest
import app.cart.state.CartRequest2
import app.cart.state.CartService
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.CheckoutState2
import app.cart.state.extractDalroNoCart
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.UiState
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.BookabilityStatus
import com.lorrenor.dalrono.data.enums.CartItem
import app.params2.EnrollmentParams
import app.datasource.EnrollmentRepository

/** Use case for booking program enrollments. */
class BookEnrollment(
    private val enrollmentRepository: EnrollmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getSelectedLocation: GetSelectedLocation,
    private val cartRepository: CheckoutCartService,
) : SuspendUseCase<EnrollmentParams?, UiState> {

    override suspend fun invoke(param: EnrollmentParams?): UiState {
        // A null param or a missing classScheduleId returns a bare ErrorState before any lookup
        // runs.
        val params = param ?: return UiState.ErrorState()
        val classScheduleId = params.classScheduleId ?: return UiState.ErrorState()
        // This subscriber id is passed as the site id on both paths, despite the local name.
        val userId = getSiteId.getSubscriberId().rawValue
        val userInfo = getSelectedUserIdentityInfo()
        // Missing user info falls back to IdentityUserId.empty() instead of failing.
        val userIdentityId = (userInfo?.id ?: IdentityUserId.empty()).value

        // With the DalroNo flag off, booking goes through the enrollment repository, and only
        // that path uses the identity id.
        if (!DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()) {
            return enrollmentRepository.bookEnrollment(
                classScheduleId = classScheduleId,
                userId = userIdentityId,
                siteId = userId,
            )
        }

        return bookViaDalroNo(classScheduleId, userId, userInfo)
    }

    private suspend fun bookViaDalroNo(
        classScheduleId: String,
        siteId: String,
        userInfo: User?,
    ): UiState {
        val location = getSelectedLocation.asSuspending()
        // Only a RelatedUser supplies a cart user id; for any other user, or none, the cart gets
        // null.
        val userId = (userInfo as? User.RelatedUser)?.id?.value
        // A numeric subscriber id is used directly, so "123" gives 123. A non-numeric one falls
        // back to the selected location's site id.
        val cartService = CartService.DalroNoCartService(
            siteId = siteId.toIntOrNull() ?: location.siteId.toInt(),
            locationId = location.locationId.toString(),
        )

        // The service is started before the schedule id is parsed, so it is started even when that
        // parse then fails.
        cartRepository.startCartService(cartService)
        // toLongOrNull turns "12345" into 12345L, while a value such as "12a" ends the booking
        // with an error.
        val classScheduleIdInt = classScheduleId.toLongOrNull() ?: return UiState.ErrorState("Invalid course schedule id")
        val classRequest = CartRequest2.DalroNoInitializeCourseCart(
            userIdentifier = userId,
            classSiteId = location.siteId,
            classLocationId = location.locationId.toInt(),
            courseScheduleId = classScheduleIdInt,
        )
        val initEvent = cartRepository.initializeCartForCheckout(classRequest)
        // An error event goes through buildFailure; any other event must still carry a cart.
        if (initEvent is CheckoutEvent.Error) {
            return buildFailure(initEvent, "Unable to start course cart")
        }
        val dalroNoCart = initEvent.extractDalroNoCart()
            ?: return UiState.ErrorState("Unable to start course cart")

        // The first item whose itemType equals the COURSE_SCHEDULE value is taken as the course;
        // without one there is nothing to book.
        val courseItem = dalroNoCart.items.firstOrNull { it.itemType == CartItem.COURSE_SCHEDULE.value }
        val courseCartItemId = courseItem?.cartItemId
            ?: return UiState.ErrorState("Course schedule missing from cart")
        // The status is null when referenceDetails is absent or no bookability matches the course
        // item id.
        val bookability = dalroNoCart.referenceDetails?.bookabilities
            ?.firstOrNull { it.cartItemId == courseCartItemId }
            ?.bookabilityStatus
        // PAYMENT_REQUIRED returns Empty rather than an error, and no checkout is attempted.
        if (bookability == BookabilityStatus.PAYMENT_REQUIRED.value) {
            return UiState.Empty
        }
        if (bookability != BookabilityStatus.BOOKABLE.value &&
            bookability != BookabilityStatus.BOOKABLE_CROSS_REGIONAL.value
        ) {
            // Any other status string becomes the error message itself; a null status uses the
            // fallback text.
            return UiState.ErrorState(bookability ?: "Course bookability missing from cart")
        }

        return completeBookableCourseCheckout(courseCartItemId, dalroNoCart)
    }

    private suspend fun completeBookableCourseCheckout(
        courseCartItemId: String,
        cart: DalronoCart,
    ): UiState {
        // Only the first pass for the item is used; with no pass, a plain cart checkout runs
        // instead.
        val passId = cart.getPassDetailsForItem(courseCartItemId).firstOrNull()?.id
        val checkoutEvent = if (passId != null) {
            cartRepository.bookItem(
                BookWithRequest(
                    serviceCartItemStandardId = courseCartItemId,
                    pricingOptionOrPassStandardId = passId,
                ),
            )
        } else {
            cartRepository.checkout(CheckoutRequest.DalroNoCheckoutRequest())
        }

        // Only CheckoutSuccess yields Idle. Any event that is neither a success nor an error gets
        // a generic error.
        return when (checkoutEvent) {
            is CheckoutEvent.CheckoutSuccess -> UiState.Idle
            is CheckoutEvent.Error -> buildFailure(checkoutEvent, "Course checkout failed")
            else -> UiState.ErrorState("Course checkout did not complete")
        }
    }

    private fun extractErrorMessage(event: CheckoutEvent): String? {
        // Non-error events return null, so buildFailure falls back to its default message.
        val error = (event as? CheckoutEvent.Error)?.errorType ?: return null
        // ThrowableErrors supply their own errorMessage; other error types use toString.
        return when (error) {
            is CheckoutState2.ThrowableErrors -> error.errorMessage
            else -> error.toString()
        }
    }

    private fun buildFailure(event: CheckoutEvent, defaultMessage: String): UiState.ErrorState {
        val errorType = (event as? CheckoutEvent.Error)?.errorType
        // With the V2 cart flag on, a ValidationError is mapped to a message resource by its code
        // instead of text.
        if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled() && errorType is CheckoutState2.ValidationError) {
            return UiState.ErrorState(
                messageRes = errorType.code.errorMessageRes,
            )
        }
        return UiState.ErrorState(extractErrorMessage(event) ?: defaultMessage)
    }
}
