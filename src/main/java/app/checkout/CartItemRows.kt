/*
 * Lays out the checkout's cart lines. ClassCartItemWithArrow is a tappable row: a text column
 * fills the width left over, and the price and arrow sit at the end. LoadingPlaceholder stands in
 * for a line while loading: two shimmer bars with the same 16 by 12dp padding as a real line.
 */
package app.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.ShimmerBox
import theme.AppColors

/**
 * A cart line: the item's name, its pricing option or pass below, the price (none when null) and
 * an arrow when another pricing option can be picked. A line paid with a reward pass shows its
 * subheader in the positive colour.
 */
@Composable
fun ClassCartItemWithArrow(
    header: String,
    isUsingRewardPass: Boolean,
    subheader: String?,
    price: String?,
    onClick: () -> Unit,
    showArrow: Boolean,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so taps anywhere on the padded row count, not only on its
    // text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column only the width left after the price and arrow are
        // measured. A long name therefore wraps instead of pushing them off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = header, style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold))
            // A null subheader leaves just the name, with no empty second line.
            subheader?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.caption.copy(
                        color = if (isUsingRewardPass) AppColors.positive() else AppColors.secondaryTextColor()
                    )
                )
            }
        }
        // Without a price, spacedBy places the arrow 12dp after the text column.
        price?.let { Text(text = it, style = MaterialTheme.typography.body1) }
        if (showArrow) {
            // With a null contentDescription, screen readers skip the arrow as decoration.
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/** A shimmer the size of one cart line, shown while the cart loads. */
@Composable
fun LoadingPlaceholder(modifier: Modifier = Modifier) {
    // SpaceBetween pushes the two bars to opposite ends, matching where the name and price sit in
    // a real line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The wider bar stands for the item name and the narrower one for the price. Both are 18dp
        // tall with fully rounded ends.
        ShimmerBox(modifier = Modifier.width(160.dp).height(18.dp), shape = RoundedCornerShape(16.dp))
        ShimmerBox(modifier = Modifier.width(48.dp).height(18.dp), shape = RoundedCornerShape(16.dp))
    }
}
