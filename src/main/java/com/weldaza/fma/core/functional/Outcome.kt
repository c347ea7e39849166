package com.weldaza.fma.core.functional

/** How a piece of work ended: with its value, or with the error that stopped it. */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()
    data class Failure(val error: Throwable) : Outcome<Nothing>()
}
