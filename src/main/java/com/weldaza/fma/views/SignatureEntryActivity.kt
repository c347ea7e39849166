package com.weldaza.fma.views

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.SignatureEntryBinding
import com.galrelor.android.views.BitmapUtils
import com.galrelor.android.views.SignatureView
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import java.text.DateFormat
import java.util.Date

/**
 * Base of the screens where the client signs with a finger (contract, liability waiver): the
 * signature pad with its "sign here" hint, today's date, a clear button and a header line. The
 * subclasses set the toolbar and send the signature.
 */
abstract class SignatureEntryActivity : BmaAppCompatActivity() {

    private lateinit var binding: SignatureEntryBinding

    protected val signaturePad: SignatureView get() = binding.signatureView

    /** The pad with the line, date and name drawn around it: what the stored signature shows. */
    protected val signatureContainer: RelativeLayout get() = binding.signatureParent

    protected val signatureHint: TextView get() = binding.signatureViewSignHereHint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignatureEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.signatureViewDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date())
        binding.signatureViewHeaderText.visibility = View.GONE
        signaturePad.setOnSignedListener { signatureHint.visibility = View.GONE }
        binding.signatureViewClearButton.setOnClickListener {
            signaturePad.clearSignature()
            signatureHint.visibility = View.VISIBLE
        }
    }

    /** Shows [text] above the pad. */
    protected fun showHeader(text: String) {
        binding.signatureViewHeaderText.text = text
        binding.signatureViewHeaderText.visibility = View.VISIBLE
    }

    protected fun setHeaderText(text: String) = showHeader(text)

    /** The signature area as a bitmap at its laid-out width. */
    protected fun blankSignatureBitmap(): Bitmap =
        BitmapUtils.createBitmap(signatureContainer, signatureContainer.width, signaturePad.bitmapConfig)
}
