/*
 * Builds the checkout screen in Compose. CheckoutScreen reads the header, the loading flag and the
 * fee-sheet flag from CheckoutViewModel, and passes summary flow emissions to a state holder.
 * CheckoutScreenLayout renders that state as a scrolling list of sections above a fixed
 * call-to-action area. Taps on the sections are not handled here: each becomes a CheckoutAction
 * passed to the caller's onCheckoutAction. buildPurchaseMessage turns the state's disclaimer
 * variant into the styled fine print above the CTA button. The loading dialog and the transaction
 * fee sheet are layered over the whole screen.
 */
package com.weldaza.fma.views.checkout

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.cart.state.CheckoutViewData
import app.checkout.CheckoutAppointmentHeader
import app.checkout.CheckoutClassHeader
import app.checkout.CheckoutServices
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.util.ComposeCaptureController
import com.weldaza.fma.util.Capturable
import com.weldaza.fma.util.rememberCaptureController
import com.weldaza.fma.views.viewmodels.CheckoutAction
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.weldaza.yogasenses.R
import kotlinx.coroutines.delay
import org.koin.androidx.compose.getViewModel
import theme.screenBackground
import toolbars.bmaTopBar

/**
 * Resolves the disclaimer variant to a string resource and optional link styles, then parses the
 * string as HTML. It returns null when the chosen variant has no resource id, so the CTA shows no
 * fine print.
 */
private fun buildPurchaseMessage(
    purchaseMessageViewData: CheckoutViewData.PaymentDisclaimerViewData,
    context: Context
): AnnotatedString? {
    // Each branch yields a Pair of (formatted text or null, link styles or null), and only the
    // plain purchase disclaimer carries link styles. The polling text is formatted with the
    // minutes as the first argument and the resolved app name as the second. The payment-error
    // text gets the payment method name as its only argument.
    val disclaimerHtml = when (purchaseMessageViewData) {
        is CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer ->
            purchaseMessageViewData.purchaseDisclaimer?.let { context.getString(it) } to
                purchaseMessageViewData.linkStyles
        is CheckoutViewData.PaymentDisclaimerViewData.PollingPurchaseDisclaimer ->
            purchaseMessageViewData.purchaseDisclaimerText?.let { disclaimerResId ->
                context.getString(
                    disclaimerResId,
                    purchaseMessageViewData.pollingMinutes,
                    purchaseMessageViewData.appName?.let { context.getString(it) }
                )
            } to null
        is CheckoutViewData.PaymentDisclaimerViewData.PaymentErrorPurchaseDisclaimer ->
            purchaseMessageViewData.purchaseErrorMessage?.let { messageResId ->
                context.getString(
                    messageResId,
                    purchaseMessageViewData.paymentMethodName
                )
            } to null
    }
    // The text is parsed as HTML only when a string was resolved; otherwise the style half of the
    // pair is dropped and null is returned.
    return disclaimerHtml.first?.let {
        AnnotatedString.fromHtml(
            htmlString = it,
            linkStyles = disclaimerHtml.second
        )
    }
}

/**
 * Connects the view model to CheckoutScreenLayout and places the fee sheet and the loading dialog
 * in a Box over the top bar and content. Both capture controllers are remembered by default, but a
 * caller can pass its own to keep a handle on the scrolling content and the CTA area respectively.
 */
@Composable
fun CheckoutScreen(
    modifier: Modifier = Modifier,
    viewModel: CheckoutViewModel = getViewModel(),
    getContainerController: ComposeCaptureController = rememberCaptureController(),
    ctaContainerController: ComposeCaptureController = rememberCaptureController(),
    onNavigateBack: () -> Unit,
    onCheckoutAction: (CheckoutAction) -> Unit,
) {
    val context = LocalContext.current
    // This runs on every recomposition, but only the first result is used, because the remember
    // block below ignores later values.
    val initialViewData = viewModel.getCheckoutHeader(context)
    val loadingState by viewModel.loadingState.collectAsState()
    // This flag drives the transaction fee sheet, not the button; the button's enabled flag comes
    // from uiState.cta.
    val checkoutTaskState by viewModel.checkoutEnabledFlow.collectAsState()
    // Local to this composable: emissions of checkoutCompletedFlow set it, and the layout's
    // snackbar timer clears it through the dismiss callback.
    var showQrPaymentCancelledSnackbar by remember { mutableStateOf(false) }
    // The MutableState object is kept, not only its delegated value, because the same holder is
    // handed to CheckoutScreenStateCollector below. Reading uiState through the delegate makes
    // this composable recompose whenever the holder is written.
    val uiStateHolder = remember { mutableStateOf(CheckoutScreenState(header = initialViewData)) }
    var uiState by uiStateHolder

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Every emission, whatever its value, shows the payment-cancelled snackbar.
    LaunchedEffect(Unit) {
        viewModel.checkoutCompletedFlow.collect {
            showQrPaymentCancelledSnackbar = true
        }
    }

    // Also collected once for the screen's lifetime, with each emission going to
    // CheckoutScreenStateCollector along with the holder created above.
    LaunchedEffect(Unit) {
        viewModel.summaryFlows.collect(CheckoutScreenStateCollector(uiStateHolder))
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            bmaTopBar(
                title = stringResource(R.string.checkout_title),
                navigateBack = onNavigateBack
            )
            // The loading flag from loadingState is applied to a copy on each recomposition, so it
            // overrides whatever loading value the stored state holds. Example: stored
            // loading=false with loadingState=true gives a layout state with loading=true, which
            // disables the CTA. The snackbar string is resolved here, so the layout only receives
            // text or null.
            CheckoutScreenLayout(
                uiState.copy(loading = loadingState),
                modifier,
                getContainerController,
                ctaContainerController,
                if (showQrPaymentCancelledSnackbar) stringResource(R.string.payment_canceled) else null,
                onDismissQrPaymentCancelledSnackbar = { showQrPaymentCancelledSnackbar = false },
                onCheckoutAction = onCheckoutAction
            )
        }

        // While the flag is true the sheet stays composed. Both dismissing it and clicking its
        // content call clearCheckoutStarted, and the sheet leaves only after the flow emits false.
        if (checkoutTaskState) {
            TransactionFeeInfoSheet(onDismiss = { viewModel.clearCheckoutStarted() })
        }

        // The dialog has no dismiss action, so it stays up until loadingState turns false.
        if (loadingState) {
            LoadingOverlay()
        }
    }
}

/**
 * Renders a CheckoutScreenState, holding only scroll position and the snackbar timer itself.
 * Sections appear in a fixed order: header, services, contract, profile, promo code, gift card,
 * account credit, payment method and total. Each section shows only when its data is present or
 * supported. The snackbar and CTA sit below the scroll area, so they stay on screen.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CheckoutScreenLayout(
    uiState: CheckoutScreenState,
    modifier: Modifier = Modifier,
    captureController: ComposeCaptureController,
    ctaCaptureController: ComposeCaptureController,
    snackbarMessage: String? = null,
    onDismissQrPaymentCancelledSnackbar: () -> Unit = {},
    onCheckoutAction: (CheckoutAction) -> Unit
) {
    Column(
        modifier
            .semantics {
                // Exposes the testTag values below as resource ids, so UI automation outside
                // Compose tests can find them.
                testTagsAsResourceId = true
            }
            .testTag("checkout_screen")
            .fillMaxSize()
            .background(color = screenBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column only the height left after the snackbar and CTA are
        // measured. That keeps those two pinned at the bottom instead of being pushed off screen
        // by long content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // Only the scrolling content is wrapped with captureController; the CTA area further
            // down uses its own controller.
            Capturable(captureController, modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CheckoutSpacing()
                    // The header gets a bottom divider only when a services list follows it.
                    val showReceiptHeaderDivider = uiState.services.services.isNotEmpty()
                    if (!with(uiState.header) { isEmpty() }) {
                        CheckoutSection {
                            Column {
                                // BlankHeaderType uses the appointment header, filled from the
                                // date, time, location, duration and staff fields. NamedHeaderType
                                // uses the class header, titled with the type's own name.
                                when (val headerType = uiState.header.type) {
                                    is CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType -> {
                                        CheckoutAppointmentHeader(
                                            title = uiState.header.date,
                                            serviceName = uiState.header.time,
                                            location = uiState.header.locationName,
                                            modifier = Modifier.testTag("header"),
                                            durationMinutes = uiState.header.duration,
                                            staffName = uiState.header.staffName,
                                        )
                                    }

                                    is CheckoutViewData.HeaderViewData.HeaderType.NamedHeaderType -> {
                                        CheckoutClassHeader(
                                            title = headerType.name,
                                            date = uiState.header.date,
                                            time = uiState.header.time,
                                            location = uiState.header.locationName,
                                            modifier = Modifier.testTag("header"),
                                            staffName = uiState.header.staffName,
                                        )
                                    }
                                }
                                if (showReceiptHeaderDivider) {
                                    ListItemDivider()
                                }
                            }
                        }
                    }
                    if (uiState.services.services.isNotEmpty()) {
                        CheckoutSection {
                            CheckoutServices(
                                services = uiState.services,
                            )
                        }
                    }
                    // The contract and profile sections add their leading 8dp spacer only when
                    // they are shown, so a hidden section leaves no gap.
                    if (!uiState.contract.isEmpty()) {
                        CheckoutSpacing()
                        CheckoutSection {
                            ContractLayout(
                                model = uiState.contract,
                                modifier = Modifier.testTag("contract")
                            )
                        }
                    }
                    if (!uiState.profileInfo.userName.isNullOrEmpty()) {
                        CheckoutSpacing()
                        CheckoutSection {
                            UserProfile(
                                model = uiState.profileInfo,
                                modifier = Modifier.testTag("user"),
                            )
                        }
                    }
                    CheckoutSpacing()
                    // The promo code, gift card and account credit rows form one block under a
                    // single spacer. These flags decide both which rows show and which dividers go
                    // between them.
                    val showPromoCode = uiState.promoCode.supported
                    val showGiftCardEntry = uiState.giftCard.supported
                    // The applied gift card row needs the entry row enabled and a non-null amount,
                    // so it never appears without the entry row.
                    val showGiftCardViewed =
                        showGiftCardEntry && uiState.giftCard.gcAmountToShow != null
                    // Account credit shows when it is supported and either credit is applied or a
                    // non-blank id exists. Example: supported with noAccountCreditApplied=true and
                    // a null or blank id is hidden; the same with a non-blank id is shown.
                    val showAccountCredit = uiState.accountCredit.supported &&
                        (!uiState.accountCredit.noAccountCreditApplied ||
                            !uiState.accountCredit.accountCreditId.isNullOrBlank())
                    CheckoutSection(isVisible = showPromoCode) {
                        PromoCodeLayout(
                            modifier = Modifier.testTag("promo_code"),
                            model = uiState.promoCode,
                            onSelected = {
                                onCheckoutAction(CheckoutAction.CodeSubmitted(""))
                            },
                            onNotSelected = {
                                onCheckoutAction(CheckoutAction.Skip)
                            },
                        )
                    }
                    // A divider goes under the promo row only when a later row in the block is
                    // visible. Example: promo and account credit shown with gift card hidden gives
                    // one divider here and none at the gift card check below.
                    if (showPromoCode && (showGiftCardEntry || showAccountCredit)) {
                        ListItemDivider(
                            modifier = Modifier
                                .background(MaterialTheme.colors.surface),
                            horizontalPadding = 16.dp
                        )
                    }
                    CheckoutSection(isVisible = showGiftCardEntry) {
                        GiftCardLayout(
                            modifier = Modifier
                                .testTag("add_gift_card"),
                            model = uiState.giftCard,
                            onFirstClick = {
                                onCheckoutAction(CheckoutAction.CodeEntered(""))
                            },
                        )
                    }
                    // Both clicks on the applied gift card row send Continue, and the row reuses
                    // the same giftCard model as the entry row above.
                    CheckoutSection(isVisible = showGiftCardViewed) {
                        GiftCardLayout(
                            model = uiState.giftCard,
                            modifier = Modifier
                                .testTag("gift_card"),
                            onFirstClick = {
                                onCheckoutAction(CheckoutAction.Continue)
                            },
                            onSecondClick = {
                                onCheckoutAction(CheckoutAction.Continue)
                            },
                        )
                    }
                    if (showGiftCardEntry && showAccountCredit) {
                        ListItemDivider(
                            modifier = Modifier
                                .background(MaterialTheme.colors.surface),
                            horizontalPadding = 16.dp
                        )
                    }
                    // A null accountCreditId becomes an empty string. The first action sends the
                    // toggle with false and the second with true.
                    CheckoutSection(isVisible = showAccountCredit) {
                        AccountCreditLayout(
                            model = uiState.accountCredit,
                            modifier = Modifier.testTag("account_credit"),
                            onFirstAction = {
                                onCheckoutAction(
                                    CheckoutAction.AccountCreditToggled(
                                        uiState.accountCredit.accountCreditId ?: "",
                                        false,
                                    ),
                                )
                            }, onSecondAction = {
                                onCheckoutAction(
                                    CheckoutAction.AccountCreditToggled(
                                        uiState.accountCredit.accountCreditId ?: "",
                                        true
                                    )
                                )
                            })
                    }
                    CheckoutSpacing()
                    CheckoutSection {
                        Column {
                            PaymentMethodLayout(
                                model = uiState.paymentMethod,
                                modifier = Modifier.testTag("payment_method"),
                                onClick = {
                                    onCheckoutAction(CheckoutAction.Back)
                                }
                            )
                            ListItemDivider()
                        }
                    }
                    // The whole total section is skipped when todaysTotal is null. TotalDueLayout
                    // receives onCheckoutAction directly, so it chooses which action to send.
                    uiState.orderTotal.todaysTotal?.let {
                        CheckoutSection {
                            TotalDueLayout(
                                model = uiState.orderTotal,
                                modifier = Modifier.testTag("total_due"),
                                onServiceInfoClick = onCheckoutAction
                            )
                        }
                    }
                }
            }
        }
        val context = LocalContext.current
        // Evaluated on every recomposition with the current context, but the result is only read
        // when a CTA label exists.
        val purchaseMessage = buildPurchaseMessage(uiState.purchaseMessageViewData, context)
        snackbarMessage?.let { message ->
            // The snackbar hides itself after three seconds
            LaunchedEffect(message) {
                // Keyed on the message text, so a different message restarts the countdown. The
                // callback clears the flag in CheckoutScreen, and the next null message removes
                // the snackbar.
                delay(3000L)
                onDismissQrPaymentCancelledSnackbar()
            }
            // While shown, the snackbar takes its height from the weighted scroll area, not from
            // the CTA.
            Snackbar(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp, 8.dp),
            ) {
                Text(text = message)
            }
        }
        // Without a label resource the whole CTA area, including the fine print, is left out.
        if (uiState.cta.ctaTextResource != null) {
            // The fine print counts as an error only for the payment-error disclaimer. The button
            // stays disabled while loading even when the state enables it, so it cannot be tapped
            // during that time.
            val ctaState = CtaState(
                finePrint = purchaseMessage,
                isError = uiState.purchaseMessageViewData is CheckoutViewData.PaymentDisclaimerViewData.PaymentErrorPurchaseDisclaimer,
                buttonLabel = uiState.cta.ctaTextResource,
                ctaEnabled = uiState.cta.ctaEnabled && !uiState.loading
            )
            // Each tap sends a new CTASelected instance.
            Capturable(ctaCaptureController, modifier = Modifier.fillMaxWidth()) {
                CheckoutSection {
                    CtaLayout(
                        cta = ctaState,
                        onClick = {
                            onCheckoutAction(CheckoutAction.CTASelected())
                        })
                }
            }
        }
    }
}

/**
 * Vertical gap between sections, 8dp unless a caller passes another height.
 */
@Composable
private fun CheckoutSpacing(height: Dp = 8.dp) {
    Spacer(Modifier.height(height))
}

@Preview
@Composable
private fun LoadingOverlay() {
    // onDismissRequest does nothing, so back presses and outside taps cannot close the spinner. It
    // goes away only when the caller stops composing it.
    Dialog(onDismissRequest = {}) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(64.dp)
                .background(
                    color = screenBackground,
                    shape = RoundedCornerShape(8.dp),
                ),
            color = MaterialTheme.colors.primary,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TransactionFeeInfoSheet(
    onDismiss: () -> Unit,
) {
    // The sheet's own dismissal (swipe or outside tap) and the content's click both go to
    // onDismiss. Only the top corners are rounded, 28dp each.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        DeleteTransactionDialogLayout(
            onClick = onDismiss
        )
    }
}
