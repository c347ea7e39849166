/*
 * Renders a checkout's services as one vertical column. Each non-null service gets a name and
 * price row, then an optional HTML description, then a 16 dp gap. The gap is left out after the
 * last non-null service.
 */
package app.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import app.cart.state.CheckoutViewData
import theme.AppColors
import com.weldaza.fma.core.compose.ExpandableText

@Composable
fun CheckoutServices(services: CheckoutViewData.ServicesViewData, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // filterNotNull runs before indexing, so index counts only non-null services: [a,
            // null, b] gives a index 0 and b index 1.
            services.services.filterNotNull().forEachIndexed { index, service ->
                ServiceItem(
                    name = service.name,
                    modifier = Modifier.testTag("service"),
                    priceLevelName = service.pricingOptionName,
                    price = service.price
                )

                // A null, empty or whitespace-only description adds no text element for that
                // service.
                service.description?.takeIf { it.isNotBlank() }?.let { description ->
                    val htmlDescription = remember(description) {
                        // The parse sits inside remember keyed on the raw string, so the HTML is
                        // converted again only when the description changes, not on every
                        // recomposition.
                        AnnotatedString.fromHtml(description)
                    }
                    ExpandableText(
                        text = htmlDescription,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        maxLines = 2,
                        style = MaterialTheme.typography.body2.copy(color = AppColors.text())
                    )
                }
                // The spacer is placed after every non-null service except the last. With [a,
                // null, b] the count is 2, so a spacer follows a (index 0) but not b (index 1).
                if (index != services.services.count { it != null } - 1) {
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .size(16.dp))
                }
            }
        }
    }
}
