package com.galrelor.fitmetrix.api.model

import com.google.gson.annotations.SerializedName

/** A rank of a program: its badge, colour, order and how long a client holds it. */
class RankInfo(
    @SerializedName("badge") private val badge: Badge?,
    @SerializedName("classesAtRank") private val classesAtRank: Int?,
    @SerializedName("color") private val color: Color?,
    @SerializedName("daysAtRank") private val daysAtRank: Int?,
    @SerializedName("id") private val id: String?,
    @SerializedName("name") private val name: String?,
    @SerializedName("order") private val order: Int?,
    @SerializedName("programId") private val programId: String?,
) {
    fun badge() = badge
    fun classesAtRank() = classesAtRank
    fun color() = color
    fun daysAtRank() = daysAtRank
    fun id() = id
    fun name() = name
    fun order() = order
    fun programId() = programId

    /** The rank's badge, drawn in its own colour. */
    class Badge(@SerializedName("color") private val color: Color?) {
        fun color() = color
    }
}
