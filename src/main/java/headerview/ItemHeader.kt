package headerview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.checkout.CheckoutClassHeader
import header.HeaderState

/** The header of the item a purchase is made for (see [header.HeaderFactory]). */
@Composable
fun ItemHeader(state: HeaderState, modifier: Modifier = Modifier) = CheckoutClassHeader(
    title = state.title,
    date = state.date,
    time = state.time,
    location = state.location,
    modifier = modifier,
    staffName = state.staffName,
)
