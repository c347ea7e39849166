package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Labels that can be applied to WhatsHot items. The list is not exhaustive and can be extended
 * by adding new labels.
 */
@StabilityInferred(parameters = 1)
sealed class WhatsHotLabel {

    /**
     * The fixed labels are singletons compared by identity; Custom is not a data class, so two
     * Customs with equal titles are unequal.
     */
    @StabilityInferred(parameters = 1)
    object Updates : WhatsHotLabel()

    @StabilityInferred(parameters = 1)
    object Promotions : WhatsHotLabel()

    @StabilityInferred(parameters = 1)
    object News : WhatsHotLabel()

    @StabilityInferred(parameters = 1)
    object Stories : WhatsHotLabel()

    @StabilityInferred(parameters = 1)
    object WorkoutOfTheDay : WhatsHotLabel()

    /**
     * Custom label can be added to extend the list of labels.
     */
    @StabilityInferred(parameters = 1)
    class Custom(val title: String) : WhatsHotLabel()
}
