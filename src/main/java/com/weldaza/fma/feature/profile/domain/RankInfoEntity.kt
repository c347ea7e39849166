/*
 * Describes one rank in a program: order, two colors, time-at-rank counts; all nullable.
 */
package com.weldaza.fma.feature.profile.domain

data class RankInfoEntity(
    val classesAtRank: Int?,
    val color: ColorEntity?,
    val daysAtRank: Int?,
    val id: String?,
    val name: String?,
    val order: Int?,
    val programId: String?,
    val badgeColor: ColorEntity?)
