/*
 * Renders a collapsible list of service groups. serviceList keeps one Boolean per group in a
 * snapshot state list, and populateServices hands each group's flag and a toggle callback to
 * addServiceGroup. Each group adds a clickable header with the title, a pluralized item count and
 * an up or down arrow, followed by its item rows only while the flag is true. Clicking a header
 * flips the flag at that group's index, and because the list is snapshot state, the change
 * recomposes the LazyColumn with the group's rows shown or hidden. Item clicks reach the caller's
 * callback through a remembered ServiceClickAction carrying the tapped item.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.appointment.view.ServiceItemViewData
import app.appointment.view.ServiceTypeViewData

import com.weldaza.yogasenses.R

import theme.borderColor
import theme.AppColors.captionColor

/**
 * Header row for one group: the whole row is the tap target, and the arrow points up while the
 * group is expanded.
 */
@Composable
private fun sectionHeader(
    title: String,
    count: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column all the width left after the icon, so a long title is
        // ellipsized instead of pushing the arrow off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(590),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // count is passed both as the plural selector and as the format argument, so 3 picks
            // the plural form for 3 and also fills in the number 3.
            Text(
                text = pluralStringResource(R.plurals.number_of_services, count, count),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.caption.copy(
                    color = captionColor()
                )
            )
        }
        // The title doubles as the content description, so accessibility services announce the
        // group name for the arrow.
        Icon(
            imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
            contentDescription = title,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}

/**
 * Bordered, rounded card for one service; padding comes before border and clickable, so both the
 * outline and the tap area are inset 16dp on each side.
 */
@Composable
private fun sectionItem(
    title: String,
    showDuration: Boolean,
    defaultDuration: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(
                border = BorderStroke(1.dp, borderColor()),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(510),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // When showDuration is false the duration line is left out entirely, and the card
            // holds only the name.
            if (showDuration) {
                // defaultDuration both selects the plural form and fills in the number, e.g. 45
                // uses the form for 45 and shows 45.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.duration_abbrev,
                        count = defaultDuration,
                        defaultDuration
                    ),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 13.sp
                    )
                )
            }
        }
    }
}

/**
 * A lazy list of service groups that keeps the expanded state of each group itself.
 */
@Composable
fun serviceList(
    services: List<ServiceTypeViewData>,
    expandedByDefault: Boolean,
    showDuration: Boolean,
    onItemClick: (ServiceItemViewData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list returns before any state is remembered or any LazyColumn is emitted, so
    // nothing is drawn.
    if(services.isEmpty()) return

    // Persistently hold user-selected expanded states for this Composable's lifetime
    val expandedStates = remember {
        // Created once and sized from the first services list; groups are matched to entries by
        // position, so the list grows below whenever services gets longer.
        mutableStateListOf(*Array(services.size) { expandedByDefault })
    }
    // Runs on every recomposition; existing entries keep the user's toggles, and only new trailing
    // groups get expandedByDefault. If services gets shorter, the extra entries stay but are never
    // read, since populateServices indexes only below services.size.
    while (expandedStates.size < services.size) expandedStates.add(expandedByDefault)

    // Render lazy list without copying or mutating external state
    LazyColumn(
        modifier = modifier
            .background(MaterialTheme.colors.surface)
    ) {
        // expandedStates is passed on as a plain MutableList, but reads and writes still go
        // through the snapshot state list, so a toggle recomposes this list.
        populateServices(services, expandedStates, showDuration, onItemClick)
    }
}

/**
 * Adds each service group to the LazyColumn scope.
 */
private fun LazyListScope.populateServices(
    services: List<ServiceTypeViewData>,
    expandedStates: MutableList<Boolean>,
    showDuration: Boolean,
    onItemClick: (ServiceItemViewData) -> Unit
) {
    services.forEachIndexed { index, data ->
        addServiceGroup(
            data = data,
            isExpanded = expandedStates[index],
            showDuration = showDuration,
            onHeaderClick = { expandedStates.toggleExpanded(index) },
            onItemClick = onItemClick
        )
    }
}



/**
 * Flips one entry, e.g. false becomes true; on the snapshot state list this write schedules
 * recomposition of whatever reads that entry.
 */
private inline fun MutableList<Boolean>.toggleExpanded(index: Int) {
    this[index] = !this[index]
}

/**
 * Adds a complete service group (header and, when expanded, its items) to the LazyColumn.
 */
private fun LazyListScope.addServiceGroup(
    data: ServiceTypeViewData,
    isExpanded: Boolean,
    showDuration: Boolean,
    onHeaderClick: () -> Unit,
    onItemClick: (ServiceItemViewData) -> Unit,
) {
    // The header is added whether the group is collapsed or expanded, so a collapsed group still
    // shows its title and count.
    item {
        sectionHeader(
            title = data.headerText,
            count = data.items.size,
            expanded = isExpanded,
            onClick = onHeaderClick
        )
    }

    // The flag is read while the list content is built, so a group's rows are added or left out as
    // a whole block.
    if (isExpanded) {
        val items = data.items
        // With key = null, rows are identified by position, and the contentType lambda gives every
        // row the same null type.
        items(
            count = items.size,
            key = null,
            contentType = { _ -> null
            }
        ) { index ->
            val item = items[index]
            // Keyed on both callback and item, the ServiceClickAction is reused across
            // recompositions and rebuilt only when either changes, so sectionItem keeps receiving
            // the same onClick instance.
            val itemLambda = remember(onItemClick, item) {
                ServiceClickAction(onItemClick, item)
            }
            sectionItem(
                title = item.name,
                showDuration = showDuration,
                defaultDuration = item.defaultDuration,
                onClick = itemLambda
            )
            // Spacing below each item
            Spacer(modifier = Modifier.padding(8.dp))
        }
    }

    // Trailing item closing each group
    item {
    }
}
