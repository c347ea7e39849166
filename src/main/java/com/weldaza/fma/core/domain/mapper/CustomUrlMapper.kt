/*
 * Converts more-tab custom links between a JSON string, the remote MoreTabCustomUrl list and
 * domain CustomLink values. Reading trims fields and drops unusable entries; writing maps back
 * through toRemote without filtering, so a later read can return fewer links than were written.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.MoreTabCustomUrl
import com.weldaza.fma.core.domain.CustomLink
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

private val gson = Gson()
private val allowedPrefixes: List<String> = listOf("http://", "https://")
/**
 * Keeps the generic element type, which erasure would otherwise lose for Gson.
 */
private val customUrlListType: Type = object : TypeToken<List<MoreTabCustomUrl>>() {}.type

fun String.fromJson(): List<CustomLink> {
    if (isBlank()) return emptyList()
    return try {
        gson.fromJson<List<MoreTabCustomUrl>>(this, customUrlListType)
            .fromRemote()
    } catch (e: JsonParseException) {
        // Malformed JSON yields an empty list instead of an exception.
        emptyList()
    }
}

fun List<CustomLink>.toJson2(): String {
    return gson.toJson(toRemote())
}

fun List<MoreTabCustomUrl>?.fromRemote(): List<CustomLink> {
    return this.orEmpty()
        .mapNotNull { it.toDomainUrl() }
}

// Entries without a name or without an http(s) url are dropped.
private fun MoreTabCustomUrl.toDomainUrl(): CustomLink? {
    val name = tabName.orEmpty().trim()
    val url = url.orEmpty().trim()

    if (name.isEmpty() || !url.hasAllowedPrefix()) {
        return null
    }
    return CustomLink(name, url)
}

fun List<CustomLink>.toRemote(): List<MoreTabCustomUrl> {
    return map { MoreTabCustomUrl(tabName = it.tabName, url = it.url) }
}

private fun String.hasAllowedPrefix(): Boolean {
    return allowedPrefixes.any { prefix ->
        this.startsWith(prefix, ignoreCase = true)
    }
}
