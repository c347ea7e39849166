/*
 * Builds the Mixpanel client for the analytics code. It reads the project token from string
 * resources and returns the SDK instance for that token each time it is invoked.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import android.content.Context

import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.yogasenses.R
import com.mixpanel.android.mpmetrics.MixpanelAPI

internal class MixpanelClientFactory(private val context: Context) : ParamResultFunction<Unit, MixpanelAPI> {

    override fun invoke(param: Unit?): MixpanelAPI {

        // Initialize the Mixpanel SDK.
        val mixpanel = MixpanelAPI.getInstance(
            context,
            context.getString(R.string.mixpanel_application_token),
            true,
        )
        return mixpanel
    }
}
