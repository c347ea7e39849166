package com.weldaza.fma.core.domain

import kotlinx.coroutines.flow.Flow

/**
 * A use case that can be invoked with an optional parameter and returns a flow of results.
 */
interface FlowUseCase<in Param, out Result> {
    /**
     * Param defaults to null, so implementations must accept a call with no argument.
     */
    operator fun invoke(param: Param? = null): Flow<Result>
}

/**
 * The flow use case under its other names: the same contract as [FlowUseCase].
 */
typealias GetFlowWithParam<Param, Result> = FlowUseCase<Param, Result>

typealias ParamResultFlowFunction<Param, Result> = FlowUseCase<Param, Result>

/**
 * Reads the value of a function that takes no param.
 */
fun <Result> ParamResultFunction<Unit, Result>.getValue(): Result = invoke(Unit)
