package users

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Guests
import com.lorrenor.dalrono.data.enums.GuestType

/**
 * Who a cart line is for: [guests] is the cart guest already standing for that user (null when
 * there is none yet), [identity] the user's identity and [guestType] the role the user has.
 */
data class CartUserMatch(
    val guests: Guests?,
    val identity: String?,
    val guestType: GuestType?,
)

/**
 * Finds the user [userIdentifier] names in [cart]: no identifier means the organizer; else a guest
 * whose id, identity or name matches; else a dependent among the cart's associated identities.
 */
fun findCartUser(cart: DalronoCart, userIdentifier: String?): CartUserMatch {
    if (userIdentifier.isNullOrEmpty()) {
        val organizer = cart.guests.firstOrNull { it.guestType == GuestType.ORGANIZER.value }
        return CartUserMatch(organizer, organizer?.identity, GuestType.ORGANIZER)
    }
    cart.guests.firstOrNull { it.id == userIdentifier || it.identity == userIdentifier || it.name == userIdentifier }
        ?.let { guest ->
            val type = GuestType.entries.firstOrNull { it.value == guest.guestType } ?: GuestType.GUEST
            return CartUserMatch(guest, guest.identity ?: userIdentifier, type)
        }
    val dependent = cart.referenceDetails?.associatedIdentities?.firstOrNull { it.id == userIdentifier }
    return if (dependent != null) {
        CartUserMatch(null, dependent.id, GuestType.DEPENDENT)
    } else {
        CartUserMatch(null, userIdentifier, GuestType.GUEST)
    }
}
