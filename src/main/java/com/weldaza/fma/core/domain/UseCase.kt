package com.weldaza.fma.core.domain

/**
 * All domain use cases implement this interface.
 */
interface UseCase<Param, Result> {

    /**
     * Executes the use case by passing a param, which defaults to null.
     *
     * @return result of the use case
     */
    suspend operator fun invoke(param: Param? = null): Result
}
