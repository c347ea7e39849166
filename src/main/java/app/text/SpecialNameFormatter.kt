package app.text

import com.weldaza.fma.core.domain.Country
import java.util.Locale

@Suppress("UNCHECKED_CAST")
private fun Locale.formatNameWordWithOverrides(nameString: String): CharSequence {
    // Lowercasing first makes the override lookup case-insensitive, so "USA" and "usa" find the
    // same entry.
    val contentLower = nameString.lowercase(this)
    val overrides = Country.nameOverrides
    // Known special names are taken from the override table as they are
    if (overrides.containsKey(contentLower)) {
        // A key mapped to null gives an empty word, not default casing.
        return overrides[contentLower] ?: ""
    }
    return contentLower.replaceFirstChar {
        if (it.isLowerCase()) {
            it.titlecase(this)
        } else {
            it.toString()
        }
    }
}

/**
 * Converts a [Country] to a Name-cased String
 */
fun Country.toTitleCase() = name.split(" ").joinToString(" ") { Locale.getDefault().formatNameWordWithOverrides(it).toString() }
