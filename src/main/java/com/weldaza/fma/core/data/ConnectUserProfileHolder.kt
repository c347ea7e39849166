/*
 * Keeps the current Connect user profile in memory; the public property reads and writes the value
 * of a private MutableStateFlow.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.domain.ConnectUserProfile
import app.datasource.ConnectProfileRepository
import kotlinx.coroutines.flow.MutableStateFlow

class ConnectUserProfileHolder : ConnectProfileRepository {

    /**
     * Starts as null, so a read before any assignment returns null.
     */
    private val connectUserProfileFlow = MutableStateFlow<ConnectUserProfile?>(null)

    override var connectUserProfile: ConnectUserProfile?
        get() = connectUserProfileFlow.value
        set(value) {
            connectUserProfileFlow.value = value
        }
}
