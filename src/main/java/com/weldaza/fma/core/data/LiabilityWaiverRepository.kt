/*
 * UserProfileRepository implementation that holds an ApiClient and a LiabilityWaiverDao as private
 * constructor properties.
 */
package com.weldaza.fma.core.data

import app.api.ApiClient
import com.weldaza.fma.core.data.cache.LiabilityWaiverDao
import app.datasource.UserProfileRepository

class LiabilityWaiverRepository(
    private val usersRestApi: ApiClient,
    private val liabilityWaiverAgreementStateDao: LiabilityWaiverDao
) : UserProfileRepository {}
