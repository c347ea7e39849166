/*
 * Collects a liability waiver signature. The view model supplies two results: a location name,
 * shown in the header as the signer, and the waiver whose text is kept for later. On submit, the
 * drawn signature is scaled to a fixed width, merged with an image of the waiver text and passed
 * to viewModel.save inside lifecycleScope while a progress dialog is shown. A load failure shows a
 * snackbar and closes the screen. An error from save leaves the screen open behind an alert, and
 * any other save result sets RESULT_OK and finishes.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.util.AlertDialogHelper
import com.weldaza.fma.util.StringHelper
import com.weldaza.yogasenses.R
import com.google.android.material.snackbar.Snackbar
import com.galrelor.android.views.BitmapUtils
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile.AllowCreateSubscriberClientProfileState
import toolbars.BmaTopBar
import toolbars.actionTitleButton
import theme.AppBarHost

class LiabilitySignatureActivity : SignatureEntryActivity() {

    private val viewModel: LiabilityWaiverSignatureViewModel by viewModel()

    /**
     * Set only when a non-empty location name arrives and read again in the success toast, so it
     * stays empty if that result has not come in yet.
     */
    private var signerName: String = ""

    /**
     * Filled by the waiver observer and read when the bitmap is built; until then
     * signatureData?.copyText evaluates to null.
     */
    private var signatureData: LiabilityWaiver? = null

    /**
     * Toolbar content set on the `compose_toolbar` view.
     */
    @Composable
    private fun LiabilityToolbarContent() {
        AppBarHost {
            TopBarContent()
        }
    }

    @Composable
    private fun TopBarContent() {
        BmaTopBar(
            title = stringResource(R.string.liability_signature_entry_activity_label),
            onNavigationClick = { cancelAndFinish() },
            actions = { ActionButtons() }
        )
    }

    @Composable
    private fun RowScope.ActionButtons() {
        actionTitleButton(::submitIfSigned, getString(R.string.submit))
    }

    /**
     * Reports RESULT_CANCELED so the caller can tell a dismissal apart from a finished upload,
     * which sets RESULT_OK.
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar is composed into an existing view, which must exist in the layout set up by
        // the superclass before this call.
        findViewById<ComposeView>(R.id.compose_toolbar).setContent { LiabilityToolbarContent() }

        // Both observers use the activity as lifecycle owner, so results are delivered only while
        // it is active and stop when it is destroyed.
        viewModel.location.observe(this) { result ->
            onNameResult(result)
        }

        viewModel.liabilityWaiver.observe(this) { result ->
            onSignatureLoaded(result)
        }
    }

    private fun onNameResult(result: ApiResult<WapLocationEntity>) {
        when (result) {
            is ApiResult.ApiResultError -> {
                showLoadError()
            }
            is ApiResult.ApiResultSuccess -> {
                val location = result.value
                // An empty name is handled the same way as a failed request: the screen closes.
                if (location.locationName.isEmpty()) {
                    showLoadError()
                } else {
                    signerName = location.locationName
                    showHeader(getString(R.string.liability_signature_header, signerName))
                }
            }
        }
    }

    private fun onSignatureLoaded(result: ApiResult<LiabilityWaiver>) {
        when (result) {
            is ApiResult.ApiResultError -> {
                showLoadError()
            }
            is ApiResult.ApiResultSuccess -> {
                signatureData = result.value
            }
        }
    }

    private fun showLoadError() {
        Snackbar.make(
            signaturePad,
            getString(R.string.liability_waiver_error_message),
            Snackbar.LENGTH_SHORT
        ).show()
        // finish is called right after show, so the snackbar may only be visible briefly while the
        // activity closes.
        finish()
    }

    private fun buildSignatureBitmap(): Bitmap {
        // Markup is removed so only plain waiver text is drawn into the image.
        val text = StringHelper.stripHtml(signatureData?.copyText)
        val currentBitmap = BitmapUtils.scaleToWidth(
            blankSignatureBitmap(),
            LIABILITY_SIGNATURE_WIDTH,
            signaturePad.bitmapConfig
        )
        // Integer division with the fixed width: 800 / 30 gives a font size of 26.
        val fontSize = currentBitmap.width / LIABILITY_FONT_SIZE_DIVISOR
        val textBitmap = BitmapUtils.createTextBitmap(
            text,
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.black_2),
            currentBitmap.width,
            fontSize,
            signaturePad.bitmapConfig
        )
        // Both source bitmaps are recycled once combined, so only the returned union stays alive
        // and goes to the view model.
        val bitmapUnion = BitmapUtils.combine(textBitmap, currentBitmap, signaturePad.bitmapConfig)
        textBitmap.recycle()
        currentBitmap.recycle()
        return bitmapUnion!!
    }

    private fun uploadSignature() {
        // Checked again here because uploadSignature is the step that enforces a signature before
        // any dialog or network work starts.
        if (!signaturePad.hasSignature()) {
            Snackbar.make(signaturePad, getString(R.string.required_signature), Snackbar.LENGTH_LONG).show()
            return
        }
        val progress = AlertDialogHelper(this)
        progress.showProgressDialog()

        lifecycleScope.launch {
            // save suspends until done; each branch dismisses the progress dialog itself.
            when (viewModel.save(buildSignatureBitmap())) {
                is AllowCreateSubscriberClientProfileState.Error -> {
                    progress.dismissProgressDialog()
                    val alert = AlertDialogBuilder(this@LiabilitySignatureActivity)
                    alert
                        .setMessage(R.string.liability_upload_failed)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
                AllowCreateSubscriberClientProfileState.Loading,
                AllowCreateSubscriberClientProfileState.Idle -> {
                    // For a signer named "Main Studio" this yields "Main Studio " followed by the
                    // localized sent message.
                    val msg = "${signerName} ${getString(R.string.liability_successfully_sent)}"
                    Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                    setResult(RESULT_OK)
                    progress.dismissProgressDialog()
                    finish()
                }
            }
        }
    }

    private fun submitIfSigned() {
        if (signaturePad != null && signaturePad.hasSignature()) {
            uploadSignature()
        }
    }

    companion object {
        /**
         * Pixel width the blank signature bitmap is scaled to before the text is added.
         */
        private const val LIABILITY_SIGNATURE_WIDTH = 800
        /**
         * The text font size is the bitmap width divided by this value.
         */
        private const val LIABILITY_FONT_SIZE_DIVISOR = 30
    }
}
