/*
 * Callback contract invoked when a gym breadcrumb is selected, receiving its details.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

interface SelectGymBreadcrumbListener {
    fun onBreadcrumbSelected(param: SelectGymBreadcrumb)
}
