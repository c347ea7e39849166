package com.weldaza.fma.core.domain

/**
 * The flow use case under its other names: the same contract as [UseCase2].
 */
typealias FlowUseCase<Param, Result> = UseCase2<Param, Result>

typealias GetFlowWithParam<Param, Result> = UseCase2<Param, Result>

typealias ParamResultFlowFunction<Param, Result> = UseCase2<Param, Result>

typealias UseCase0<Param, Result> = UseCase2<Param, Result>

/**
 * Reads the value of a function that takes no param.
 */
fun <Result> ParamResultFunction<Unit, Result>.getValue(): Result = invoke(Unit)
