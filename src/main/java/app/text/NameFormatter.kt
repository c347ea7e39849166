/*
 * Title-cases a Region name word by word in the default locale.
 */
package app.text

import com.weldaza.fma.core.domain.Region
import java.util.Locale

/**
 * Lowercases the whole word, then titlecases its first character, so "NEW" becomes "New".
 */
private fun Locale.capitalizeWord(nameString: String): CharSequence {
    val content = nameString.lowercase(this)
    return content.replaceFirstChar {
        if (it.isLowerCase()) {
            it.titlecase(this)
        } else {
            it.toString()
        }
    }
}

/**
 * Converts a [Region] to a Name-cased String
 */
fun Region.toTitleCase() = name.split(" ").joinToString(" ") { Locale.getDefault().capitalizeWord(it).toString() }
