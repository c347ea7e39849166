/*
 * Builds the Compose bottom sheet where a user picks a pricing option, and derives the subtitle
 * text shown under each option. A Fragment extension opens the sheet. Its content puts a drag
 * handle above a lazy list that shows the user's own passes first, then splits the offered options
 * into passes and contracts. Each entry is a row whose subtitle comes from
 * getPricingOptionSubtitleString. Picking a row builds a PricingOptionClickEvent and hands it to
 * the caller; when the sheet was opened through the Fragment extension, the dismiss callback then
 * runs.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.calendar.SheetDragHandle
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionDurationType
import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionType
import com.weldaza.fma.feature.location.util.showComposeBottomSheet
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.BillingInterval
import com.lorrenor.dalrono.data.BillingScheduleConfig
import app.appointment.view.PricingOptionClickEvent
import app.appointment.view.PricingOptionViewData
import theme.AppColors

/**
 * Reads string and plural resources, so it must run inside composition. Contracts return null when
 * the schedule or its configuration is missing, or when the interval or count fits no branch;
 * every other type always returns text.
 */
@Composable
fun getPricingOptionSubtitleString(data: PricingOptionViewData): String? {
    return when (data.type) {
        PricingOptionType.CONTRACT -> {
            // A missing schedule or configuration returns null from the whole function, so the
            // list item draws no subtitle text.
            val schedule = data.billingSchedule ?: return null
            val contractConfiguration =
                schedule.configuration ?: return null
            val contractInternalInterval =
                schedule.interval?.lowercase()
            val contractInternalCount =
                schedule.intervalCount ?: 0
            val contractInternalCycles =
                schedule.cycles ?: 0

            val weeklyInterval =
                BillingInterval.WEEKLY.value.lowercase()
            val monthlyInterval =
                BillingInterval.MONTHLY.value.lowercase()
            val yearlyInterval =
                BillingInterval.YEARLY.value.lowercase()

            // The configuration is compared as a raw string with the BillingScheduleConfig values;
            // an unrecognised configuration yields null.
            when {
                contractConfiguration == BillingScheduleConfig.CYCLE.value -> {
                    // Branch order settles overlaps: the product test comes first, then count 1,
                    // then count equal to cycles, then count above 1. So count 1 with cycles 1
                    // takes the count-1 plural branch, not the equal branch.
                    when {
                        // The test uses count times cycles. Count 2 with cycles 45 gives 90 and
                        // lands here; count 2 with cycles 44 gives 88 and falls through to the
                        // branches below.
                        contractInternalCount * contractInternalCycles >= 90 -> {
                            when {
                                // With a count of 1 this group passes the cycles into the string.
                                contractInternalCount == 1 -> {
                                    when (contractInternalInterval) {
                                        weeklyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_1_weekly,
                                            contractInternalCycles
                                        )

                                        monthlyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_1_monthly,
                                            contractInternalCycles
                                        )

                                        yearlyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_1_yearly,
                                            contractInternalCycles
                                        )

                                        else -> null
                                    }
                                }

                                // With a larger count this group passes only the count, not the
                                // cycles, into the string.
                                contractInternalCount > 1 -> {
                                    when (contractInternalInterval) {
                                        weeklyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_greater_than_1_weekly,
                                            contractInternalCount
                                        )

                                        monthlyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_greater_than_1_monthly,
                                            contractInternalCount
                                        )

                                        yearlyInterval -> stringResource(
                                            R.string.contract_greater_90_weeks_cycles_internal_count_greater_than_1_yearly,
                                            contractInternalCount
                                        )

                                        else -> null
                                    }
                                }

                                else -> null
                            }
                        }

                        // The plural lookup uses cycles both to pick the quantity form and as the
                        // format argument; cycles 3 picks the form for 3 and inserts 3.
                        contractInternalCount == 1 -> when (contractInternalInterval) {
                            weeklyInterval -> pluralStringResource(
                                R.plurals.contract_cycle_interval_count_1_weekly,
                                contractInternalCycles,
                                contractInternalCycles
                            )

                            monthlyInterval -> pluralStringResource(
                                R.plurals.contract_cycle_interval_count_1_monthly,
                                contractInternalCycles,
                                contractInternalCycles
                            )

                            yearlyInterval -> pluralStringResource(
                                R.plurals.contract_cycle_interval_count_1_yearly,
                                contractInternalCycles,
                                contractInternalCycles
                            )

                            else -> null
                        }

                        // Reached only when the product is under 90 and count is not 1, for
                        // example count 3 with cycles 3 (product 9).
                        contractInternalCount == contractInternalCycles -> {
                            when (contractInternalInterval) {
                                weeklyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_equal_to_cycle_weekly,
                                    contractInternalCycles
                                )

                                monthlyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_equal_to_cycle_monthly,
                                    contractInternalCycles
                                )

                                yearlyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_equal_to_cycle_yearly,
                                    contractInternalCycles
                                )

                                else -> null
                            }
                        }

                        // Both count and cycles go into the text, count first. Count 2 with cycles
                        // 0 also lands here, since 2 is neither 1 nor equal to 0.
                        contractInternalCount > 1 -> {
                            when (contractInternalInterval) {
                                weeklyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_greater_than_1_weekly,
                                    contractInternalCount,
                                    contractInternalCycles
                                )

                                monthlyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_greater_than_1_monthly,
                                    contractInternalCount,
                                    contractInternalCycles
                                )

                                yearlyInterval -> stringResource(
                                    R.string.contract_cycle_interval_count_greater_than_1_yearly,
                                    contractInternalCount,
                                    contractInternalCycles
                                )

                                else -> return null
                            }
                        }

                        else -> null
                    }
                }

                // Continuous schedules ignore interval, count and cycles and always show the
                // month-to-month text.
                contractConfiguration == BillingScheduleConfig.CONTINUOUS.value -> {
                    stringResource(R.string.contract_month_to_month)
                }
                // Only cycles feeds this text, and it is 0 when the schedule had none.
                contractConfiguration == BillingScheduleConfig.AS_PASS_EXPIRES.value -> {
                    stringResource(R.string.contract_passes_expire, contractInternalCycles)
                }
                else -> null
            }
        }

        else -> {
            // A session count of either 999999 or 99999 selects the unlimited-series text. This
            // test runs before the single-session test.
            var result = if (data.sessionCount == 999999 || data.sessionCount == 99999) {
                stringResource(R.string.pos_unlimited_series)
            } else if (data.sessionCount == 1 || data.remainingSessionCount == null) {
                pluralStringResource(
                    R.plurals.number_of_sessions,
                    data.sessionCount,
                    data.sessionCount
                )
            } else {
                // The !! here never throws, because the previous branch already caught a null
                // remaining count. Remaining goes in first and the total second.
                stringResource(
                    R.string.profile_myaccount_item_remaining,
                    data.remainingSessionCount!!,
                    data.sessionCount
                )
            }
            // An expiration date takes priority: the session text is joined with the expiry text,
            // and the duration fields are not read at all.
            if (data.expirationDate != null) {
                result = stringResource(
                    R.string.pricing_option_subtitle,
                    result,
                    stringResource(
                        R.string.expires,
                        data.expirationDate!!
                    )
                )
            } else if (data.durationType != PricingOptionDurationType.UNKNOWN) {
                // A null durationValue becomes 0 for both the plural quantity and the number
                // shown. Any duration type other than the three listed gives an empty period
                // string.
                val period: String = when (data.durationType) {
                    PricingOptionDurationType.DAYS -> pluralStringResource(
                        R.plurals.num_days,
                        data.durationValue ?: 0,
                        data.durationValue ?: 0
                    )

                    PricingOptionDurationType.WEEKS -> pluralStringResource(
                        R.plurals.num_weeks,
                        data.durationValue ?: 0,
                        data.durationValue ?: 0
                    )

                    PricingOptionDurationType.MONTHS -> pluralStringResource(
                        R.plurals.num_months,
                        data.durationValue ?: 0,
                        data.durationValue ?: 0
                    )

                    else -> ""
                }
                // The session part is rebuilt from scratch here, so the remaining-count text built
                // above is replaced. Only the unlimited text or the plural total appears next to
                // the validity period.
                result = if (data.sessionCount == 999999 || data.sessionCount == 99999) {
                    stringResource(
                        R.string.pricing_option_subtitle,
                        stringResource(R.string.pos_unlimited_series),
                        stringResource(R.string.valid_for, period)
                    )
                } else {
                    stringResource(
                        R.string.pricing_option_subtitle,
                        pluralStringResource(
                            R.plurals.number_of_sessions,
                            data.sessionCount,
                            data.sessionCount
                        ),
                        stringResource(R.string.valid_for, period)
                    )
                }
            }
            // For non-contract types this is always a non-null string.
            result
        }
    }
}

/**
 * The offered options go in as servicesList, which PricingOptionsBottomSheet splits into passes
 * and contracts; myPassesList is passed through unchanged.
 */
fun Fragment.showServicesBottomSheet(
    pricingOptionsList: List<PricingOptionViewData>,
    myPassesList: List<PricingOptionViewData>,
    onItemClick: (PricingOptionClickEvent) -> Unit
) {
    // The sheet controller is handed over as the dismiss callback, so it is called as a function
    // after each pick.
    showComposeBottomSheet { sheetController ->
        servicesBottomSheetContent(
            myPassesList = myPassesList,
            servicesList = pricingOptionsList,
            onItemSelected = { onItemClick.invoke(it) }, onDismiss = sheetController
        )
    }
}

/**
 * Hosts the list without a back callback, so the sheet title never shows a back arrow here.
 */
@Composable
private fun servicesBottomSheetContent(
    myPassesList: List<PricingOptionViewData>,
    servicesList: List<PricingOptionViewData>,
    onItemSelected: (PricingOptionClickEvent) -> Unit,
    onDismiss: () -> Unit
) {
    // Fills the width on the surface colour; children are start aligned unless they align
    // themselves.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The drag handle overrides the column's start alignment and is centered.
        SheetDragHandle(modifier = Modifier.align(Alignment.CenterHorizontally))
        // A pick first forwards the event and then invokes onDismiss, in that order, so the caller
        // receives the event before the sheet's dismiss callback runs.
        PricingOptionsBottomSheet(
            myPassesList,
            servicesList,
            { onItemSelected.invoke(it);onDismiss.invoke() })
    }
}

/**
 * Draws a section title row. Only whether count is null matters: a non-null count adds the pass
 * icon, but the number itself is never shown.
 */
@Composable
fun PricingOptionHeaderView(title: String, modifier: Modifier = Modifier, count: Int? = null) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.h6.copy(
                color = MaterialTheme.colors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight(590)
            )
        )
        // A null count leaves the title alone with no icon.
        if (count != null) {
            Icon(
                painter = painterResource(R.drawable.ic_pass),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(18.dp),
                tint = AppColors.iconTint()
            )
        }
    }
}

/**
 * Renders one option as a clickable rounded card, with the name and optional price on the top row
 * and the subtitle below. Selected items get the selected background colour; all others use the
 * surface colour.
 */
@Composable
fun PricingOptionListItem(
    data: PricingOptionViewData,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val backgroundColor = if (data.isSelected) {
        AppColors.selectedBackground()
    } else {
        MaterialTheme.colors.surface
    }
    Column(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .clickable(
                onClick = {
                    onItemClick()
                }
            ),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 1f weight gives the name all the width the price leaves over, so the price keeps
            // its natural width at the end. Long names are cut to one line with an ellipsis.
            Text(
                text = data.name,
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp)
                    .weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface
                )
            )
            // Without a price only the name is drawn, and it spans the whole row.
            data.price?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface
                    )
                )
            }

        }
        // This padding applies even when there is no subtitle, so every item keeps the same bottom
        // spacing.
        Row(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null subtitle draws no text but keeps the padded row.
            getPricingOptionSubtitleString(data)?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.caption.copy(
                        color = AppColors.subtitleText()
                    )
                )
            }
        }
    }
}


/**
 * Splits only pricingOptionsList by type; myPassesList is shown as given, whatever the type of its
 * items. A non-null onBackActionClick adds a back arrow to the title.
 */
@Composable
fun PricingOptionsBottomSheet(
    myPassesList: List<PricingOptionViewData>,
    pricingOptionsList: List<PricingOptionViewData>,
    onItemClick: (PricingOptionClickEvent) -> Unit,
    modifier: Modifier = Modifier,
    onBackActionClick: (() -> Unit)? = null
) {
    // Every non-contract type counts as a pass here, including any type besides the two named
    // ones.
    val filteredPasses = pricingOptionsList
        .filter { it.type != PricingOptionType.CONTRACT }
    val filteredContracts = pricingOptionsList
        .filter { it.type == PricingOptionType.CONTRACT }
    // Headers appear only when at least two of the three groups have items. Passes plus contracts
    // gives 2, so headers show; only my passes gives 1, so the sheet shows one list without a
    // label.
    val showListHeaders =
        listOf(filteredPasses, myPassesList, filteredContracts).count { it.isNotEmpty() } >= 2
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
    ) {
        // All rows live in one LazyColumn, so the title, headers and items scroll together.
        populateLazyColumn(
            myPassesList,
            showListHeaders,
            filteredPasses,
            filteredContracts,
            onBackActionClick,
            onItemClick
        )
    }
}

// The flags of each click event tell which list the item came from: my passes, passes or contracts.
private fun LazyListScope.populateLazyColumn(
    myPassesList: List<PricingOptionViewData>,
    showListHeaders: Boolean,
    filteredPasses: List<PricingOptionViewData>,
    filteredContracts: List<PricingOptionViewData>,
    onBackActionClick: (() -> Unit)?,
    onItemSelected: (PricingOptionClickEvent) -> Unit
) {
    // The title is always the first item; it gets a back arrow only when a callback is given.
    item {
        PricingOptionsBottomSheetTitle(onBackActionClick)
    }
    // Sections always come in the same order: my passes, passes to buy, then contracts. An empty
    // section adds no items, not even its header.
    if (myPassesList.isNotEmpty()) {
        if (showListHeaders) item {
            PricingOptionBottomSheetComposables.myPassesHeader(this)
        }
        // Each click lambda indexes into the list it captured. The fourth flag is true only when
        // sessionCount is exactly 1.
        items(myPassesList.size) { index ->
            PricingOptionListItem(
                data = myPassesList[index],
                onItemClick = {
                    onItemSelected(
                        PricingOptionClickEvent(
                            myPassesList[index].id,
                            true,
                            false,
                            myPassesList[index].sessionCount == 1,
                            false
                        )
                    )
                },
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // Dividers sit between items of the same section, with none after the last one, so
            // sections meet without a divider.
            if (index != myPassesList.size - 1) {
                ListItemDivider()
            }
        }
    }
    // Passes from the offered list follow the user's own passes and carry the second flag set.
    if (filteredPasses.isNotEmpty()) {
        if (showListHeaders) item {
            PricingOptionBottomSheetComposables.buyPassHeader(this)
        }
        items(filteredPasses.size) { index ->
            PricingOptionListItem(
                data = filteredPasses[index],
                onItemClick = {
                    onItemSelected(
                        PricingOptionClickEvent(
                            filteredPasses[index].id,
                            false,
                            true,
                            filteredPasses[index].sessionCount == 1,
                            false
                        )
                    )
                },
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            if (index != filteredPasses.size - 1) {
                ListItemDivider()
            }
        }
    }
    // Contracts come last and are the only items with the fifth flag set.
    if (filteredContracts.isNotEmpty()) {
        if (showListHeaders) item {
            PricingOptionBottomSheetComposables.buyContractHeader(this)
        }
        items(filteredContracts.size) { index ->
            PricingOptionListItem(
                data = filteredContracts[index],
                onItemClick = {
                    onItemSelected(
                        PricingOptionClickEvent(
                            filteredContracts[index].id,
                            false,
                            false,
                            filteredContracts[index].sessionCount == 1,
                            true
                        )
                    )
                },
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // The last contract gets no divider, so the spacer item follows it directly.
            if (index != filteredContracts.size - 1) {
                ListItemDivider()
            }
        }
    }
    // A trailing spacer item is always added, even when all three sections are empty.
    item {
        PricingOptionBottomSheetComposables.spacerItem(this)
    }
}

@Composable
private fun LazyItemScope.PricingOptionsBottomSheetTitle(onBackActionClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The back arrow is drawn and clickable only when a callback is given, and it has no
        // content description.
        if (onBackActionClick != null) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp)
                    .clickable { onBackActionClick.invoke() },
                tint = AppColors.iconTint()
            )
        }
        // The title text is the same in every case; only the arrow in front of it varies.
        Text(
            text = stringResource(R.string.select_an_option),
            style = MaterialTheme.typography.h6.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(590)
            )
        )
    }
}
