package com.weldaza.fma.core.domain

/**
 * A suspending function of one optional parameter, the suspending form of [ParamResultFunction].
 */
interface ParamResultSuspendFunction<Param, Result> {
    suspend operator fun invoke(param: Param? = null): Result
}
