/*
 * Gson deserializer that turns a JSON string into a CheckoutCompletionStrategy by passing it to
 * fromKey.
 */
package com.galrelor.android.api.sales.model.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galrelor.android.api.sales.model.pos.cart.CheckoutCompletionStrategy
import java.lang.reflect.Type

object CheckoutCompletionStrategyDeserializer : JsonDeserializer<CheckoutCompletionStrategy?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CheckoutCompletionStrategy? {
        val rawValue = json.asString
        // Matching is exact and case-sensitive, so "Async" maps to Async while "async" or any
        // unknown text yields null instead of throwing.
        return CheckoutCompletionStrategy.fromKey(rawValue)
    }
}
