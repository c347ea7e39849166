/*
 * Hosts a WebView that loads the URL passed as an extra. A progress bar is shown from the start of
 * each page load until it finishes. The WebView's history is saved with the instance state and
 * restored when the activity is recreated; the URL is loaded fresh only when nothing was restored.
 * Back steps through that history before leaving the activity.
 */
package com.weldaza.fma.feature.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

/**
 * Shows a web page inside the app (a studio's custom link from the More tab, the referral page from
 * the referral banner). Links the page follows stay in this view; back steps back through them.
 */
class ContextualWebViewActivity : BmaAppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contextual_web_view)
        val progress = findViewById<ProgressBar>(R.id.contextual_web_view_progress)
        webView = findViewById(R.id.contextual_web_view)
        // Scripts and DOM storage are enabled for pages that rely on them.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The progress bar follows every page load, including links followed inside the view.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        val url = intent.getStringExtra(EXTRA_URL)
        // A missing or blank URL loads nothing, and the bar is hidden so it does not spin forever.
        // createIntent leads here.
        if (url.isNullOrBlank()) {
            progress.visibility = View.GONE
        } else if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(url)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the back/forward list that restoreState reads in onCreate.
        webView.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun newIntent(context: Context, url: String): Intent =
            Intent(context, ContextualWebViewActivity::class.java).putExtra(EXTRA_URL, url)

        /**
         * Carries no URL, so the activity opens with an empty view.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ContextualWebViewActivity::class.java)
    }
}
