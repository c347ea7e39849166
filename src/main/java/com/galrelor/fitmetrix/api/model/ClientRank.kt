/*
 * Maps a client's rank in a program from JSON through Gson. Every field is private and nullable
 * and is read only through the accessor function of the same name, so a key missing from the JSON
 * comes back as null.
 */
package com.galrelor.fitmetrix.api.model

import com.google.gson.annotations.SerializedName

/** A client's rank in one program: classes taken, the rank reached and what the next one needs. */
class ClientRank(
    @SerializedName("classCount") private val classCount: Int?,
    @SerializedName("id") private val id: String?,
    @SerializedName("programId") private val programId: String?,
    @SerializedName("programInfo") private val programInfo: ProgramInfo?,
    @SerializedName("rankId") private val rankId: String?,
    @SerializedName("rankInfo") private val rankInfo: RankInfo?,
    @SerializedName("requiredClassCount") private val requiredClassCount: Int?,
    @SerializedName("status") private val status: String?,
) {
    fun classCount() = classCount
    fun id() = id
    fun programId() = programId
    fun programInfo() = programInfo
    fun rankId() = rankId
    fun rankInfo() = rankInfo
    /**
     * Can be null, like classCount(), so callers must check both before comparing them.
     */
    fun requiredClassCount() = requiredClassCount
    fun status() = status
}
