/*
 * Each mapper copies the ids that select the rows and maps each sort key of the request to a
 * column name. It keeps each key's ascending flag and the request's order of keys. No when over a
 * sort enum here has an else branch, so adding a constant to one of those enums fails to compile
 * until it has a column.
 */
package app.cache.mapping

import com.weldaza.fma.core.domain.GenderOptionSortOrderEntity
import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity
import com.weldaza.fma.core.domain.SubscriberTabSortOrderEntity
import com.weldaza.fma.core.domain.WapLocationSortOrderEntity
import params.CategoryRequest
import params.GenderOptionSortSpec
import params.LocationQuery
import params.PassesQuery
import params.PaymentMethodSortSpec
import params.PurchaseHistoryRequest
import params.SubscriberTabSortSpec

/*
 * The cache queries the repositories build from their request params: which rows and in which
 * order, as (column, ascending) pairs for the DAOs' ORDER BY clauses.
 */

data class PurchaseHistoryCacheQuery(
    val clientId: String,
    val siteId: String,
    val sortItems: List<Pair<String, Boolean>>,
)

object PurchaseHistorySortMapper {
    /**
     * The user's id value becomes the cache query's clientId, and each sort pair comes from
     * key.toSortKey.
     */
    fun toSortOrder(params: PurchaseHistoryRequest) = PurchaseHistoryCacheQuery(
        clientId = params.identityUserId.value,
        siteId = params.siteId,
        sortItems = params.sortOrder.map { (key, ascending) -> key.toSortKey(ascending) },
    )
}

/**
 * Returns the site id paired with a one-item sort list, name ascending, as a plain Pair rather
 * than a query class.
 */
object GenderOptionSortMapper {
    /** The site and the order; gender options are listed by name. */
    fun toSortOrder(sortSpec: GenderOptionSortSpec): Pair<Int, List<Pair<String, Boolean>>> =
        sortSpec.siteId to listOf(GenderOptionSortOrderEntity.NAME.toSortKey(true))

    /**
     * Maps a key to its column name; only NAME is passed to it in this object.
     */
    private fun GenderOptionSortOrderEntity.toSortKey(ascending: Boolean) = when (this) {
        GenderOptionSortOrderEntity.ID -> "id" to ascending
        GenderOptionSortOrderEntity.NAME -> "gender_option_name" to ascending
    }
}

data class ServiceCategoryCacheQuery(
    val gymId: Long,
    val categoryIds: List<Pair<String, Boolean>>,
)

object ServiceCategorySortMapper {
    /**
     * The request's siteId is carried as gymId.
     */
    fun toSortOrder(params: CategoryRequest) = ServiceCategoryCacheQuery(
        gymId = params.siteId,
        categoryIds = params.sortOrder.map { (key, ascending) ->
            when (key) {
                ServiceCategorySortOrderEntity.NAME -> "name" to ascending
                ServiceCategorySortOrderEntity.TYPE -> "type" to ascending
            }
        },
    )
}

data class PaymentMethodCacheQuery(
    val siteId: Int,
    val sortFields: List<Pair<String, Boolean>>,
)

object PaymentMethodSortMapper {
    /**
     * Each key maps through key.toSortKey, and the site id passes through unchanged.
     */
    fun toSortOrder(params: PaymentMethodSortSpec) = PaymentMethodCacheQuery(
        siteId = params.siteId,
        sortFields = params.sortOrder.map { (key, ascending) -> key.toSortKey(ascending) },
    )
}

data class WapLocationCacheQuery(
    val orderings: List<Pair<String, Boolean>>,
)

object WapLocationSortMapper {
    /**
     * There are no filter fields: the query carries only the ordering, with the location name
     * keyed as "location_name".
     */
    fun toSortOrder(params: LocationQuery) = WapLocationCacheQuery(
        orderings = params.sortOrder.map { (key, ascending) ->
            when (key) {
                WapLocationSortOrderEntity.NAME -> "location_name" to ascending
                WapLocationSortOrderEntity.COUNTRY -> "country" to ascending
                WapLocationSortOrderEntity.CITY -> "city" to ascending
                WapLocationSortOrderEntity.STATE -> "state" to ascending
            }
        },
    )
}

/**
 * pageNumber is zero-based. With maxResults 20, firstResult 40 gives 2 and 45 also gives 2,
 * because integer division truncates. A maxResults of 0 or less gives 0 instead of dividing.
 */
data class PassesCacheQuery(
    val userId: String,
    val isActive: Boolean,
    val sortOrders: List<Pair<String, Boolean>>,
    val pageSize: Int,
    val pageNumber: Int,
)

/** firstResult is the row the page starts at, so the page number is firstResult / maxResults. */
fun PassesQuery.toSortOrder() = PassesCacheQuery(
    userId = userId.value,
    isActive = activeOnly,
    sortOrders = sortOrder.map { (key, ascending) ->
        when (key) {
            PassesSortOrderEntity.ID -> "id" to ascending
            PassesSortOrderEntity.EXPIRATION_DATE -> "expiration_date" to ascending
            PassesSortOrderEntity.PAYMENT_DATE -> "payment_date" to ascending
            // Sorting by status uses the "is_active" column.
            PassesSortOrderEntity.STATUS -> "is_active" to ascending
        }
    },
    pageSize = maxResults,
    pageNumber = if (maxResults > 0) firstResult / maxResults else 0,
)

data class SubscriberTabCacheQuery(
    val siteId: Long,
    val sortPairs: List<Pair<String, Boolean>>,
)

/**
 * containingSubscriberId is carried as the query's siteId.
 */
fun SubscriberTabSortSpec.toSubscriberTabSortOrder() = SubscriberTabCacheQuery(
    siteId = containingSubscriberId,
    sortPairs = sortOrder.map { (key, ascending) ->
        when (key) {
            SubscriberTabSortOrderEntity.ID -> "tab_id" to ascending
            SubscriberTabSortOrderEntity.NAME -> "consumer_mode_name" to ascending
            SubscriberTabSortOrderEntity.SORT_ORDER -> "sort_order" to ascending
        }
    },
)
