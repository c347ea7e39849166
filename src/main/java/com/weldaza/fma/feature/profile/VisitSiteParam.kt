/*
 * Bundles a site id and a class instance id as one immutable value.
 */
package com.weldaza.fma.feature.profile

data class VisitSiteParam(
    val siteId: Int,
    val classInstanceId: Long
)
