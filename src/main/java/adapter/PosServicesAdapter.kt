/*
 * Backs a RecyclerView list of point-of-sale services, where two marker states become section
 * header rows and each ItemSelected state becomes a priced service row, both drawn through a
 * ComposeView. getItemViewType tags the header states with VIEW_TYPE_HEADER, and createViewHolder
 * and onBindViewHolder cast holders on the strength of that tag, so the three methods must stay in
 * agreement. The price formatter and rounding scale are fixed once in init: the site currency path
 * keeps full precision and only logs, while the location-settings path rounds to two decimals. A
 * click on a service row reaches the base adapter's itemListener through ServiceHolder.
 */
package adapter

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import theme.AppBarHost
import app.checkout.SectionHeader
import app.checkout.ServiceListItem
import app.credentials.CredentialsManager
import app.labels.toDisplayString
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.presentation.BookingItemState
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.util.CurrencyFormatter2
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.Currency
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.domain.pos.util.CartItemUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * Header titles come from the two label objects and their subtitles from the two subheader
 * strings; isBuyAndBook puts a spacer above every header, not just the later one.
 */
class PosServicesAdapter(
    context: Context?,
    credentialManager: CredentialsManager,
    objects: List<BookingItemState>,
    private val autopayLabel: AutopaysLabel,
    private val nonAutopayLabel: NonAutopaysLabel,
    private val autopaySubheader: String,
    private val nonAutopaySubheader: String,
    private val isBuyAndBook: Boolean
) : BaseRecyclerAdapter<BookingItemState?>(
    context,
    R.layout.pos_header_row,
    android.R.id.text1,
    objects,
    null
) {
    private inner class ServiceHolder(private val composeView: ComposeView) :
        BaseViewHolder(composeView) {
        /**
         * Receives only ready-made strings and flags; setContent replaces the previous
         * composition, so a recycled holder shows the new row's data.
         */
        fun bind(
            title: String,
            subtitle: String,
            price: String,
            isDeal: Boolean,
            withDivider: Boolean
        ) {
            composeView.setContent {
                ServiceContent(
                    title = title,
                    subtitle = subtitle,
                    price = price,
                    isDeal = isDeal,
                    withDivider = withDivider
                )
            }
        }

        @Composable
        private fun ServiceContent(
            title: String,
            subtitle: String,
            price: String,
            isDeal: Boolean,
            withDivider: Boolean
        ) {
            AppBarHost(
                content = {
                    ServiceBody(
                        title = title,
                        subtitle = subtitle,
                        price = price,
                        isDeal = isDeal,
                        withDivider = withDivider
                    )
                }
            )
        }

        @Composable
        private fun ServiceBody(
            title: String,
            subtitle: String,
            price: String,
            isDeal: Boolean,
            withDivider: Boolean
        ) {
            // The click lambda calls notifySelected at click time rather than capturing the bound
            // position, so the item is looked up when the user taps.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    ServiceListItem(
                        title = title,
                        subtitle = subtitle,
                        price = price,
                        isDeal = isDeal,
                        onClick = { notifySelected() }
                    )
                    if (withDivider) {
                        ListItemDivider()
                    }
                }
            )
        }

        private fun notifySelected() {
            // Does nothing when no listener is set or the base adapter reports the current
            // position as disabled.
            if (itemListener == null || !isItemEnabled(bindingAdapterPosition)) {
                return
            }
            // The cast holds because only ItemSelected rows get a ServiceHolder; the position is
            // read at click time, so the listener gets the row's current item.
            val item = getItem(bindingAdapterPosition) as BookingItemState
            itemListener?.onItemSelected(item)
        }
    }

    /**
     * Extends RecyclerView.ViewHolder directly rather than BaseViewHolder and sets no click
     * handler, so header rows do nothing when tapped.
     */
    private inner class HeaderHolder(private val composeView: ComposeView) :
        RecyclerView.ViewHolder(composeView) {
        fun bind(header: String, subHeader: String, withSpacer: Boolean) {
            composeView.setContent {
                HeaderContent(
                    withSpacer = withSpacer,
                    header = header,
                    subHeader = subHeader
                )
            }
        }

        @Composable
        private fun HeaderContent(withSpacer: Boolean, header: String, subHeader: String) {
            AppBarHost(
                content = {
                    HeaderBody(
                        withSpacer = withSpacer,
                        header = header,
                        subHeader = subHeader
                    )
                }
            )
        }

        @Composable
        private fun HeaderBody(withSpacer: Boolean, header: String, subHeader: String) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    if (withSpacer) {
                        Spacer(
                            modifier = Modifier
                                .background(MaterialTheme.colors.background)
                                .height(8.dp)
                        )
                    }
                    SectionHeader(title = header, subtitle = subHeader)
                }
            )
        }
    }

    /**
     * Stays null when the flag is off or when getSiteCurrency returns null; either case selects
     * the location-settings branch in init.
     */
    private val currency: Currency? =
        if (DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled()) CurrencyFormatter.getSiteCurrency() else null
    private val formatter: NumberFormat
    private val scale: Int?

    init {
        if (currency != null) {
            formatter = CurrencyFormatter.getCurrencyFormatter(currency)
            scale = null
        } else {
            // Reached only on the fallback branch, and throws if getLocationSettings returns null;
            // destructuring keeps the first and third components and ignores the second.
            val (currencySymbol, _, currencySymbolPosition) = credentialManager.getLocationSettings()!!
            formatter = CurrencyFormatter2.formatCurrency(
                currencySymbol,
                currencySymbolPosition
            )
            // Two decimals apply only on this branch; with a site currency, scale stays null and
            // prices are not rounded.
            scale = 2
        }
    }

    /**
     * Never alters the value; it only logs over-precision when a site currency exists. Autopay
     * prices use this, so they are never rounded even when scale is 2.
     */
    private fun applyCurrency(value: BigDecimal, callSite: String): BigDecimal {
        val currencySnapshot = currency ?: return value
        CurrencyFormatter.logOverPrecision(value, currencySnapshot, callSite)
        return value
    }

    /**
     * With scale 2, HALF_EVEN rounding gives 10.125 → 10.12 and 10.135 → 10.14; with no scale the
     * value is returned unchanged after the optional precision log.
     */
    private fun applyPriceScale(value: BigDecimal, callSite: String): BigDecimal {
        val precision = scale
        if (precision == null) {
            val currencySnapshot = currency
            if (currencySnapshot != null) {
                CurrencyFormatter.logOverPrecision(value, currencySnapshot, callSite)
            }
            return value
        }
        return value.setScale(precision, RoundingMode.HALF_EVEN)
    }

    override fun getItemViewType(position: Int): Int {
        val state = getItem(position)
        // Both header states map to one type; every other state, including null, uses the base
        // adapter's type.
        return if (state is BookingItemState.EmptyState || state == BookingItemState.DismissedState) {
            VIEW_TYPE_HEADER
        } else super.getItemViewType(position)
    }

    override fun prepareHolder(position: Int, holder: RecyclerView.ViewHolder) {
        super.prepareHolder(position, holder)
        // Only the last row gets fabHeightWithMargin below it, so the list's end clears the floating
        // button; every row keeps its own height. requestLayout makes the changed params take effect.
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = if (position == itemCount - 1)
            // Zero must be set explicitly because holders are recycled: a holder last bound as the
            // final row would otherwise keep the extra margin when reused mid-list.
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.fabHeightWithMargin) else 0
        holder.itemView.requestLayout()
    }

    override fun onBindViewHolder(position: Int, viewHolder: RecyclerView.ViewHolder, viewType: Int) {
        val state = getItem(position)
        // Header spacer rule: the autopay header gets one only in buy-and-book mode, while the
        // non-autopay header also gets one when it is not first, e.g. position 0 without
        // buy-and-book gets none and position 3 gets one.
        if (state is BookingItemState.EmptyState) {
            (viewHolder as HeaderHolder).bind(autopayLabel.toDisplayString(context), autopaySubheader, isBuyAndBook)
        } else if (state is BookingItemState.DismissedState) {
            (viewHolder as HeaderHolder).bind(
                nonAutopayLabel.toDisplayString(context), nonAutopaySubheader,
                isBuyAndBook || position != 0
            )
        } else if (state is BookingItemState.ItemSelected) {
            val holder = viewHolder as ServiceHolder
            // A catalog item takes the first branch; without one, the row is built from the item's
            // package.
            val catalogItem = state.item.item
            val name: String
            var subTitle = ""
            val price: BigDecimal
            val isDeal: Boolean
            if (catalogItem != null) {
                name = catalogItem.name
                price = applyPriceScale(catalogItem.salePrice, "POSServicesAdapter.salePrice")
                isDeal = catalogItem.isDeal
                val seriesType = catalogItem.seriesType
                val programType = catalogItem.programTypeEnum
                // A subtitle appears only for CLASS and ENROLLMENT items; other series types leave
                // it empty.
                if (programType == ProgramType.CLASS || programType == ProgramType.ENROLLMENT) {
                    when (seriesType) {
                        CatalogItem.SeriesType.Time -> subTitle = context.getString(R.string.pos_unlimited_series)
                        CatalogItem.SeriesType.Count -> {
                            val count = catalogItem.sessionCount
                            val res = context.resources
                            // The count both picks the plural form and fills the placeholder, e.g.
                            // 5 sessions selects the plural text with 5 inserted.
                            subTitle = res.getQuantityString(
                                R.plurals.plural_pos_series_classes, count,
                                count
                            )
                        }
                        else -> {}
                    }
                }
            } else {
                val pack = state.item.getPackage()
                name = pack.name
                // Contract packages show the autopay price without rounding and carry the autopay
                // subtitle; other packages show the rounded discount price. A missing price
                // becomes ZERO and so displays as free.
                price = if (pack.isContract) {
                    pack.pricing.autopayPrice?.let { applyCurrency(it, "POSServicesAdapter.autopayPrice") }
                        ?: BigDecimal.ZERO
                } else {
                    pack.pricing.discountPrice?.let { applyPriceScale(it, "POSServicesAdapter.discountPrice") }
                        ?: BigDecimal.ZERO
                }
                subTitle = if (pack.isContract) context.getString(R.string.pos_autopay) else ""
                isDeal = CartItemUtil.isDeal(pack)
            }
            // Any price at or below zero, e.g. 0.00 after rounding, shows the uppercased free
            // string instead of a formatted amount.
            var formattedPrice = if (price > BigDecimal.ZERO) {
                formatter.format(price)
            } else {
                context.getString(R.string.pos_free).uppercase()
            }
            // The divider is left off the last row and off the row just before the non-autopay
            // header, e.g. services at 1 and 2 with DismissedState at 3 give row 2 no divider.
            val withDivider =
                position != itemCount - 1 && getItem(position + 1) !is BookingItemState.DismissedState
            holder.bind(name, subTitle, formattedPrice, isDeal, withDivider)
        }
    }

    override fun createViewHolder(
        viewType: Int,
        itemView: View
    ): RecyclerView.ViewHolder {
        // Must use the same constant as getItemViewType, or the casts in onBindViewHolder fail at
        // runtime.
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderHolder(itemView as ComposeView)
        } else {
            ServiceHolder(itemView as ComposeView)
        }
    }

    override fun getEmptyText(): CharSequence {
        return context.getString(R.string.pos_empty_category)
    }

    /**
     * Every row type inflates the same compose host layout; only the holder class chosen by view
     * type differs.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.view_compose
    }

    companion object {
        // View type shared by the autopay and non-autopay section headers
        private const val VIEW_TYPE_HEADER = 233
    }
}
