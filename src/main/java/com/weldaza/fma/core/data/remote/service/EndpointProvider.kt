/*
 * Supplies the current Endpoint by reading EndpointUtils on every access, so changes there apply
 * without recreating this object.
 */
package com.weldaza.fma.core.data.remote.service

import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.EndpointUtils
import domain.EnvironmentManager

@Suppress("DEPRECATION")
internal class EndpointProvider: EnvironmentManager {
    override val endpoint: Endpoint
        get() = EndpointUtils.getEndpoint()
}
