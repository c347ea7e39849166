package app.datasource

import com.weldaza.fma.core.domain.Tab
import kotlinx.coroutines.flow.Flow
import params.SubscriberTabSortSpec

/** The schedule tabs (classes, enrollments, appointments, links) a site shows. */
interface SubscriberTabRepository {

    fun getSubscriberTabs(param: SubscriberTabSortSpec, source: FetchPolicy?): Flow<List<Tab>>
}
