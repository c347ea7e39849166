/*
 * Splits on single spaces: "Ann Lee" gives "Ann" and "AL", and "ann" gives initials "AA".
 */
package com.weldaza.fma.feature.book.classes

fun firstName(fullName: String): String = fullName.split(" ").firstOrNull() ?: "Guest"

fun initials(name: String) = name.split(" ").let {
    "${it.first().first().toString().uppercase()}${it.last().first().toString().uppercase()}"
}
