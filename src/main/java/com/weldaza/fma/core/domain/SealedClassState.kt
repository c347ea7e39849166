/*
 * Four singleton states with no data, for exhaustive when matching.
 */
package com.weldaza.fma.core.domain

sealed class SealedClassState {
    object FirstState : SealedClassState()

    object SecondState : SealedClassState()

    object ThirdState : SealedClassState()

    object FourthState : SealedClassState()
}
