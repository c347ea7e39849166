/*
 * Shows one summary figure as a start-aligned column: the value rounded and formatted through
 * formatRoundedInt, a 2dp gap, then its label.
 */
package app.profile.metrics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import theme.TextStyles
import com.weldaza.fma.feature.performancemetrics.presentation.compose.formatRoundedInt
import com.weldaza.yogasenses.R

@Composable
fun MetricsSummaryItem(
    value: Int,
    label: String,
    modifier: Modifier = Modifier
) {
    // Resources are read once from the current context and shared by the visible text and the
    // spoken description.
    val resources = LocalContext.current.resources
    Column(
        modifier = modifier.padding(horizontal = 10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = value.formatRoundedInt(resources),
            style = TextStyles.valueStyle(),
            modifier = Modifier.semantics(mergeDescendants = false) {
                // Screen readers get a second formatting of the same value, built with
                // summary_thousands_description and kept separate from the visible text. With
                // mergeDescendants set to false, this node is not merged with child semantics.
                contentDescription = value.formatRoundedInt(
                    resources = resources,
                    stringId = R.string.summary_thousands_description
                )
            }
        )
        Spacer(Modifier.height(2.dp))
        // softWrap lets a long label break over several lines instead of staying on one line.
        Text(text = label, style = TextStyles.labelStyle(), softWrap = true)
    }
}
