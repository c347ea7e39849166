package com.weldaza.fma.core.domain

import kotlinx.coroutines.flow.Flow

/**
 * A function of one optional parameter that returns a [Flow] of results, the flow form of
 * [ParamResultFunction].
 */
interface ParamResultFlowFunction<Param, Result> {
    operator fun invoke(param: Param? = null): Flow<Result>
}
