/*
 * Derives a Long id from the tab's hashCode, so equal tabs share one id.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.Tab

fun Tab.itemsId(): Long {
    return hashCode().toLong()
}
