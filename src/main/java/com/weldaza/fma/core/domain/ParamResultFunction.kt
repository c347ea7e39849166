/*
 * Function-like interface called as obj(param); an omitted param defaults to null.
 */
package com.weldaza.fma.core.domain

interface ParamResultFunction<Param, Result> {
    operator fun invoke(param: Param? = null): Result
}
