package cart

import com.lorrenor.dalrono.data.AssociatedIdentity
import com.lorrenor.dalrono.data.Guests
import com.lorrenor.dalrono.data.enums.GuestType

/**
 * Who a cart user is: the cart guest or the associated dependent that matched, the identifier
 * asked for (null for the organizer) and its type.
 */
data class CartUser(
    val guest: Guests?,
    val dependent: AssociatedIdentity?,
    val userIdentifier: String?,
    val type: GuestType,
)
