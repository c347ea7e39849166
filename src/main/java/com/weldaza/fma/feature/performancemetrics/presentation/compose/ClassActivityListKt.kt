/*
 * Shows a padded, lazily built vertical list of ClassActivity entries, one ClassActivityTile per
 * item. ClassActivityList owns the LazyColumn and hands item building to buildActivityItems. That
 * function makes each item the tile's state, sends clicks to openDetailsScreen with that item, and
 * tags each tile with its position for UI tests.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import metrics.ClassActivity

@Composable
fun ClassActivityList(
    data: List<ClassActivity>,
    openDetailsScreen: (ClassActivity) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.padding(8.dp)
    ) {
        buildActivityItems(data, openDetailsScreen = openDetailsScreen)
    }
}

private fun LazyListScope.buildActivityItems(
    list: List<ClassActivity>,
    openDetailsScreen: (ClassActivity) -> Unit,
) {
    // The index is used only in the test tag, so the first tile is tagged
    // "metrics_details_summary_tile 0", the second "... 1", and so on.
    itemsIndexed(list) { index, item ->
        ClassActivityTile(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp)
                .clickable {
                    // A click anywhere on the tile's modifier area opens details for this item,
                    // and the same callback is also passed to the tile as onClick.
                    openDetailsScreen(item)
                }.testTag("metrics_details_summary_tile $index"),
            state = item,
            onClick = openDetailsScreen
        )
    }
}
