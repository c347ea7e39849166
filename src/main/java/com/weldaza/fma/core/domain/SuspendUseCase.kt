package com.weldaza.fma.core.domain

/**
 * The suspending use case under its other names: the same contract as [UseCase].
 */
typealias SuspendUseCase<Param, Result> = UseCase<Param, Result>

typealias GetWithParam<Param, Result> = UseCase<Param, Result>

typealias ParamResultSuspendFunction<Param, Result> = UseCase<Param, Result>

typealias SuspendParamResultFunction<Param, Result> = UseCase<Param, Result>

/**
 * Runs a use case that takes no param.
 */
suspend operator fun <Result> UseCase<Unit, Result>.invoke(): Result = invoke(Unit)
