/*
 * Renders a collapsible list of service groups in which each group's header row toggles whether
 * that group's services are shown, and tapping a service reports its numeric id and name.
 * ServiceListView keeps one expanded flag per group in remembered state. It passes each flag to
 * serviceTypeSection, which adds the header and, when expanded, one SectionItem per service to the
 * shared LazyColumn.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.appointment.view.ServiceTypeViewData

import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.util.StringHelper

import theme.secondaryText

@Composable
fun ServiceListView(
  listOfServices: List<ServiceTypeViewData>,
  maxLines: Int,
  initiallyExpanded: Boolean,
  onItemClick: (Pair<Int, String>) -> Unit,
  modifier: Modifier = Modifier
) {
  if (listOfServices.isNotEmpty()) {
    // The flags are created once, from the list size on first composition, and are matched to
    // groups by position, so a reordered list keeps each flag at its old index rather than with
    // its group.
    val expandedStates = remember { mutableStateListOf(*Array(listOfServices.size) { initiallyExpanded }) }
    // Adds flags when later lists have more groups, so expandedStates[index] below stays in range;
    // flags are never removed, so extras left from a longer earlier list are simply unused.
    while (expandedStates.size < listOfServices.size) expandedStates.add(initiallyExpanded)

    LazyColumn(
      modifier = modifier.background(MaterialTheme.colors.surface),
    ) {
      // Each header's click flips the flag at its own index, and because that state is read here,
      // the change rebuilds the sections with the group shown or hidden.
      listOfServices.forEachIndexed { index, serviceType ->
        serviceTypeSection(
          serviceType = serviceType,
          maxLines = maxLines,
          isExpanded = expandedStates[index],
          onHeaderClick = { expandedStates[index] = expandedStates[index].not() },
          onItemClick = onItemClick
        )
      }
    }
  }
}

/**
 * Registers lazy items on the receiver rather than composing directly: one header item, then the
 * group's services only while isExpanded is true, so a collapsed group contributes no service
 * rows.
 */
private fun LazyListScope.serviceTypeSection(
  serviceType: ServiceTypeViewData,
  maxLines: Int,
  isExpanded: Boolean,
  onHeaderClick: () -> Unit,
  onItemClick: (Pair<Int, String>) -> Unit
) {
  item {
    SectionHeader(
      title = serviceType.headerText,
      isExpanded = isExpanded,
      onClick = onHeaderClick
    )
  }

  if (isExpanded) {
    val items = serviceType.items
    // A null id value is passed on as 0, and only the last service gets no divider; with three
    // items, indexes 0 and 1 show one and index 2 does not.
    itemsIndexed(items) { itemIndex, item ->
      SectionItem(
        id = item.id.value?.toInt() ?: 0,
        name = item.name,
        onItemClick = onItemClick,
        description = item.description,
        maxLines = maxLines,
        showDivider = itemIndex != serviceType.items.lastIndex
      )
    }
  }
}

@Composable
private fun SectionHeader(
  title: String,
  isExpanded: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier
      .clickable(onClick = onClick)
      .padding(16.dp),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.Start
  ) {
    Text(
      text = title,
      style = MaterialTheme.typography.h6.copy(
        color = MaterialTheme.colors.onSurface
      ),
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      modifier = Modifier.weight(1f)
    )
    // Remove marks an open group and Add a closed one; the title doubles as the icon's content
    // description.
    Icon(
      imageVector = if (isExpanded) Icons.Rounded.Remove else Icons.Rounded.Add,
      contentDescription = title)
  }
}

@Composable
private fun SectionItem(
  id: Int,
  name: String,
  onItemClick: (Pair<Int, String>) -> Unit,
  modifier: Modifier = Modifier,
  description: String? = null,
  maxLines: Int = 0,
  showDivider: Boolean = true
) {
  Box(
    modifier = modifier
      .fillMaxWidth()
      .clickable { onItemClick(id to name) },
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier.padding(16.dp)
    ) {
      Text(
        text = name,
        style = MaterialTheme.typography.body1.copy(
          color = MaterialTheme.colors.onSurface,
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )

      // SectionItem defaults maxLines to 0, so a caller that omits it hides descriptions;
      // otherwise HTML is stripped from the description before it is shown.
      if (!description.isNullOrEmpty() && maxLines != 0) {
        Text(
          text = StringHelper.stripHtml(description),
          style = MaterialTheme.typography.body2.copy(
            color = secondaryText(),
          ),
          maxLines = maxLines,
          overflow = TextOverflow.Ellipsis,
          modifier = Modifier.padding(top = 4.dp)
        )
      }
    }
  }
  // The divider is placed after the Box, outside its clickable area.
  if (showDivider) ListItemDivider()
}
