package com.weldaza.fma.core.domain

import kotlinx.coroutines.flow.Flow

/**
 * A use case that can be invoked with an optional parameter and returns a flow of results.
 */
interface UseCase2<in Param, out Result> {
    /**
     * Param defaults to null, so implementations must accept a call with no argument.
     */
    operator fun invoke(param: Param? = null): Flow<Result>
}
