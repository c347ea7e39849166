/*
 * A named tab pointing at a url, compared and hashed by both fields. For example, field hashes 2
 * and 5 give 31 * 2 + 5 = 67.
 */
package com.weldaza.fma.core.domain

class CustomLink(
    val tabName: String,
    val url: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomLink) return false

        if (tabName != other.tabName) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tabName.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoreTabCustomLink(tabName=$tabName, url=$url)"
    }
}
