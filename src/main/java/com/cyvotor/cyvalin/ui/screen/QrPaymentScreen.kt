/*
 * Renders the QR payment flow and turns its user actions into view model calls. QrPaymentScreen
 * builds or reuses a QrPaymentViewModel from the configuration, collects its UI state, and
 * forwards each emitted PaymentResult to the caller. QrPaymentContent chooses between a spinner,
 * an error text and the QR layout, and remembers the last Active state so the QR stays visible
 * after expiry. The same function runs the save-to-gallery flow: permission check, receipt
 * rendering off the main thread, then a gallery save whose outcome goes back to the view model.
 * ActivePaymentLayout draws the logo, QR card, amount, timer and a bottom action bar whose buttons
 * also call the view model.
 */
package com.cyvotor.cyvalin.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyvotor.cyvalin.platform.SavePermissionStatus
import com.cyvotor.cyvalin.platform.SystemBackHandler
import com.cyvotor.cyvalin.platform.rememberGallerySaver
import com.cyvotor.cyvalin.ui.components.CancelConfirmationSheet
import com.cyvotor.cyvalin.ui.components.ExpiryTimer
import com.cyvotor.cyvalin.ui.components.PaymentAmountSection
import com.cyvotor.cyvalin.ui.components.PaymentCheckingOverlay
import com.cyvotor.cyvalin.ui.components.PaymentHeader
import com.cyvotor.cyvalin.ui.components.PermissionSettingsDialog
import com.cyvotor.cyvalin.ui.components.PrimaryButton
import com.cyvotor.cyvalin.ui.components.QrCodeCard
import com.cyvotor.cyvalin.ui.components.StatusCheckLink
import com.cyvotor.cyvalin.ui.components.TertiaryButton
import com.cyvotor.cyvalin.ui.components.ToastCard
import com.cyvotor.cyvalin.ui.theme.QrPaymentTheme
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess
import com.cyvotor.cyvalin.viewmodel.PaymentState
import com.cyvotor.cyvalin.viewmodel.QrPaymentScreenState
import com.cyvotor.cyvalin.viewmodel.QrPaymentViewModel
import com.cyvotor.cyvalin.viewmodel.QrPaymentViewModelFactory
import app.payment2.PaymentMethodBranding
import app.payment2.branding
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.qr_cancel_button
import cyvalin.composeapp.generated.resources.qr_download_button
import cyvalin.composeapp.generated.resources.qr_expired
import cyvalin.composeapp.generated.resources.qr_payment_amount_label
import cyvalin.composeapp.generated.resources.qr_save_failed
import analytics.AnalyticsEvent
import analytics.CyvaLinAnalytics
import analytics.PaymentAction
import analytics.PermissionStatus
import qrpayment.QrPaymentConfiguration
import qrpayment.PaymentResult

/**
 * Fixed height of the branding logo above the QR card; the logo keeps its aspect ratio, so only
 * the height is set.
 */
internal val QrImageHeight = 33.dp

/** Sample data for previews. */
private val PreviewActivePayment = PaymentState.Active(
    qrData = "00020101021230430016A000000677010111011300668100000005303764540510.005802TH5913PreviewShop6006Silom63047B3A",
    paymentAmount = "฿1,500.00",
)

private val PreviewActiveScreenState = QrPaymentScreenState(paymentState = PreviewActivePayment)

private val PreviewExpiredScreenState = QrPaymentScreenState(paymentState = PaymentState.Expired)

/**
 * Full QR Payment screen.
 *
 * @param configuration Payment data used to create the view model.
 * @param onEvent Receives each payment result emitted by the view model.
 * @param modifier Applied to the root container of the screen.
 */
@Composable
fun QrPaymentScreen(
    configuration: QrPaymentConfiguration,
    onEvent: (PaymentResult) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme config comes from CyvaLinAnalytics, so colors and typography read later through
    // QrPaymentThemeAccess depend on that shared object.
    QrPaymentTheme(themeConfig = CyvaLinAnalytics.themeConfig) {
        // viewModel() returns the instance already stored for the current ViewModelStoreOwner, so
        // the factory, and with it this configuration, is used only when no instance exists yet.
        val viewModel: QrPaymentViewModel = viewModel(
            factory = QrPaymentViewModelFactory(configuration),
        )

        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and
        // resumes when it comes back.
        val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        // The effect is keyed on the view model instance, so it collects for as long as the same
        // view model stays in composition and is not restarted on recomposition.
        LaunchedEffect(viewModel) {
            viewModel.eventFlow.collect { result ->
                onEvent(result)
            }
        }

        // fillMaxSize is appended to the caller's modifier, so the content always fills the space
        // the caller gives it.
        QrPaymentContent(
            screenState = state,
            viewModel = viewModel,
            branding = branding(configuration.paymentMethod),
            modifier = modifier.fillMaxSize(),
        )
    }
}

/**
 * Maps one QrPaymentScreenState to the visible screen and hosts the download flow, the settings
 * dialog, the cancel sheet and the checking overlay. It also keeps the last Active payment across
 * state changes, so an Expired state can still show the old QR code and amount.
 */
@Composable
@Suppress("CyclomaticComplexMethod", "LongMethod")
private fun QrPaymentContent(
    screenState: QrPaymentScreenState,
    viewModel: QrPaymentViewModel,
    branding: PaymentMethodBranding,
    modifier: Modifier = Modifier,
) {
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography
    // Holds the most recent Active state for this composition, so that Expired, which carries no
    // QR data, can still draw the previous code dimmed.
    val lastActivePaymentState = remember { mutableStateOf<PaymentState.Active?>(null) }
    val currentPaymentState = screenState.paymentState
    // This runs on every recomposition, so each new Active state replaces the stored one; other
    // states leave it unchanged.
    if (currentPaymentState is PaymentState.Active) lastActivePaymentState.value = currentPaymentState
    val isExpired = currentPaymentState is PaymentState.Expired
    val gallerySaver = rememberGallerySaver()

    val lastActivePayment = lastActivePaymentState.value
    // Until an Active state arrives the painter gets empty data, but the QR layout is drawn only
    // once lastActivePaymentState is non-null.
    val qrData = lastActivePayment?.qrData.orEmpty()
    // This painter is shared by the on-screen QrCodeCard and the saved receipt image, so both
    // always show the same code.
    val qrPainter = rememberQrCodePainter(data = qrData)
    // This logo painter is used only by the receipt renderer; ActivePaymentLayout loads its own
    // copy for display.
    val logoPainter = painterResource(branding.logo)

    // The text measurer is created in composition so the background receipt render can lay out the
    // amount text without composable access.
    val measurer = rememberTextMeasurer()
    // The scope is tied to this composition, so leaving the screen cancels any save that is still
    // rendering or writing.
    val composeScope = rememberCoroutineScope()

    val showSettingsDialog = remember { mutableStateOf(false) }

    // Back presses are handled only while the flow is not terminal; once it is terminal, back goes
    // to whatever handler comes next.
    SystemBackHandler(enabled = !screenState.isPaymentFlowTerminal) {
        // While the settings dialog is open, the press is consumed with no action, so it cannot
        // also trigger the primary action.
        if (showSettingsDialog.value) return@SystemBackHandler
        viewModel.onPrimaryAction()
    }

    // Renders the receipt and saves it, reporting the result to the view model. Without a stored
    // Active payment it returns before tracking anything.
    fun performSave() {
        val active = lastActivePaymentState.value ?: return
        viewModel.trackEvent(
            AnalyticsEvent.PaymentEvent.DownloadQr(
                action = PaymentAction.DownloadQr,
                status = analytics.PermissionStatus.Started,
            )
        )
        // Rendering and saving run on Dispatchers.Default to keep image work off the main thread.
        composeScope.launch(Dispatchers.Default) {
            // A render exception becomes a download failure, using the exception message or the
            // localized fallback when the message is null; returning from launch skips the gallery
            // save.
            val imageBytes = runCatching {
                QrReceiptRenderer.render(
                    qrPainter = qrPainter,
                    logoPainter = logoPainter,
                    paymentAmount = active.paymentAmount,
                    amountLabel = getString(Res.string.qr_payment_amount_label),
                    textMeasurer = measurer,
                    colors = colors,
                    typography = typography,
                )
            }.getOrElse { throwable ->
                viewModel.onDownloadFailure(
                    message = throwable.message ?: getString(Res.string.qr_save_failed),
                )
                return@launch
            }

            // saveImage returns a Result, and each outcome is reported exactly once: success or
            // failure, with the same fallback message rule as for rendering.
            gallerySaver.saveImage(imageBytes).fold(
                onSuccess = { viewModel.onDownloadSuccess() },
                onFailure = {
                    viewModel.onDownloadFailure(
                        message = it.message ?: getString(Res.string.qr_save_failed),
                    )
                },
            )
        }
    }

    // Decides the path on each download tap from the saver's current permission status: granted
    // saves at once, denied opens the settings dialog, and undetermined asks the platform first,
    // then continues in the callback.
    val onDownloadClick: () -> Unit = {
        viewModel.trackEvent(
            AnalyticsEvent.InteractionEvent.InteractionDownloadQr()
        )
        when (gallerySaver.getPermissionStatus()) {
            SavePermissionStatus.Granted -> performSave()
            SavePermissionStatus.Denied -> showSettingsDialog.value = true
            SavePermissionStatus.NotDetermined -> {
                viewModel.trackEvent(
                    AnalyticsEvent.PaymentEvent.SaveToGalleryPermission(
                        status = analytics.PermissionStatus.Started,
                    )
                )
                // The callback reports the user's answer. Only Granted goes on to save; Denied
                // shows the settings dialog.
                gallerySaver.requestPermission { status ->
                    when (status) {
                        SavePermissionStatus.Granted -> {
                            viewModel.trackEvent(
                                AnalyticsEvent.PaymentEvent.SaveToGalleryPermission(
                                    status = analytics.PermissionStatus.Completed,
                                )
                            )
                            performSave()
                        }
                        SavePermissionStatus.Denied -> {
                            viewModel.trackEvent(
                                AnalyticsEvent.PaymentEvent.SaveToGalleryPermission(
                                    status = analytics.PermissionStatus.Denied,
                                )
                            )
                            showSettingsDialog.value = true
                        }
                        // A request that still ends as NotDetermined is only tracked: nothing is
                        // saved and no dialog is shown.
                        SavePermissionStatus.NotDetermined -> {
                            viewModel.trackEvent(
                                AnalyticsEvent.PaymentEvent.SaveToGalleryPermission(
                                    status = analytics.PermissionStatus.NotDetermined,
                                )
                            )
                        }
                        else -> Unit
                    }
                }
            }
            else -> Unit
        }
    }

    // Children stack in order, so the cancel sheet, the checking overlay and the settings dialog
    // are each drawn above the Scaffold content.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = colors.screenBackground,
            topBar = {
                PaymentHeader(
                    title = stringResource(branding.instruction),
                )
            },
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            ) {
                // Order matters: Loading and Error are tested first, so they hide any remembered
                // QR. Expired reaches the third branch only when an Active state was seen before;
                // an Expired state with no earlier Active shows nothing but the toast.
                when {
                    currentPaymentState is PaymentState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = colors.progressIndicator,
                        )
                    }

                    currentPaymentState is PaymentState.Error -> {
                        Text(
                            text = currentPaymentState.message,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(24.dp),
                            style = TextStyle(
                                color = colors.errorText,
                                fontSize = typography.bodySize.sp,
                            ),
                        )
                    }

                    lastActivePaymentState.value != null -> {
                        // The condition of this branch has just read the same state value as
                        // non-null in this pass.
                        val active = lastActivePaymentState.value!!
                        ActivePaymentLayout(
                            active = active,
                            isExpired = isExpired,
                            screenState = screenState,
                            qrPainter = qrPainter,
                            branding = branding,
                            onDownloadClick = onDownloadClick,
                            viewModel = viewModel,
                        )
                    }
                }

                // The toast is declared after the content in the same Box, so it draws over the
                // bottom of the payment content.
                ToastCard(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    screenToastState = viewModel.toastFlow,
                )
            }
        }

        // The sheet is shown only while the state holds a cancel sheet state; its three callbacks
        // map to separate view model calls.
        screenState.cancelSheetState?.let { state ->
            CancelConfirmationSheet(
                state = state,
                onDismiss = {
                    viewModel.onDownloadRequested()
                },
                onConfirm = {
                    viewModel.onCancelPaymentClicked()
                },
                onAcknowledge = {
                    viewModel.onCancelSheetDismissed()
                },
            )
        }

        // The overlay covers the whole root Box, above the Scaffold and the cancel sheet.
        if (screenState.showPaymentCheckingOverlay) {
            PaymentCheckingOverlay()
        }

        if (showSettingsDialog.value) {
            // The if removes this effect when the dialog closes, so the Started event is tracked
            // once each time the dialog opens, not on every recomposition.
            LaunchedEffect(showSettingsDialog.value) {
                viewModel.trackEvent(
                    AnalyticsEvent.PaymentEvent.OpenSettings(
                        status = analytics.PermissionStatus.Started,
                    )
                )
            }
            // Both buttons clear the flag and so close the dialog. Confirm also opens the app's
            // system settings page, after clearing the flag.
            PermissionSettingsDialog(
                onConfirm = {
                    viewModel.trackEvent(
                        AnalyticsEvent.PaymentEvent.OpenSettings(
                            action = PaymentAction.OpenSettings,
                            status = analytics.PermissionStatus.Completed,
                        )
                    )
                    showSettingsDialog.value = false
                    gallerySaver.openAppSettings()
                },
                onDismiss = {
                    viewModel.trackEvent(
                        AnalyticsEvent.PaymentEvent.OpenSettings(
                            action = PaymentAction.Cancel,
                            status = analytics.PermissionStatus.Canceled,
                        )
                    )
                    showSettingsDialog.value = false
                },
            )
        }
    }
}

// ── active payment content layout ─────────────────────────────────────────
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun ActivePaymentLayout(
    active: PaymentState.Active,
    isExpired: Boolean,
    screenState: QrPaymentScreenState,
    qrPainter: Painter,
    branding: PaymentMethodBranding,
    onDownloadClick: () -> Unit,
    viewModel: QrPaymentViewModel,
) {
    // Draws the active or expired payment: a scrollable body with logo, QR card, amount, title,
    // timer and status link, above a fixed action bar. isExpired dims the QR, hides the status
    // link and turns off the download button.
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) makes the scroll area take the height left after the divider and action bar,
        // so the buttons stay pinned at the bottom while long content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = 63.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only the height is fixed, at QrImageHeight, so the width follows the logo's
                // aspect ratio.
                Image(
                    painter = painterResource(branding.logo),
                    contentDescription = null,
                    modifier = Modifier.height(QrImageHeight),
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            Box(
                contentAlignment = Alignment.Center,
            ) {
                // An expired code is drawn at 30% opacity, so the "expired" label placed over it
                // stays readable.
                QrCodeCard(
                    painter = qrPainter,
                    modifier = Modifier.alpha(if (isExpired) 0.3f else 1f),
                )
                // The Box centers this label on top of the dimmed QR card.
                if (isExpired) {
                    Text(
                        text = stringResource(Res.string.qr_expired),
                        style = TextStyle(
                            color = colors.errorText,
                            fontSize = typography.titleSize.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // The amount comes from the remembered Active state, so after expiry it still shows
            // the last known value.
            PaymentAmountSection(
                paymentAmount = active.paymentAmount,
                label = stringResource(Res.string.qr_payment_amount_label),
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(branding.title),
                modifier = Modifier.padding(horizontal = 32.dp),
                style = TextStyle(
                    color = colors.primaryText,
                    fontSize = typography.bodySize.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                ),
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The timer receives the flow itself, not a collected value, so collection happens
            // inside ExpiryTimer.
            ExpiryTimer(expiryState = viewModel.countdownTextFlow)

            // The status check link and the spacer before it are left out once expired, so no
            // status check can be started from an expired code.
            if (!isExpired) {
                Spacer(modifier = Modifier.height(24.dp))
                StatusCheckLink(
                    isLoading = screenState.isCheckingStatus,
                    onClick = { viewModel.onCheckStatus() },
                )
            }

            Spacer(modifier = Modifier.height(36.dp))
        }

        // ── Action bar ──────────────────────────────────────────────────────
        HorizontalDivider(color = colors.dividerColor)
        // Both buttons use weight(1f), so they split the row width equally after the 12 dp spacer
        // and the 16 dp side padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel is disabled while a cancel sheet is showing, so repeated taps cannot open it
            // twice.
            PrimaryButton(
                text = stringResource(Res.string.qr_cancel_button),
                onClick = { viewModel.onCancelClicked() },
                modifier = Modifier.weight(1f),
                enabled = screenState.cancelSheetState == null,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Download is disabled once expired, so an expired QR cannot be saved from here.
            TertiaryButton(
                text = stringResource(Res.string.qr_download_button),
                onClick = onDownloadClick,
                modifier = Modifier.weight(1f),
                enabled = !isExpired,
            )
        }
    }
}
