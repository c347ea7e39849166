/*
 * Renders the appointment checkout summary in Jetpack Compose from a BookingState. The screen has
 * a scrolling body with the header, an optional user row, the cart items, the note and the
 * cancellation policy, followed by a raised footer with the totals line and the booking button.
 * AppointmentSummaryView reads the same state twice: once to choose between AppointmentSummaryCart
 * and AppointmentSummaryLoadingCart, and again for the footer's total, button label, enabled flag
 * and request message. Taps leave these composables only through the callbacks passed in, and
 * those become no-ops while the booking is still loading. Besides scroll position, the only local
 * state is whether the studio policy is expanded.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appointment.view.BookingState
import app.appointment.view.CancellationPolicyViewState
import app.appointment.view.CartTotalsState
import app.appointment.view.AppointmentSummaryViewData
import app.appointment.view.NoteState
import app.cart.state.CheckoutViewData
import app.compose.buttons.BrandButton
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.ShimmerBox
import com.weldaza.fma.feature.book.appointment.presentation.model.AppointmentCTAState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.util.StringHelper
import com.weldaza.yogasenses.R
import app.checkout.ClassCartItemWithArrow
import app.checkout.LoadingPlaceholder
import app.checkout.CheckoutAppointmentHeader
import theme.AppColors
import kotlin.collections.toList

/**
 * Drives the footer button's enabled flag. Total, EstimatedTotal and Hidden count only once the
 * note has loaded (NoteStateReady). An Unavailable total gives true; ContinueLoading, a payment
 * error or an unavailable booking gives false.
 */
private fun BookingState.isPricingPending(): Boolean {
    // The when is an expression, so Kotlin requires every BookingState case to be covered, and a
    // new subtype must be given a value here before this builds.
    return when (this) {
        BookingState.BookingStateUnavailable -> false
        is BookingState.BookingStateContinueLoading -> false
        is BookingState.BookingStateBookable -> {
            // Example: a Bookable state whose total is Total but whose note is still
            // NoteStateEmpty returns false, so the footer button stays disabled until the note
            // turns Ready.
            val totalViewState = data.totalViewState
            when (totalViewState) {
                is CartTotalsState.Total,
                is CartTotalsState.EstimatedTotal,
                is CartTotalsState.Hidden -> data.note is NoteState.Ready
                is CartTotalsState.PaymentError -> false
                is CartTotalsState.Unavailable -> true
            }
        }
    }
}

/**
 * The service-level policy wins when present: it shows one fee sentence, plus the studio policy
 * behind a show/hide toggle if there is one. Without it, the studio policy is shown in full. If
 * both are null, nothing is emitted.
 */
@Composable
private fun CancellationPolicySection(policy: CancellationPolicyViewState) {
    policy.serviceLevelPolicy?.let { serviceLevelPolicy ->
        val serviceLevelText = when {
            // Checked first, so a disabled online cancellation hides any late-cancel or no-show
            // charges even when they are set.
            !serviceLevelPolicy.consumerCancellationEnabled -> stringResource(R.string.online_cancellation_disabled)
            // Both-fees is tested before the single-fee branches; in the other order one of the
            // two charges would be dropped from the sentence. The null checks also smart-cast the
            // charges so asString can be called.
            serviceLevelPolicy.lateCancelCharges != null && serviceLevelPolicy.noShowCharges != null ->
                stringResource(
                    R.string.late_cancel_and_no_show_fee,
                    serviceLevelPolicy.earlyCancelDate,
                    serviceLevelPolicy.earlyCancelTime,
                    serviceLevelPolicy.lateCancelCharges.asString(),
                    serviceLevelPolicy.noShowCharges.asString()
                )
            // Reached only when noShowCharges is null, because the both-fees branch above already
            // took the case where it is set.
            serviceLevelPolicy.lateCancelCharges != null ->
                stringResource(
                    R.string.late_cancel_fee,
                    serviceLevelPolicy.earlyCancelDate,
                    serviceLevelPolicy.earlyCancelTime,
                    serviceLevelPolicy.lateCancelCharges.asString()
                )
            serviceLevelPolicy.noShowCharges != null ->
                stringResource(
                    R.string.no_show_fee,
                    serviceLevelPolicy.earlyCancelDate,
                    serviceLevelPolicy.earlyCancelTime,
                    serviceLevelPolicy.noShowCharges.asString()
                )
            else -> stringResource(
                R.string.early_cancel_date_time,
                serviceLevelPolicy.earlyCancelDate,
                serviceLevelPolicy.earlyCancelTime
            )
        }

        // Padding is applied once to the whole column, so the studio text and the toggle row share
        // the 16dp inset of the fee sentence.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(16.dp)
        ) {
            // Text renders a plain String, so markup in the formatted resource is stripped rather
            // than rendered; the studio policy below is parsed with fromHtml instead.
            Text(
                text = StringHelper.stripHtml(serviceLevelText),
                style = MaterialTheme.typography.body2.copy(
                    color = AppColors.textSecondary()
                )
            )

            // The expanded flag is remembered at this position in the composition. It starts
            // collapsed each time the section enters composition and is lost when it leaves.
            policy.studioLevelPolicy?.let { studioLevelPolicy ->
                var expanded by remember { mutableStateOf(false) }
                // The studio text is placed above the toggle row, so expanding it pushes the
                // toggle down beneath the full policy.
                if (expanded) {
                    Text(
                        AnnotatedString.fromHtml(studioLevelPolicy),
                        modifier = Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.body2.copy(
                            color = AppColors.textSecondary()
                        )
                    )
                }
                // The whole row, label and arrow together, is the click target, and each tap flips
                // expanded, which recomposes both the text and the icon.
                Row(
                    modifier = Modifier.clickable { expanded = !expanded },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (!expanded) {
                            stringResource(R.string.show_full_policy)
                        } else {
                            stringResource(R.string.hide_full_policy)
                        },
                        style = MaterialTheme.typography.body2.copy(
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    // The content description uses the same string as the visible label, so
                    // accessibility services announce the action the tap will perform.
                    Icon(
                        imageVector = if (!expanded) {
                            Icons.Outlined.ArrowDropDown
                        } else {
                            Icons.Outlined.ArrowDropUp
                        },
                        contentDescription = if (!expanded) {
                            stringResource(R.string.show_full_policy)
                        } else {
                            stringResource(R.string.hide_full_policy)
                        },
                        modifier = Modifier.size(24.dp),
                        tint = AppColors.iconTint()
                    )
                }
            }
        }
    } ?: policy.studioLevelPolicy?.let { studioLevelPolicy ->
        // Without a service-level policy only the studio policy is shown
        Text(
            AnnotatedString.fromHtml(studioLevelPolicy),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.textSecondary()
            ),
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * isTotal picks the label and decides whether the "due after service" caption appears; a null
 * subtotal draws a shimmer bar in the amount's place at the end edge.
 */
@Composable
private fun SubtotalRow(subtotal: String?, isTotal: Boolean) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(
                    if (isTotal) {
                        R.string.shoppingcart_subtotal
                    } else {
                        R.string.shoppingcart_estimated_subtotal
                    }
                ),
                style = MaterialTheme.typography.subtitle1.copy(
                    color = AppColors.textPrimary(),
                    fontWeight = FontWeight.SemiBold,
                )
            )
            // Only estimated totals get the caption, since their amount is settled after the
            // service.
            if (!isTotal) {
                Text(
                    text = stringResource(R.string.due_after_service),
                    style = MaterialTheme.typography.caption.copy(
                        color = AppColors.textSecondary(),
                    )
                )
            }
        }
        // A null subtotal means the amount is not known yet; the shimmer keeps the row's height
        // and layout until it arrives.
        if (subtotal != null) {
            Text(
                modifier = Modifier.align(Alignment.CenterEnd),
                text = subtotal,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = AppColors.textPrimary(),
                    fontWeight = FontWeight.SemiBold,
                )
            )
        } else {
            ShimmerBox(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 4.dp)
                    .width(56.dp)
                    .height(18.dp),
                shape = RoundedCornerShape(16.dp),
                color = AppColors.shimmer()
            )
        }
    }
}

/**
 * Three outcomes: NoteStateEmpty gives a loading shimmer, a Ready note with text gives a card with
 * the text and an edit button, and a Ready note without text gives an add button. The caller's
 * modifier reaches only the card and the add button; the shimmer uses its own fixed padding.
 */
@Composable
internal fun AddNoteSection(note: NoteState, onClick: () -> Unit, modifier: Modifier = Modifier) {
    when (note) {
        is NoteState.NoteStateEmpty -> {
            // The hardcoded 16dp/12dp padding matches what AppointmentSummaryCart passes as
            // modifier, so the placeholder lines up with the button that replaces it.
            ShimmerBox(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .width(56.dp)
                    .height(18.dp),
                shape = RoundedCornerShape(16.dp),
                color = AppColors.shimmer()
            )
        }

        is NoteState.Ready -> {
            val noteText = note.note
            // Null and "" both lead to the add button. A whitespace-only note counts as text and
            // shows the card.
            if (!noteText.isNullOrEmpty()) {
                Box(
                    modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.noteBackground())
                ) {
                    Column(Modifier.padding(12.dp)) {
                        // Long notes are cut to two lines with an ellipsis; the full text is
                        // reached through the edit button.
                        Text(
                            noteText,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2.copy(
                                color = AppColors.textPrimary()
                            )
                        )
                        // This button's border uses noteBorder so it stands out against the card,
                        // whereas the add button below draws its border in the same colour as its
                        // fill.
                        OutlinedButton(
                            onClick = onClick,
                            border = ButtonDefaults.outlinedBorder.copy(
                                brush = SolidColor(AppColors.noteBorder())
                            ),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(AppColors.noteBackground())
                        ) {
                            // The button content comes from AppointmentSummaryViewLambdas, which
                            // receives the button's RowScope as this.
                            AppointmentSummaryViewLambdas.editNoteLambda(this)
                        }
                    }
                }
            } else {
                OutlinedButton(
                    onClick = onClick,
                    modifier = modifier,
                    border = ButtonDefaults.outlinedBorder.copy(
                        brush = SolidColor(AppColors.noteBackground())
                    ),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(AppColors.noteBackground())
                ) {
                    AppointmentSummaryViewLambdas.addNoteLambda(this)
                }
            }
        }
    }
}

/**
 * Emits its rows straight into the caller's Column without a container of its own: one row per
 * service, then the note, a divider and the policy. Example: a service with pricingOptionCount 3
 * shows an arrow, and one with 1 does not, but both rows still call onPricingOptionClick with
 * their cartItemId when tapped.
 */
@Composable
fun AppointmentSummaryCart(
    state: AppointmentSummaryViewData,
    onPricingOptionClick: (String) -> Unit,
    onNotesClick: () -> Unit
) {
    // Rows appear in the order the services collection yields them.
    state.services.services.toList().forEach {
        ClassCartItemWithArrow(
            header = it.name,
            isUsingRewardPass = it.isUsingPass,
            subheader = it.description,
            price = if (it.isUsingPass) {
                null // hide the price when using a pass, but keep the description
            } else {
                it.price
            },
            onClick = { onPricingOptionClick(it.cartItemId) },
            showArrow = it.pricingOptionCount > 1
        )
    }
    AddNoteSection(
        note = state.note,
        onClick = onNotesClick,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
    )
    ListItemDivider()
    CancellationPolicySection(state.cancellationPolicy)
}

/**
 * Loading skeleton for the cart body, used when the booking is unavailable: two placeholder rows,
 * a divider and a wider shimmer bar where the note would be. Like the real cart, it emits into the
 * caller's Column.
 */
@Composable
fun AppointmentSummaryLoadingCart() {
    LoadingPlaceholder()
    LoadingPlaceholder()
    ListItemDivider()
    ShimmerBox(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .width(118.dp)
            .height(18.dp),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.shimmer()
    )
}

/**
 * Top-level screen: the body scrolls and the footer stays pinned below it. All three callbacks
 * default to no-ops, so callers can omit any they do not handle.
 */
@Composable
fun AppointmentSummaryView(
    state: BookingState,
    header: CheckoutViewData.HeaderViewData,
    userIdentityState: UserIdentityState?,
    modifier: Modifier = Modifier,
    onPricingOptionClick: (String) -> Unit = {},
    onNotesClick: () -> Unit = {},
    onFooterClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier.fillMaxSize()
    ) {
        // weight(1f) gives the scrolling body all the height left over after the footer has been
        // measured, which keeps the footer on screen at any content length.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(MaterialTheme.colors.surface)
                .verticalScroll(rememberScrollState())
        ) {
            CheckoutAppointmentHeader(
                title = header.date,
                serviceName = header.time,
                location = header.locationName,
                modifier = Modifier.testTag("header"),
                durationMinutes = header.duration,
                staffName = header.staffName,
            )
            ListItemDivider()
            // Inside this lambda, state is the user identity and shadows the BookingState
            // parameter. A null identity skips both the row and its divider.
            userIdentityState?.let { state ->
                UserRow(displayName = state.firstName, user = state)
                ListItemDivider(modifier = Modifier.padding(bottom = 12.dp))
            }

            // ContinueLoading draws the real cart but swaps in no-op callbacks, so taps on items
            // or the note do nothing until loading ends. Bookable wires the caller's handlers.
            when (state) {
                is BookingState.BookingStateContinueLoading -> AppointmentSummaryCart(
                    state = state.data,
                    onPricingOptionClick = {},
                    onNotesClick = {},
                )
                is BookingState.BookingStateBookable -> AppointmentSummaryCart(
                    state = state.data,
                    onPricingOptionClick = onPricingOptionClick,
                    onNotesClick = onNotesClick,
                )
                BookingState.BookingStateUnavailable -> AppointmentSummaryLoadingCart()
            }
        }
        // The elevation casts a shadow over the scrolled body, separating the footer from the
        // content passing beneath it.
        Surface(elevation = 16.dp) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.surface)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The inner when maps the state to its totals, with null for Unavailable; null
                    // and Hidden both draw nothing above the button.
                    when (
                        val cartTotals = when (state) {
                            is BookingState.BookingStateContinueLoading -> state.data.totalViewState
                            is BookingState.BookingStateBookable -> state.data.totalViewState
                            BookingState.BookingStateUnavailable -> null
                        }
                    ) {
                        is CartTotalsState.Total -> SubtotalRow(cartTotals.subtotal, true)
                        is CartTotalsState.EstimatedTotal -> SubtotalRow(cartTotals.subtotal, false)
                        is CartTotalsState.Unavailable -> {
                            // For an Unavailable total a centred "price at time of service"
                            // message replaces the amount, and isPricingPending returns true in
                            // this case.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                text = stringResource(R.string.pricing_tbd_time_of_service),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.subtitle1.copy(
                                    color = AppColors.textPrimary(),
                                )
                            )
                        }

                        is CartTotalsState.PaymentError -> {
                            val serviceName = cartTotals.serviceName
                            // A null serviceName selects the message about multiple services;
                            // otherwise the named service is inserted into the single-service
                            // text.
                            val message = if (serviceName == null) {
                                stringResource(R.string.multiple_services_not_available)
                            } else {
                                stringResource(R.string.single_service_not_available, serviceName)
                            }
                            Text(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp
                                    ),
                                text = message,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.body1.copy(
                                    color = AppColors.errorText(),
                                    fontSize = 14.sp,
                                )
                            )
                        }

                        is CartTotalsState.Hidden, null -> Unit
                    }

                    // Drives both the button's bottom padding and the explanatory message under
                    // it; an unavailable booking never counts as a request.
                    val isAppointmentRequest = when (state) {
                        is BookingState.BookingStateContinueLoading -> state.data.isAppointmentRequest
                        is BookingState.BookingStateBookable -> state.data.isAppointmentRequest
                        BookingState.BookingStateUnavailable -> false
                    }
                    // The bottom padding is 0dp when the request message follows, because that
                    // message brings its own 8dp vertical padding; otherwise the button keeps a
                    // 16dp bottom margin.
                    BrandButton(
                        onClick = onFooterClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                top = 6.dp,
                                end = 16.dp,
                                bottom = if (isAppointmentRequest) 0.dp else 16.dp
                            ),
                        enabled = state.isPricingPending()
                    ) {
                        // While loading, the label is replaced by a 20dp spinner tinted with the
                        // button's current content colour, so the spinner matches the label colour
                        // it replaces.
                        when (state) {
                            is BookingState.BookingStateContinueLoading -> {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = LocalContentColor.current,
                                    strokeWidth = 2.dp
                                )
                            }

                            is BookingState.BookingStateBookable -> {
                                // ctaState is matched exhaustively, so every AppointmentCTAState
                                // value needs a label here.
                                val labelRes = when (state.data.ctaState) {
                                    AppointmentCTAState.REQUEST_TO_BOOK -> R.string.appointment_request_to_book
                                    AppointmentCTAState.CONFIRM_BOOKING -> R.string.confirm_booking_title
                                    AppointmentCTAState.CONTINUE -> R.string.text_continue
                                }
                                Text(text = stringResource(labelRes))
                            }

                            else -> Text(text = stringResource(R.string.text_continue))
                        }
                    }

                    // Shown under the button only for appointment requests, as a centred caption
                    // in secondary text colour.
                    if (isAppointmentRequest) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            text = stringResource(R.string.appointment_request_message),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.caption.copy(
                                color = AppColors.textSecondary()
                            )
                        )
                    }
                }
            }
        }
    }
}
