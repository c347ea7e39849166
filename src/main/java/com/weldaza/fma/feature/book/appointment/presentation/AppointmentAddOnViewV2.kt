/*
 * Renders the add-on service picker for an appointment in Compose. addOnServicesListView unwraps a
 * nullable State holding an item list. When a list is present, it builds a LazyColumn through
 * populateServicesList, which places a header above the first item, a card for each item and a
 * spacer after each card. Each card's look comes only from its AddOnItemState subtype: a shimmer
 * while Loading, and a check icon and price when Selected. Clicks and "see more" taps go to
 * caller-supplied callbacks, and availableStaffView separately renders a staff-count label.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.appointment.view.AddOnItemState
import app.appointment.view.AddOnViewDataV2
import app.appointment.view.ItemListState
import app.appointment.view.PricingOptionState

import com.weldaza.fma.core.compose.ShimmerBox
import com.weldaza.yogasenses.R

import theme.AppColors

/**
 * Title and subtitle block with 24dp vertical padding; populateServicesList emits it inside the
 * first lazy item, so it scrolls away with the list.
 */
@Composable
fun addOnListViewHeader(modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
    ) {
        Text(
            text = stringResource(R.string.add_more_to_your_appointment_title),
            style =
                MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight(590),
                    color = AppColors.primaryTextColor(),
                ),
        )

        Spacer(modifier = Modifier.size(8.dp))

        Text(
            text = stringResource(R.string.select_services_to_see_pricing),
            style =
                MaterialTheme.typography.caption.copy(
                    color = AppColors.secondaryTextColor(),
                    fontSize = 13.sp,
                ),
        )
    }
}

/**
 * One add-on card. Selection is read only from the state's subtype, and the only state held
 * locally is the flag that records whether the description overflows.
 */
@Composable
private fun addOnServiceView(
    addOnItem: AddOnItemState,
    onClick: () -> Unit,
    onSeeMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isSelected = (addOnItem is AddOnItemState.Selected)
    // Stays null until the description has been laid out once; true when it needs more than two lines.
    var expanded by remember {
        mutableStateOf<Boolean?>(null)
    }
    // Selected cards get a rounded highlight background, while other cards get a square surface
    // background under the same rounded border. The click handler covers the whole card for every
    // state, Loading included.
    Box(
        modifier =
            if (addOnItem is AddOnItemState.Selected) {
                modifier.background(
                    color = AppColors.selectedBackgroundColor(),
                    shape = RoundedCornerShape(8.dp),
                )
            } else {
                modifier
                    .background(
                        color = MaterialTheme.colors.surface,
                    )
            }
                .fillMaxWidth()
                .border(
                    border = BorderStroke(1.dp, AppColors.outlineColor()),
                    shape = RoundedCornerShape(8.dp),
                )
                .clickable {
                    onClick()
                },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier =
                Modifier
                    .padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // The weight of 1f lets the name take the leftover width and ellipsize on one
                // line, so the end icon always keeps its space.
                Text(
                    text = addOnItem.addOn.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style =
                        MaterialTheme.typography.body1.copy(
                            fontWeight = FontWeight(510),
                            color = AppColors.primaryTextColor(),
                        ),
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(end = 16.dp),
                )

                val endIcon =
                    if (isSelected) {
                        Icons.Rounded.CheckBox
                    } else {
                        Icons.Rounded.Add
                    }

                // Selected items show a 28dp check box described as "select". All other states,
                // Loading included, show a plus icon on a small outline-coloured tile described as
                // "add".
                if (isSelected) {
                    Icon(
                        imageVector = endIcon,
                        contentDescription = stringResource(R.string.common_select),
                        modifier =
                            Modifier
                                .size(28.dp),
                    )
                } else {
                    Box(
                        modifier =
                            Modifier
                                .background(
                                    AppColors.outlineColor(),
                                    shape = RoundedCornerShape(2.dp),
                                ),
                    ) {
                        Icon(
                            imageVector = endIcon,
                            contentDescription = stringResource(R.string.common_add),
                        )
                    }
                }
            }

            Box {
                // Price slot: Loading shows a 43x18dp shimmer placeholder, Selected shows the
                // price if one is available, and any other state leaves this Box empty.
                if (addOnItem is AddOnItemState.Loading) {
                    val shape = RoundedCornerShape(16.dp)
                    ShimmerBox(
                        Modifier
                            .width(43.dp)
                            .height(18.dp),
                        shape,
                        AppColors.shimmerColor(),
                    )
                } else if (addOnItem is AddOnItemState.Selected) {
                    // Only PricingOptionState.Available yields a string. A loading price or any
                    // other pricing state gives null, so no price text is drawn even for a
                    // selected item.
                    val priceString =
                        when (addOnItem.addOn.price) {
                            is PricingOptionState.Available ->
                                (addOnItem.addOn.price as PricingOptionState.Available).price
                            is PricingOptionState.PricingOptionStateLoading -> null
                            else -> null
                        }
                    priceString?.let {
                        Text(
                            text = it,
                            style =
                                MaterialTheme.typography.body1.copy(
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight(510),
                                    color = AppColors.primaryTextColor(),
                                ),
                            modifier =
                                Modifier
                                    .padding(top = 4.dp),
                        )
                    }
                }
            }

            // A null or empty description skips both the description text and the "see more" link.
            addOnItem.addOn.description?.let {
                if (it.isNotEmpty()) {
                    // The line limit depends on expanded. On the first layout it is null, so up to
                    // 3 lines are drawn. Once onTextLayout has recorded that the text needs more
                    // than 2 lines, the limit drops to 2 and the link can appear.
                    Text(
                        text = AnnotatedString.Companion.fromHtml(it),
                        style =
                            MaterialTheme.typography.body2.copy(
                                color = AppColors.secondaryTextColor(),
                            ),
                        maxLines = if (expanded == true) 2 else 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier =
                            Modifier
                                .padding(top = 12.dp),
                        onTextLayout = { textLayoutResult: TextLayoutResult ->
                            if (expanded == null) {
                                // Set only once, while still null. For example, a long description
                                // lays out as 3 lines (capped by maxLines), so expanded becomes
                                // true. The relayout at 2 lines then reports 2, but it cannot flip
                                // the flag back to false. A 2-line description sets false and
                                // keeps the 3-line limit.
                                expanded = textLayoutResult.lineCount > 2
                            }
                        },
                    )

                    // The link is shown only for unselected items whose description was cut.
                    // Selected cards show the shortened text with no link.
                    if (expanded == true && !isSelected) {
                        Text(
                            text = stringResource(id = R.string.see_more_lower_case),
                            modifier =
                                Modifier
                                    .padding(vertical = 8.dp)
                                    .clickable { onSeeMoreClick() },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A plain function that adds items to the given LazyListScope. Each list entry becomes one lazy
 * item holding the optional header, the card and a trailing spacer. An empty list therefore adds
 * nothing, not even the header.
 */
private fun populateServicesList(
    addOnItemStates: List<AddOnItemState>,
    onItemClickListener: (AddOnItemState) -> Unit,
    onSeeMoreClickListener: (AddOnViewDataV2) -> Unit,
    lazyListScope: LazyListScope,
) {
    // The header is emitted only with index 0, so it sits inside the first item rather than being
    // a separate lazy item.
    lazyListScope.itemsIndexed(addOnItemStates) { index, addOnItem ->
        if (index == 0) {
            addOnListViewHeader()
        }

        // The callbacks read addOnItemStates[index] from the list captured when the items were
        // built. A card click passes the whole item state, while "see more" passes only its add-on
        // data.
        addOnServiceView(
            addOnItem = addOnItem,
            onClick = {
                onItemClickListener(addOnItemStates[index])
            },
            onSeeMoreClick = {
                onSeeMoreClickListener(addOnItemStates[index].addOn)
            },
        )

        // A 12dp gap follows every card, the last one included.
        Spacer(
            modifier = Modifier.size(12.dp),
        )
    }
}

/**
 * Emits nothing when the State, its value or its list is null. A non-null but empty list yields an
 * empty LazyColumn with no header.
 */
@Composable
fun addOnServicesListView(
    addOnItemStates: State<ItemListState?>?,
    onItemClick: (AddOnItemState) -> Unit,
    onSeeMoreClick: (AddOnViewDataV2) -> Unit,
    modifier: Modifier = Modifier,
) {
    addOnItemStates?.value?.list?.let {
        LazyColumn(
            modifier = modifier,
        ) {
            populateServicesList(
                addOnItemStates = it,
                onItemClickListener = onItemClick,
                onSeeMoreClickListener = onSeeMoreClick,
                lazyListScope = this,
            )
        }
    }
}

/**
 * Shows how many staff members are available. Zero uses a separate string and the unavailable text
 * colour, and any other count, negatives included, takes the plural branch.
 */
@Composable
fun availableStaffView(
    staffCount: Int,
    modifier: Modifier = Modifier,
) {
    val countString =
        if (staffCount == 0) {
            stringResource(R.string.staff_members_none_available_add_ons)
        } else {
            // staffCount is passed twice: first as the quantity that picks the plural form, then
            // as the format argument inserted into the chosen string.
            pluralStringResource(
                R.plurals.staff_members_available_add_ons,
                staffCount,
                staffCount,
            )
        }
    Text(
        text = countString,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style =
            MaterialTheme.typography.body1.copy(
                color = if (staffCount == 0) AppColors.unavailableTextColor() else AppColors.secondaryTextColor(),
            ),
    )
}
