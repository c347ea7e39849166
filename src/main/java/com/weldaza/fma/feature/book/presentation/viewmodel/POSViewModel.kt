/*
 * Turns a catalog of items and packages into an ordered list of booking rows, and loads enrollment
 * schedules and gym settings in viewModelScope. loadGymSettings stores the settings and location
 * id that buildCatalogSections reads later. Until the settings arrive, buildCatalogSections
 * returns every entry left after blocking, with no sections and no location check. filterBlocked
 * first drops video-on-demand entries, then livestream entries, and throws when a non-empty
 * catalog is emptied at either step. With settings, packages and single items form two sections,
 * each headed by a marker row, and autopayFirst sets which section comes first.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.params2.ScheduleParams
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.feature.book.presentation.BookingItemState
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedule
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.model.ClassSchedule
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.domain.EnrollmentSchedule
import kotlinx.coroutines.launch

class POSViewModel(
    private val getEnrollmentSchedule: GetEnrollmentSchedule,
    private val getGymSettings: GetGymSettings,
    private val getSelectedLocation: GetSelectedLocation,
    private val gson: com.google.gson.Gson
) : ViewModel() {

    /**
     * Stays null until loadGymSettings finishes; buildCatalogSections treats null as the cue to
     * skip sections and location filtering.
     */
    var gymSettings: WapLocationSettingsEntity? = null
    /**
     * Read by isLocationAllowed; written by setLocationId, which loadGymSettings also calls.
     */
    private var locationId = 0L

    fun loadEnrollmentSchedule(
        classSchedule: ClassSchedule,
        onSuccess: (List<EnrollmentSchedule>) -> Unit,
        onError: (String?) -> Unit
    ) {
        // Any exception from the interactor reaches onError as its message, which may be null.
        viewModelScope.launch {
            try {
                val params = ScheduleParams(classSchedule.id.toString())
                val schedule = getEnrollmentSchedule(params)
                onSuccess(schedule)
            } catch (e: Exception) {
                onError(e.message)
            }
        }
    }

    fun loadGymSettings(onComplete: () -> Unit) {
        viewModelScope.launch {
            // There is no try/catch here, so if either call throws, onComplete is never invoked.
            gymSettings = getGymSettings.fetchSettings()
            setLocationId(getSelectedLocation.asSuspending().locationId)
            onComplete()
        }
    }

    fun buildCatalogSections(catalogItems: List<CatalogItemOrPackageContainer>): List<BookingItemState> {
        // VODBlocked or LivestreamBlocked from filterBlocked propagate to the caller. For example,
        // with autopayFirst true, 2 packages and 1 item, the result is [EmptyState, pkg, pkg,
        // DismissedState, item].
        val filteredCatalog = filterBlocked(catalogItems)
        return gymSettings?.let { settings ->
            val subscriptions = filteredCatalog
                .filter { it.`package` != null }
                .filter { isLocationAllowed(it.`package`.rules, locationId) }

            val singleClasses = filteredCatalog
                .filter { it.`package` == null }
                .filter { isLocationAllowed(it.item.rules, locationId) }

            val items = ArrayList<BookingItemState>()
            if (settings.autopayFirst) {
                addPrimarySection(items, subscriptions)
                addSecondarySection(items, singleClasses)
            } else {
                addSecondarySection(items, singleClasses)
                addPrimarySection(items, subscriptions)
            }
            items
        } ?: filteredCatalog.map(BookingItemState::ItemSelected)
    }

    private fun addPrimarySection(
        into: ArrayList<BookingItemState>,
        items: List<CatalogItemOrPackageContainer>
    ) {
        // An empty section adds nothing, not even its marker row.
        if (items.isNotEmpty()) {
            into.add(BookingItemState.EmptyState)
            into.addAll(items.map(BookingItemState::ItemSelected))
        }
    }

    private fun addSecondarySection(
        into: ArrayList<BookingItemState>,
        items: List<CatalogItemOrPackageContainer>
    ) {
        if (items.isNotEmpty()) {
            into.add(BookingItemState.DismissedState)
            into.addAll(items.map(BookingItemState::ItemSelected))
        }
    }

    fun setLocationId(locationId: Long) {
        this.locationId = locationId
    }

    /**
     * An entry that has an item is judged by that item alone; otherwise its package counts when
     * any contained item qualifies.
     */
    private fun isLivestream(container: CatalogItemOrPackageContainer): Boolean =
        container.item?.let { isLivestreamItem(it) } ?: isLivestreamPackage(container.`package`)

    private fun isVod(container: CatalogItemOrPackageContainer): Boolean =
        container.item?.let { isVodItem(it) } ?: isVodPackage(container.`package`)

    // Without a matching location restriction rule (or without values), the entry is allowed.
    private fun isLocationAllowed(
        rules: Array<ItemRule>,
        locationId: Long
    ): Boolean {
        // Only the first rule matching both name and operation is checked. With values ["5","7"],
        // location 7 is excluded and location 3 is allowed.
        val rule = rules.firstOrNull { it.rule == "LocationRestrictions" && it.operation == "Not Contains" }
        return rule?.values?.contains(locationId.toString()) != true
    }

    private fun filterBlocked(catalogItems: List<CatalogItemOrPackageContainer>): List<CatalogItemOrPackageContainer> {
        // VOD entries are removed first, so a catalog made up only of VOD entries throws
        // VODBlocked even if they are livestreams too. Empty input returns an empty list without
        // throwing.
        val vodItems = catalogItems.filterNot { isVod(it) }
        if (catalogItems.isNotEmpty() && vodItems.isEmpty()) throw VODBlocked()

        val items = vodItems.filterNot { isLivestream(it) }
        // For example, [vod, live] leaves [live] after the first step and [] after this one, so
        // LivestreamBlocked is thrown.
        if (catalogItems.isNotEmpty() && items.isEmpty()) throw LivestreamBlocked()

        return items
    }

    private fun isLivestreamItem(item: CatalogItem): Boolean {
        // A missing ContentFormats value counts as not livestream.
        return item.getMetadataFromSeriesTemplate("ContentFormats")?.contains("Livestream") ?: false
    }

    private fun isLivestreamPackage(catalogPackage: CatalogPackage): Boolean {
        return catalogPackage.items.any { item -> isLivestreamItem(item) }
    }

    // Items whose offering category ids include 1 count as video on demand.
    private fun isVodItem(item: CatalogItem): Boolean =
        gson.fromJson(
            item.getMetadataFromSeriesTemplate("OfferingCategoryIds"),
            IntArray::class.java
        )?.contains(1) ?: false

    private fun isVodPackage(catalogPackage: CatalogPackage): Boolean {
        return catalogPackage.items.any { item -> isVodItem(item) }
    }

    /**
     * These exceptions carry no message, so callers tell the two cases apart by type.
     */
    class LivestreamBlocked : Exception()
    class VODBlocked : Exception()

    companion object
}
