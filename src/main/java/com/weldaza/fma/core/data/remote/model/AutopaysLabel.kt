/*
 * A closed set of label kinds made of four fixed objects plus Custom, which keeps any other text
 * as its title.
 */
package com.weldaza.fma.core.data.remote.model

sealed class AutopaysLabel {
    object Autopays : AutopaysLabel()

    object Memberships : AutopaysLabel()

    object VIPs : AutopaysLabel()

    object Contracts : AutopaysLabel()

    class Custom(val title: String) : AutopaysLabel()
}
