/*
 * Turns the receiver into a parameter map with "name", "email", "phone" and "address" keys,
 * dropping any key whose value is null.
 */
package app.mapping

import androidx.annotation.RestrictTo
import com.stripe.android.financialconnections.ElementsSessionContext

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun ElementsSessionContext.a_2.toParamMap(): Map<String, Any?> {
    // A null d() gives a null address, which is then dropped. If every field is blank, the map is
    // empty but non-null, so "address" is kept.
    val addressParamsMap = d()?.let {
        buildMap<String, String> {
            it.j()?.let { v -> put("line1", v) }
            it.n()?.let { v -> put("line2", v) }
            it.o()?.let { v -> put("postal_code", v) }
            it.d()?.let { v -> put("city", v) }
            it.q()?.let { v -> put("state", v) }
            it.e()?.let { v -> put("country", v) }
        }.filterNot { it.value.isBlank() }
    }

    return mapOf(
        "name" to j(),
        "email" to e(),
        "phone" to n(),
        "address" to addressParamsMap,
    ).withoutNullValues()
}
