/*
 * Declares an empty interface that marks types without adding any members.
 */
package com.weldaza.fma.core.domain

interface DomainMarker
