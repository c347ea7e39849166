package com.weldaza.fma.core.data.remote.model.gsonadapter

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.data.remote.model.GymLiveEdit
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@StabilityInferred(parameters = 0)
internal class GymLiveEditAdapter : TypeAdapter<GymLiveEdit>() {
    private val gson = Gson()

    override fun read(input: JsonReader?): GymLiveEdit? {
        if (input == null) return null

        // A value that is not an object, such as a string or a null token, is consumed so the
        // reader stays aligned, and the field becomes null.
        return when (input.peek()) {
            JsonToken.BEGIN_OBJECT -> {
                // This uses its own plain Gson, so no custom adapters apply inside GymLiveEdit.
                gson.fromJson(input, GymLiveEdit::class.java)
            }
            else -> {
                input.skipValue()
                null
            }
        }
    }

    override fun write(output: JsonWriter?, value: GymLiveEdit?) {
        output?.value(gson.toJson(value))
    }
}
