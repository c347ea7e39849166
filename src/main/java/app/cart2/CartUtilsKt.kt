package app.cart2

import com.lorrenor.dalrono.data.CartDocumentStatus
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.DocumentType
import com.lorrenor.dalrono.data.Guests
import com.lorrenor.dalrono.data.Items
import com.lorrenor.dalrono.data.PassDetails
import com.lorrenor.dalrono.data.PricingOption
import com.lorrenor.dalrono.data.SelectedPaymentMethods
import com.lorrenor.dalrono.data.ServiceReference
import com.lorrenor.dalrono.data.enums.AppointmentBookingConfigurationType
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.CartStatus
import com.lorrenor.dalrono.data.enums.GuestType
import com.lorrenor.dalrono.data.enums.PricingOptionType
import cart.CartUser

/**
 * Pure utility functions for DalronoCart operations.
 * These functions provide common cart operations without managing cart state.
 */

/**
 * Finds the cart user by user identifier.
 * @param userIdentifier The user identifier (can be ID, identity, name, or null for ORGANIZER)
 * @return CartUser with type information (GUEST, DEPENDENT, or ORGANIZER) and the guest object if found
 */
fun DalronoCart.findCartUser(userIdentifier: String?): CartUser {
    // A null or empty identifier both mean the organizer. The type is ORGANIZER even when no guest
    // has that guestType, in which case guest is null.
    if (userIdentifier.isNullOrEmpty()) {
        // Return the guest whose guestType is ORGANIZER
        val organizer = guests.firstOrNull { it.guestType == GuestType.ORGANIZER.value }
        return CartUser(
            guest = organizer,
            dependent = null,
            userIdentifier = null,
            type = GuestType.ORGANIZER
        )
    }
    
    // Try to find a guest by guest ID, identity, or name
    val guest = guests.firstOrNull { 
        // The first guest matching any of the three fields wins, in list order. A name equal to
        // another guest's id or identity resolves to whichever guest comes first.
        it.id == userIdentifier || 
        it.identity == userIdentifier ||
        it.name == userIdentifier 
    }
    
    if (guest != null) {
        // Any guestType string outside the three known values is treated as GUEST rather than
        // rejected.
        val type = when (guest.guestType) {
            GuestType.GUEST.value -> GuestType.GUEST
            GuestType.DEPENDENT.value -> GuestType.DEPENDENT
            GuestType.ORGANIZER.value -> GuestType.ORGANIZER
            else -> GuestType.GUEST
        }
        
        return CartUser(
            guest = guest,
            dependent = null,
            userIdentifier = userIdentifier,
            type = type
        )
    }
    
    // If not found in guests, check referenceDetails.associatedIdentities for dependent
    val dependent = referenceDetails?.associatedIdentities?.firstOrNull { it.id == userIdentifier }
    // Dependents from associatedIdentities are matched by id only, not by identity or name.
    if (dependent != null) {
        return CartUser(
            guest = null,
            dependent = dependent,
            userIdentifier = userIdentifier,
            type = GuestType.DEPENDENT
        )
    }
    
    // Fallback: return as GUEST type with no guest found
    return CartUser(
        guest = null,
        dependent = null,
        userIdentifier = userIdentifier,
        type = GuestType.GUEST
    )
}

/**
 * Checks if a payment method is an accepted payment method for the location.
 * For "Account" type payment methods, checks against referenceDetails.acceptedPaymentMethods array.
 * For "CreditCard" type payment methods, checks against referenceDetails.acceptedPaymentMethods if CardType value is present.
 * @param paymentMethodId The payment method ID
 * @return True if the payment method is accepted for the location, false otherwise
 */
fun DalronoCart.isPaymentMethodAccepted(paymentMethodId: String?): Boolean {
    if (paymentMethodId.isNullOrEmpty()) return false
    
    // Get the payment method
    val paymentMethod = findPaymentMethodById(paymentMethodId) ?: return false
    
    // For Account, the result depends only on whether the location accepts any Account method; the
    // specific account id plays no further part once found.
    when (paymentMethod.method) {
        "Account" -> {
            // For Account type, check against referenceDetails.acceptedPaymentMethods
            val acceptedPaymentMethods = referenceDetails?.acceptedPaymentMethods
                ?: return false
            
            if (acceptedPaymentMethods.isEmpty()) return false
            
            // Check if any accepted payment method has method == "Account"
            return acceptedPaymentMethods.any { it.method == "Account" }
        }
        "CreditCard" -> {
            // For CreditCard type, check against referenceDetails.acceptedPaymentMethods if CardType value is present
            val cardType = paymentMethod.details?.cardType
                ?: return false
            
            // A credit card without a cardType is never accepted. The card type must equal an
            // accepted method's name exactly, including case.
            val acceptedPaymentMethods = referenceDetails?.acceptedPaymentMethods
                ?: return false
            
            if (acceptedPaymentMethods.isEmpty()) return false
            
            // Check if any accepted payment method has name matching the card type
            return acceptedPaymentMethods.any { it.name == cardType }
        }
        else -> {
            // For other payment method types, return false by default
            return false
        }
    }
}

/**
 * Finds the owner type (guest or dependent) for a cart item.
 * @param cartItemStandardId The cart item standard ID (cartItemId from items array)
 * @return The guest name or dependent identity, or null if not found
 */
fun DalronoCart.findCartItemOwner(cartItemStandardId: String): String? {
    // Find the guest item associated with this cart item
    val guestItem = guestItems.firstOrNull { it.cartItemId == cartItemStandardId }
    // Only the first guestItem linked to the cart item is considered; a guestItem without a
    // guestId yields null.
    if (guestItem?.guestId != null) {
        // Find the guest by guestId
        val guest = guests.firstOrNull { it.id == guestItem.guestId }
        if (guest != null) {
            // Return name if guestType is "Guest", otherwise return identity (for dependents)
            return if (guest.guestType == GuestType.GUEST.value) {
                guest.name
            } else {
                guest.identity
            }
        }
    }
    return null
}

/**
 * Checks if a cart item binds the contract and if it is unsigned.
 * @return True if there is a contract and it is unsigned, false otherwise
 */
fun DalronoCart.isContractUnsigned(): Boolean {
    // A contract is unsigned if:
    // 1. There's a contract item in this cart
    // 2. No completed FTC upload document exists for that contract item
    // 3. The cart status matches one of these: PROCESSING_COMPLETE, PROCESSING_PURCHASES, PURCHASE_FINALIZED
    
    val unsignedCompletionCartStatuses = setOf(
        CartStatus.PROCESSING_COMPLETE.key,
        CartStatus.PROCESSING_PURCHASES.key,
        CartStatus.PURCHASE_FINALIZED.key
    )
    
    // Get cart item Id where itemType=contract
    val contractCartItemId = items.firstOrNull { it.itemType == CartItem.CONTRACT.value }?.cartItemId
        ?: return false
    
    // Get contract document where cart item id matches and document's type=FTCUpload
    val contractCartDocument = documents.firstOrNull { 
        it.cartItemId == contractCartItemId && it.documentType == DocumentType.FTC_UPLOAD.value
    }
    // A missing FTC upload document counts as unsigned, the same as one in any status other than
    // COMPLETED.
    val hasDocumentSigned = contractCartDocument?.status == CartDocumentStatus.COMPLETED.value
    val hasAnUnsignedContractDocument = !hasDocumentSigned
    
    // Both conditions are needed. A contract with no completed document while the cart is still in
    // an earlier status gives false. The same contract with status PURCHASE_FINALIZED gives true.
    return unsignedCompletionCartStatuses.contains(status) && hasAnUnsignedContractDocument
}

/**
 * Finds the service cart item ID for a selected purchase item.
 * @param serviceCartId The service cart ID (serviceCartId from purchaseItems array)
 * @return The cart item ID (bookWith) if found, null otherwise
 */
fun DalronoCart.findServiceCartItemId(serviceCartId: String?): String? {
    // A null serviceCartId matches the first purchase item whose serviceCartId is also null.
    val purchaseItem = purchaseItems.firstOrNull { it.serviceCartId == serviceCartId }
    return purchaseItem?.bookWith
}

/**
 * Gets the item type for a given cart item ID.
 * @param cartItemId The cart item ID (cartItemId from items array)
 * @return The item type if found, null otherwise
 */
fun DalronoCart.getCartItemType(cartItemId: String): String? {
    return items.firstOrNull { it.cartItemId == cartItemId }?.itemType
}

/**
 * Retrieves cart items of a specific type.
 * @param itemType The item type
 * @return List of cart items matching the specified item type
 */
fun DalronoCart.getCartItemsByType(itemType: String): List<Items> {
    return items.filter { it.itemType == itemType }
}

/**
 * Finds the guest who will get the class instance item.
 * @return The name of the guest if found, null otherwise
 */
fun DalronoCart.findClassInstanceGuest(): String? {
    // Find the cart item ID for the class_instance item type
    val cartItemId = items.firstOrNull { it.itemType == CartItem.CLASS_INSTANCE.value }?.cartItemId ?: return null
    
    // Find the guest ID for the guest associated with this cart item
    val guestId = guestItems.firstOrNull { it.cartItemId == cartItemId }?.guestId ?: return null
    
    // Find the guest name
    return guests.firstOrNull { 
        // Only a GUEST-type guest is returned. If the class instance belongs to a dependent or the
        // organizer, the result is null.
        it.guestType == GuestType.GUEST.value && it.id == guestId 
    }?.name
}

/**
 * Finds a payment method by ID.
 * @param id The payment method ID
 * @return The ClientPaymentMethod if found, null otherwise
 */
fun DalronoCart.findPaymentMethodById(id: String): ClientPaymentMethod? {
    return referenceDetails?.clientPaymentMethods?.firstOrNull { it.id == id }
}

/**
 * Gets the consumption amount for a payment source by source ID.
 * @param paymentMethodId The payment method/source ID
 * @return The consumption amount if found, null otherwise
 */
fun DalronoCart.getPaymentSourceAmount(paymentMethodId: String): Double? {
    // Null here means there are no totals to read. Null on the last line means there is no source
    // with this id or it has no amount.
    val paymentSources = totals?.details?.paymentSources ?: return null
    val source = paymentSources.firstOrNull { it.sourceId == paymentMethodId }
    return source?.consumptionAmount
}

/**
 * Finds a guest by identifier (name or identity).
 * @param identifier The guest name (for "Guest" type) or identity (for dependents/organizers)
 * @return The Guests if found, null otherwise
 */
fun DalronoCart.findGuestByIdentifier(identifier: String): Guests? {
    return guests.firstOrNull { 
        if (it.guestType == GuestType.GUEST.value) {
            it.name == identifier
        } else {
            it.identity == identifier
        }
    }
}

/**
 * Gets the location address (formatted string).
 * @return The location address formatted string if found, null otherwise
 */
fun DalronoCart.getLocationAddress(): String? {
    return referenceDetails?.location?.address?.formattedString
}

/**
 * Gets the location name.
 * @return The location name if found, null otherwise
 */
fun DalronoCart.getLocationName(): String? {
    return referenceDetails?.location?.name
}

/**
 * Finds the lowest priced option from a list of pricing options.
 * @return The PricingOption with the lowest price if found, null otherwise
 */
fun List<PricingOption>.findLowestPricedOption(): PricingOption? {
    // Options without a price are dropped. With equal lowest prices the earliest option is
    // returned, and an empty or all-null list gives null.
    return this.filter { it.price != null }
        .minWithOrNull { a, b -> compareValues(a.price, b.price) }
}

/**
 * Gets pass details for a cart item.
 * @param cartItemId The cart item ID
 * @return List of PassDetails if found, empty list otherwise
 */
fun DalronoCart.getPassDetailsForItem(cartItemId: String): List<PassDetails> {
    val servicePasses = referenceDetails?.servicePasses?.firstOrNull { 
        it.cartItemId == cartItemId 
    }
    
    // Pass ids with no entry in referenceDetails.passes are skipped. Results keep the order of the
    // service's pass list, and repeated ids repeat.
    val passIds = servicePasses?.passes ?: return emptyList()
    val passDetailsList = mutableListOf<PassDetails>()
    
    passIds.forEach { passId ->
        val passDetails = referenceDetails?.passes?.firstOrNull { it.id == passId }
        if (passDetails != null) {
            passDetailsList.add(passDetails)
        }
    }
    
    return passDetailsList
}

/**
 * Gets the pricing option ID for a cart item.
 * @param pricingOptionCartItemId The pricing option cart item ID
 * @return The pricing option ID if found, null otherwise
 */
fun DalronoCart.getPricingOptionName(pricingOptionCartItemId: String?): String? {
    // Find the pricing option cart item
    val pricingOptionItem = getCartItemsByType(CartItem.PRICING_OPTION.value).firstOrNull { 
        // Only pricing option items are searched. The value returned is the item's
        // pricingOptionId, and a null argument matches an item whose cartItemId is null.
        it.cartItemId == pricingOptionCartItemId 
    }
    
    // Return the pricing option ID
    return pricingOptionItem?.pricingOptionId
}

/**
 * Finds a pricing option by ID.
 * @param pricingOptionId The pricing option ID
 * @return The PricingOption if found, null otherwise
 */
fun DalronoCart.findPricingOptionById(pricingOptionId: String?): PricingOption? {
    // A null id matches the first option whose id is also null.
    return referenceDetails?.pricingOptions?.firstOrNull { it.id == pricingOptionId }
}

/**
 * Finds all applicable pricing options for a service cart item based on considered types.
 * @param cartItemId The service cart item ID
 * @param pricingOptionTypes The list of pricing option types to consider
 * @return List of PricingOption objects that are applicable, empty list if none found
 */
fun DalronoCart.findApplicablePricingOptions(
    cartItemId: String, 
    pricingOptionTypes: List<PricingOptionType>
): List<PricingOption> {
    // Find the service pricing options for this cart item
    val servicePricingOptions = referenceDetails?.servicePricingOptions?.firstOrNull { 
        it.cartItemId == cartItemId 
    }
    
    // Get the list of pricing option IDs
    val pricingOptionIds = servicePricingOptions?.pricingOptions ?: return emptyList()
    
    val pricingOptionTypeValues = pricingOptionTypes.map { it.value }
    val applicablePricingOptions = mutableListOf<PricingOption>()
    
    // Find all applicable pricing options from the list of IDs
    pricingOptionIds.forEach { pricingOptionId ->
        val option = referenceDetails?.pricingOptions?.firstOrNull { 
            // An option is kept only if its type is among the requested values. An empty
            // pricingOptionTypes list therefore always yields an empty result.
            it.id == pricingOptionId && pricingOptionTypeValues.contains(it.type)
        }
        if (option != null) {
            applicablePricingOptions.add(option)
        }
    }
    
    return applicablePricingOptions
}

/**
 * Finds the selected payment method from referenceDetails.
 * @return The ClientPaymentMethod if found, null otherwise
 */
fun DalronoCart.findSelectedPaymentMethod(selectedPaymentMethod: SelectedPaymentMethods): ClientPaymentMethod? {
    val selectedPaymentMethodId = selectedPaymentMethod.id ?: return null
    return referenceDetails?.clientPaymentMethods?.firstOrNull { 
        it.id == selectedPaymentMethodId 
    }
}

/**
 * Finds a service reference by ID.
 * @param serviceId The service ID
 * @return The ServiceReference if found, null otherwise
 */
fun DalronoCart.findServiceReference(serviceId: String): ServiceReference? {
    return referenceDetails?.serviceReferences?.firstOrNull { it.id == serviceId }
}

/**
 * Sum of consumption amounts for payment sources of type "PaymentMethod" that belong to a client account.
 */
fun DalronoCart.sumAccountPayments(): Double? {
    val paymentSources = totals?.details?.paymentSources ?: return null
    // Payment method sources keyed by source ID; only sources with a type and source ID count
    val paymentMethodSources = paymentSources
        .filter { !it.type.isNullOrEmpty() && !it.sourceId.isNullOrEmpty() }
        .filter { it.type == "PaymentMethod" }
        .associateBy { it.sourceId ?: "" }
    val accountPaymentMethods = referenceDetails?.clientPaymentMethods
        ?.filter { it.method == "Account" }
        ?: return null
    // Only positive consumption amounts are added
    val sum = accountPaymentMethods.sumOf { paymentMethod ->
        paymentMethod.id
            ?.let { paymentMethodSources[it] }
            ?.consumptionAmount
            ?.takeIf { it > 0.0 }
            ?: 0.0
    }
    // A sum of zero is reported as null, so "no account payment" and "no data" look the same to
    // callers.
    return if (sum > 0.0) sum else null
}

/**
 * Sum of consumption amounts for payment sources of type "GiftCard".
 */
fun DalronoCart.sumGiftCardAmounts(): Double? {
    val paymentSources = totals?.details?.paymentSources ?: return null
    val sum = paymentSources
        .filter { !it.type.isNullOrEmpty() && !it.sourceId.isNullOrEmpty() }
        .filter { it.type == "GiftCard" }
        .mapNotNull { it.consumptionAmount }
        .sum()
    // Unlike the account sums, zero is returned as 0.0 rather than null. Negative amounts are
    // included, so null appears only when the net total is below zero.
    return if (sum >= 0.0) sum else null
}

/**
 * Sum of account balances for payment methods of type "Account".
 */
fun DalronoCart.sumAccountBalances(): Double? {
    val sum = referenceDetails?.clientPaymentMethods
        ?.filter { it.method == "Account" }
        ?.mapNotNull { it.accountDetails?.balance }
        ?.sum()
        ?: return null
    // Balances are summed with their signs. Balances of 30.0 and -40.0 give -10.0, which is
    // reported as null.
    return if (sum > 0.0) sum else null
}

/**
 * Returns true if any selected payment method in the cart is of type "Account".
 */
fun DalronoCart.hasAccountSelected(): Boolean {
    // A selection whose id has no matching client payment method does not count as Account.
    return selectedPaymentMethods.any { selected ->
        this.findSelectedPaymentMethod(selected)?.method == "Account"
    }
}

/**
 * Returns true when totals are present and total is greater than zero.
 */
fun DalronoCart.hasPositiveTotal(): Boolean {
    val total = totals?.total
    // A missing total counts as not positive.
    return total != null && total > 0.0
}

/**
 * Returns true if the cart has any gift cards.
 */
fun DalronoCart.hasCartItems(): Boolean {
    // Only giftCards is checked; the other item lists do not affect the result.
    return giftCards.isNotEmpty()
}


fun DalronoCart.isRequestBooking(): Boolean {
    // True only when the location's configuration string equals the REQUEST value; a missing
    // location or configuration gives false.
    return referenceDetails?.location?.appointmentBookingConfiguration == AppointmentBookingConfigurationType.REQUEST.value
}

fun DalronoCart.isAuthorizationChallenged(): Boolean {
    return status == CartStatus.AUTHORIZATION_CHALLENGED.key
}
