/*
 * Keeps the shared loading flag set while the WebView reports progress below 100 and logs each
 * progress value.
 */
package com.weldaza.fma.views.stripe

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import logging.Logger2

/**
  * Chrome client that tracks page loading progress
  */
 class ProgressWebChromeClient(
     private val state: MutableState<Boolean>,
 ) : WebChromeClient() {
     override fun onProgressChanged(
         view: WebView?,
         newProgress: Int,
     ) {
         super.onProgressChanged(view, newProgress)
         // For example, progress 60 keeps loading true, and 100 sets it false.
         StripeWebViewActivity.setLoading(state, newProgress < 100)
         Logger2.withTag("Stripe_WebPayment_Logs").info("Loading progress: $newProgress")
     }
 }
