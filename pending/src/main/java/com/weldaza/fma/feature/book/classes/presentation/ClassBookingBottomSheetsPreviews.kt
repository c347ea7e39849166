/*
 * Holds Compose preview fragments for the class-booking bottom sheet. Each private composable
 * draws one element or state with fixed sample data, and a lambda field keeps it as a value that
 * can be passed as composable content. Sheet-state variants start from sampleBookingState() and
 * change one field through copy, so each preview differs from the default content in that field
 * alone. The four lambdas that are not private (continue, cancel, add, complete profile) can be
 * used from outside this object.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import sheet.SheetContent

import theme.AppColors

/**
 * As a Kotlin object it has a single instance, and its lambda fields are built once, when the
 * object is first accessed.
 */
internal object ClassBookingBottomSheetsPreviews {

    @Composable
    private fun RowScope.previewContinueButton() {
        Text(
            text = stringResource(R.string.button_continue),
            style = MaterialTheme.typography.body1,
            fontWeight = FontWeight.SemiBold
        )
    }
    /**
     * The RowScope receiver lets this lambda fill a row-content slot, and it is needed because
     * previewContinueButton is a RowScope extension that can only be called inside a row.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = { previewContinueButton() }

    @Composable
    private fun RowScope.previewCancelButton() {
        Text(
            text = stringResource(R.string.cancel_button),
            style = MaterialTheme.typography.body1,
            fontWeight = FontWeight.SemiBold
        )
    }
    val cancelButtonLambda: @Composable RowScope.() -> Unit = { previewCancelButton() }

    /**
     * The weight is merged into the style with copy here, whereas continue and cancel pass
     * fontWeight separately. Both ways give SemiBold body1 text.
     */
    @Composable
    private fun RowScope.previewAddButton() {
        Text(
            text = stringResource(R.string.common_add),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold)
        )
    }
    val addButtonLambda: @Composable RowScope.() -> Unit = { previewAddButton() }

    @Composable
    private fun previewCompleteProfileText() {
        Text(
            text = stringResource(R.string.action_call_to_complete_profile_book),
            modifier = Modifier.padding(horizontal = 4.dp),
            style = MaterialTheme.typography.body1.copy(color = AppColors.callToActionText())
        )
    }
    /**
     * Unlike the button lambdas, this one has no RowScope receiver, so it fits any plain
     * composable slot.
     */
    val completeProfileLambda: @Composable () -> Unit = { previewCompleteProfileText() }

    @Composable
    private fun previewDefaultSheet() {
        // The surface-coloured Box gives the sheet an opaque backdrop from the theme.
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            DefaultBookingSheet()
        }
    }
    private val defaultSheetLambda: @Composable () -> Unit = { previewDefaultSheet() }

    @Composable
    private fun previewLongLocation() {
        // The text is long enough to overflow one line, which shows how LocationRow lays out long
        // names. Its second argument is an empty lambda.
        val location =
            "A really long name location that doesn’t fit one line but truncates at 2"
        LocationRow(location, {})
    }
    private val longLocationLambda: @Composable () -> Unit = { previewLongLocation() }

    @Composable
    private fun previewContentBox() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            ClassBookingSheetContent(sampleBookingState())
        }
    }
    private val contentBoxLambda: @Composable () -> Unit = { previewContentBox() }

    @Composable
    private fun previewNoSheetContent() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            // Replacing only sheetContent with SheetContent.None keeps every other field equal to
            // previewContentBox, so the two previews can be compared directly.
            val sheetD = sampleBookingState()
            ClassBookingSheetContent(
                sheetD.copy(
                    sheetContent = SheetContent.None
                ))
        }

    }
    private val sheetTextLambda: @Composable () -> Unit = { previewNoSheetContent() }

    @Composable
    private fun previewCtaLoading() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            // This is the default sample with showCtaLoading set to true, which shows the
            // call-to-action in its loading state.
            val sheetD = sampleBookingState()
            ClassBookingSheetContent(
                sheetD.copy(
                    showCtaLoading = true,
                ))
        }

    }
    private val ctaLoadingLambda: @Composable () -> Unit = { previewCtaLoading() }


    @Composable
    private fun previewMissingPrerequisite() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            // This is the default sample with missingPrerequisite set to true.
            val sheetD = sampleBookingState()
            ClassBookingSheetContent(
                sheetD.copy(
                    missingPrerequisite = true,
                ))
        }

    }
    private val missingPrerequisiteLambda: @Composable () -> Unit = { previewMissingPrerequisite() }

    @Composable
    private fun previewEmptyContent() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            // SheetContent.Empty is set here, as the counterpart to the None variant above.
            val sheetData = sampleBookingState()
            ClassBookingSheetContent(
                sheetData.copy(
                    sheetContent = SheetContent.Empty)
            )
        }
    }
    private val emptyContentLambda: @Composable () -> Unit = { previewEmptyContent() }

    @Composable
    private fun previewBoxWithContent() {
        Box(modifier = Modifier.background(MaterialTheme.colors.surface)) {
            // This preview uses a second sample state rather than a copy of the default one.
            val sheetD = otherSampleBookingState()
            ClassBookingSheetContent(sheetD)
        }
    }
    private val boxContentLambda: @Composable () -> Unit = { previewBoxWithContent() }

    @Composable
    private fun previewDialog() {
        // The callback is an empty lambda, so tapping does nothing. The same holds for the
        // secondary and book buttons below.
        DialogActionButton({})
    }
    private val dialogLambda: @Composable () -> Unit = { previewDialog() }

    @Composable
    private fun previewSecondaryButton() {
        SheetSecondaryButton({})
    }

    private val secondaryButtonLambda: @Composable () -> Unit = { previewSecondaryButton() }


    @Composable
    private fun previewBookButton() {
        SheetBookButton({})
    }
    private val bookButtonLambda: @Composable () -> Unit = { previewBookButton() }

    @Composable
    private fun previewDraggedSheet() {
        // The only difference from previewBookButton is dragToBook = true.
        SheetBookButton({}, dragToBook = true)
    }
    private val draggedSheetLambda: @Composable () -> Unit = { previewDraggedSheet() }

}
