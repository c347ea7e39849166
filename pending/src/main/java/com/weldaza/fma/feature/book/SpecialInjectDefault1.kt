package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.util.BooleanPrefReader
import nu.a_2

class SpecialInjectDefault1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?,
) : () -> BooleanPrefReader {
    override fun invoke(): BooleanPrefReader {
        // Resolves a BooleanPrefReader only when invoked, using the given qualifier and
        // parameters.
        return bu.a_2.a(callbacks).g(BooleanPrefReader::class, qualifier, parameters)
    }
}
