/*
 * Labels a group of non-autopay purchase options: four fixed labels, or a custom title.
 */
package com.weldaza.fma.core.data.remote.model

sealed class NonAutopaysLabel {
    object PricingOptions : NonAutopaysLabel()

    object Packages : NonAutopaysLabel()

    object ClassPacks : NonAutopaysLabel()

    object Services : NonAutopaysLabel()

    class Custom(val title: String) : NonAutopaysLabel()
}
