/*
 * Holds one pass's data: purchase, activation and expiry dates, remaining and total counts,
 * unlimited flag, program type and id, and site and client ids.
 */
package com.weldaza.fma.core.domain

import com.galrelor.domain.ProgramType
import java.util.Date

data class PassEntity(
    val id: Long,
    val productId: Long,
    val name: String,
    val isActive: Boolean,
    val expireDate: Date,
    val activatedDate: Date,
    val paymentDate: Date,
    val isUnlimited: Boolean,
    val remaining: Int,
    val totalCount: Int,
    val programId: Int,
    val programType: ProgramType,
    val siteName: String,
    val siteId: Long,
    val clientId: Long,
)
