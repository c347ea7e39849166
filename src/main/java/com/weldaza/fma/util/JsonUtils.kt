/*
 * Recursively converts org.json arrays and objects into Kotlin Lists and Maps, turning
 * JSONObject.NULL into null and leaving other values unchanged.
 */
package com.weldaza.fma.util

fun org.json.JSONArray.toList(): List<Any?> = (0 until length()).map { index ->
    unwrapJson(this.get(index))
}

fun org.json.JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
    unwrapJson(get(key))
}

private fun unwrapJson(element: Any?): Any? = when (element) {
    org.json.JSONObject.NULL -> null
    is org.json.JSONObject -> element.toMap()
    is org.json.JSONArray -> element.toList()
    else -> element
}
