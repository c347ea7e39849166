/*
 * Resolves a BookingRepository from the Koin scope of the held component each time it is invoked,
 * passing the optional qualifier and parameters through.
 */
package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import booking.BookingRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MilestonesInjectBookingRepository(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?,
) : () -> BookingRepository {
    /**
     * Nothing is cached here, so every call performs a fresh lookup.
     */
    override fun invoke(): BookingRepository =
        thisInject.getKoinScope().get(BookingRepository::class, qualifier, parameters as ParametersDefinition?)
}
