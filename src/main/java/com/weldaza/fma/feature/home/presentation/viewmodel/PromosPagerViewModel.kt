/*
 * Loads the selected gym's promo groups once in the background and exposes them as Compose state,
 * along with the chosen group's title and pager index. Callers ask for a group through
 * setSelectedGroupId, which can happen before or after loading finishes. If the groups are not yet
 * loaded, the request is remembered and applied when loading ends.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import kotlinx.coroutines.launch
import app.refresh.GroupRefreshRequest

class PromosPagerViewModel(
    private val getPromos: GetPromos,
    private val getSelectedGymInfo: GetSelectedGymInfo,
) : ViewModel() {

    // The title associated with the promo group shown in the pager.
    val title: MutableState<String> = mutableStateOf("")

    // The currently selected promo group, if there is one.
    private var selectedGroupId: Long? = null

    /**
     * Pager position of the chosen group within promoGroups.
     */
    val selectedIndex: MutableState<Int> = mutableStateOf(0)

    val promoGroups: MutableState<List<PromoSection>> = mutableStateOf(emptyList())

    init {
        // Initialize the data in the background
        viewModelScope.launch {
            // Groups are sorted by sortOrder ascending, and each group's promos are fetched in
            // turn. For example, groups with sort orders 2 and 1 become sections 0 and 1 in that
            // reversed order.
            val sections = mutableListOf<PromoSection>()
            val gymInfo = getSelectedGymInfo.loadGymInfo()
            gymInfo.promos.sortedBy { g -> g.sortOrder }.forEach { promoGroup ->
                val id = (promoGroup.id)
                val sectionPromoGroups =
                    getPromos(
                        GroupRefreshRequest(
                            groupId = (promoGroup.id).toString(),
                        ),
                    )
                sections.add(
                    PromoSection(
                        id = id,
                        name = promoGroup.name,
                        promos = sectionPromoGroups,
                    ),
                )
            }
            // Publishing the list first lets the later selectGroup call find the group; before
            // this point selectGroup returns without acting.
            promoGroups.value = sections
            // If a group was requested before the data finished loading, select it now.
            selectedGroupId?.let { selectGroup(it) }
        }
    }

    /**
     * Sets the title for any group found. The pager index moves only when the id matches the
     * remembered selectedGroupId, for example to index 1 when that group is the second section.
     */
    fun selectGroup(groupId: Long) {
        if (promoGroups.value.isEmpty()) {
            return
        }

        val promoGroup = promoGroups.value.find { it.id == groupId }
        if (promoGroup != null) {
            title.value = promoGroup.name
            val postingIndex = promoGroups.value.indexOf(promoGroup)
            // The index is written only when it differs from the current value, which avoids a
            // redundant state change.
            if (selectedGroupId != null && groupId == selectedGroupId &&
                selectedIndex.value != postingIndex
            ) {
                selectedIndex.value = postingIndex
            }
        }
    }

    /**
     * The id is stored before selecting so the init block can reapply it once loading ends.
     */
    fun setSelectedGroupId(groupId: Long) {
        selectedGroupId = groupId
        selectGroup(groupId)
    }
}
