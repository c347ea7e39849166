package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.util.GlobalPrefWriter
import nu.a_2

class SpecialInjectDefault2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?,
) : () -> GlobalPrefWriter {
    override fun invoke(): GlobalPrefWriter {
        // Resolves a GlobalPrefWriter only when invoked, using the given qualifier and parameters.
        return bu.a_2.a(callbacks).g(GlobalPrefWriter::class, qualifier, parameters)
    }
}
