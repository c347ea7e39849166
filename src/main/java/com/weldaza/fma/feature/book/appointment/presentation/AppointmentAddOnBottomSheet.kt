/*
 * Renders a scrollable add-on detail sheet from a State holding an AddOnState, with a select
 * button pinned at the bottom. The sheet shows the add-on's name, a price area and an optional
 * HTML description. The price area shows a shimmer while the whole state is Loading, and otherwise
 * branches on the add-on's pricing state. The button is disabled and relabelled when pricing
 * failed. When pressed, it rereads the state and passes that add-on to onSelect.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import app.compose.buttons.BrandButton
import com.weldaza.fma.core.compose.ShimmerBox
import com.weldaza.yogasenses.R
import app.calendar.SheetDragHandle
import app.appointment.view.AddOnState
import app.appointment.view.AddOnViewDataV2
import app.appointment.view.PricingOptionState
import theme.AppColors

@Composable
internal fun AppointmentAddOnBottomSheet(
    state: State<AddOnState?>,
    onSelect: (AddOnViewDataV2) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading state.value during composition makes the sheet recompose whenever the State changes.
    // A null value or a null addOn leaves the name empty and the price area blank, while the
    // button stays enabled.
    val addOnState = state.value
    val addOn = addOnState?.addOn
    val price = addOn?.price
    Box(modifier = modifier
        .background(MaterialTheme.colors.surface)
        .fillMaxWidth()) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 80.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SheetDragHandle(modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = addOn?.name ?: "",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(590)
                )
            )
            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                when {
                    // This checks the overall state rather than the price, so a Loading state
                    // shows a shimmer even if a price object is already present.
                    state.value is AddOnState.Loading -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(modifier = Modifier.size(4.dp))
                            ShimmerBox(
                                modifier = Modifier
                                    .width(43.dp)
                                    .height(18.dp),
                                shape = RoundedCornerShape(16.dp),
                                color = AppColors.shimmer()
                            )
                        }
                    }
                    else -> {
                        // Because price is a local val, each is-check smart casts it, so the
                        // Available branch can read price.price. A null price or any other pricing
                        // state draws nothing here.
                        when (price) {
                            is PricingOptionState.PricingOptionStateError -> {
                                Text(
                                    text = stringResource(R.string.no_pricing),
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = MaterialTheme.typography.body1.copy(
                                        color = AppColors.textPrimary()
                                    )
                                )
                            }
                            is PricingOptionState.Available -> {
                                Text(
                                    text = price.price,
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = MaterialTheme.typography.body1.copy(
                                        color = AppColors.textSecondary()
                                    )
                                )
                            }
                            is PricingOptionState.PricingOptionStateLoading -> {
                                ShimmerBox(
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .width(43.dp)
                                        .height(18.dp),
                                    shape = RoundedCornerShape(16.dp),
                                    color = AppColors.shimmer()
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            // The spacer and the text appear only when the add-on has a non-null description,
            // which is parsed as HTML into styled text.
            addOn?.description?.let {
                Spacer(modifier = Modifier.size(8.dp))

                Text(
                    text = AnnotatedString.fromHtml(it),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = AppColors.textPrimary()
                    )
                )
            }
        }
        // The button is declared after the Column in the same Box, so it is drawn over the
        // scrolling content. Its own surface background hides any text passing beneath it.
        BrandButton(
            onClick = {
                state.value?.addOn?.let { onSelect(it) }
            },
            modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp),
            enabled = price !is PricingOptionState.PricingOptionStateError
        ) {
            Text(
                text = if (price is PricingOptionState.PricingOptionStateError) {
                    stringResource(R.string.not_available)
                } else {
                    stringResource(R.string.common_select)
                }
            )
        }
    }
}
