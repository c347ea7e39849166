package com.weldaza.fma.feature.common.widget

import android.view.View
import android.view.autofill.AutofillManager
import logging.Logger2
import coordinates.CurrencyPairFactory
import kotlinx.coroutines.channels.ProducerScope

/**
 * An event callback used by [AutofillManager] to track what happens with auto-fill events.
 */
class AutofillEventCallback(private val scope: ProducerScope<Pair<Int, View>>) :
    AutofillManager.AutofillCallback() {

    override fun onAutofillEvent(view: View, event: Int) {
        super.onAutofillEvent(view, event)

        // Any failure while sending the event is logged and ignored.
        try {
            // trySend never suspends, so the platform callback is not blocked. A full or closed
            // channel gives a failed result instead of waiting.
            scope.trySend(CurrencyPairFactory.create(event, view))
        } catch (e: Throwable) {
            Logger2.log(e, "Error sending auto-fill event. Ignoring...")
        }
    }
}
