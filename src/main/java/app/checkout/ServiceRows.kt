/*
 * Provides the rows of the checkout's services list and price breakdown. Each row puts a weighted
 * text column on the left, so the amount on the right keeps its width and long text wraps. Only
 * ServiceListItem is clickable. SectionHeader and ServiceListItem hide an empty subtitle, while
 * PriceRow and ServiceItem hide their detail line only when it is null.
 */
package app.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppColors

/** A header above a group of the services list (pricing options, contracts, ...). */
@Composable
fun SectionHeader(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // The header is not clickable and uses the same 16 by 12dp padding as a cart line, so it lines
    // up with the rows below.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(text = title, style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.SemiBold))
        // An empty subtitle adds no caption line, so a header with only a title stays one line
        // tall.
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle, style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryTextColor()))
        }
    }
}

/** One pricing option of the services list: its name and details, and its price (marked when it is a deal). */
@Composable
fun ServiceListItem(
    title: String,
    subtitle: String,
    price: String,
    isDeal: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding(16.dp), so the whole padded row responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight keeps the price at its natural width; title and subtitle wrap within what
        // remains.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.body1)
            // Only a non-empty subtitle adds the second line.
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryTextColor()))
            }
        }
        // The deal mark is the positive colour; other prices use onSurface. Both are semi-bold.
        Text(
            text = price,
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.SemiBold,
                color = if (isDeal) AppColors.positive() else MaterialTheme.colors.onSurface,
            ),
        )
    }
}

/** A line of a price breakdown: what it is (and an optional detail below), and its amount. */
@Composable
fun PriceRow(attribute: String, value: String, modifier: Modifier = Modifier, description: String? = null) {
    // This row has no padding or click of its own; spacing comes from the caller's modifier.
    // Alignment.Top keeps the amount level with the label when a description adds a line below.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = attribute, style = MaterialTheme.typography.body1)
            // The detail line is hidden only when description is null. An empty string still
            // produces a Text.
            description?.let {
                Text(text = it, style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryTextColor()))
            }
        }
        Text(text = value, style = MaterialTheme.typography.body1)
    }
}

/** A service in the checkout: its name, the pricing option that pays for it, and its price. */
@Composable
fun ServiceItem(name: String, price: String, modifier: Modifier = Modifier, priceLevelName: String? = null) {
    // Laid out like PriceRow, but the service name is semi-bold and the detail line is the pricing
    // option's name.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold))
            // A null priceLevelName leaves only the service name.
            priceLevelName?.let {
                Text(text = it, style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryTextColor()))
            }
        }
        // The price aligns with the top of the name, not the middle of the column.
        Text(text = price, style = MaterialTheme.typography.body1)
    }
}
