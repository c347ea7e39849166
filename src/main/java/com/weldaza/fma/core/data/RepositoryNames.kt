package com.weldaza.fma.core.data

/*
 * The repository implementations under the names the Koin modules register them by.
 */
typealias CoreLocationRepositoryImpl = BillingInfoRequiredChecker
