package purchase

import analytics.CartAnalyticsData
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.lorrenor.dalrono.data.DalronoCart

/** What a purchase event reports: the cart, the total paid today, where and for whom, and the cart's attributes. */
data class PurchaseEventData(
    val cartId: String?,
    val totalDue: String,
    val itemCount: Int,
    val siteId: Int? = null,
    val userId: String? = null,
    val cartAnalyticsData: CartAnalyticsData? = null,
)

fun toPurchaseEventData(cart: DalronoCart, totalDue: String, cartAnalyticsData: CartAnalyticsData?): PurchaseEventData =
    PurchaseEventData(cart.id, totalDue, cart.items.size, cartAnalyticsData = cartAnalyticsData)

fun toPurchaseEventData(cart: Cart, totalDue: String, siteId: Int, userId: String?, cartAnalyticsData: CartAnalyticsData?): PurchaseEventData =
    PurchaseEventData(cart.id, totalDue, cart.items.size, siteId, userId, cartAnalyticsData)
