/*
 * Turns one home-module JSON object into a HomeModule. It reads the type string and decodes the
 * moduleData object into the matching HomeModuleData subclass, using its own lazily built Gson
 * rather than the passed context. A type with no case keeps its string but carries
 * HomeModuleData.Unknown, while a null element yields type "unknown". The two key names are kept
 * in the companion object.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.data.remote.model.HomeModule
import com.weldaza.fma.core.data.remote.model.HomeModuleData
import com.weldaza.fma.core.di.provideGson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type

/**
 * Class to parse different HomeModules from server response.
 */
@Instrumented
@StabilityInferred(parameters = 0)
internal class HomeModuleJsonDeserializer : JsonDeserializer<HomeModule> {

    /**
     * Created on the first deserialize call, not when the deserializer is constructed.
     */
    private val gson by lazy { provideGson() }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): HomeModule {
        return if (json != null) {
            val jsonObject = json.asJsonObject
            // moduleData is read before the type is checked. An element without that key makes get
            // return null, so this call throws even when the type would have mapped to Unknown.
            val moduleData = jsonObject.get(MODULE_DATA_KEY).asJsonObject
            // asString throws if type is missing or is not a primitive, so only a null element
            // reaches the fallback branch.
            val type = jsonObject.get(TYPE_KEY).asString
            // Example: {"type":"new-videos","moduleData":{}} decodes the empty object as
            // NewVideos, while "type":"promo" gives Unknown and leaves moduleData unused.
            val data = when (type) {
                "last-class-visit" -> gson.fromJson(
                    moduleData,
                    HomeModuleData.LastLanriRia::class.java
                )
                "last-appointment-visit" -> gson.fromJson(
                    moduleData,
                    HomeModuleData.LastAppointmentVisit::class.java
                )
                "upcoming-class-visit" -> gson.fromJson(
                    moduleData,
                    HomeModuleData.NextLanriRia::class.java
                )
                "upcoming-appointment-visit" ->
                    gson.fromJson(
                        moduleData,
                        HomeModuleData.NextAppointmentVisit::class.java
                    )
                "welcome-message" ->
                    gson.fromJson(
                        moduleData,
                        HomeModuleData.WelcomeMessage::class.java
                    )
                "new-videos" ->
                    gson.fromJson(
                        moduleData,
                        HomeModuleData.NewVideos::class.java
                    )
                "no-upcoming-visits" ->
                    gson.fromJson(
                        moduleData,
                        HomeModuleData.NoUpcomingVisit::class.java
                    )
                "upcoming-classes" ->
                    gson.fromJson(
                        moduleData,
                        HomeModuleData.UpcomingClasses::class.java
                    )
                else -> HomeModuleData.Unknown
            }
            // The raw type string is kept as-is, even when data is Unknown.
            HomeModule(
                type = type,
                moduleData = data
            )
        } else {
            // This branch is reached only for a null element; malformed objects throw above
            // instead.
            return HomeModule(
                type = "unknown",
                moduleData = HomeModuleData.Unknown
            )
        }
    }

    companion object {
        private const val MODULE_DATA_KEY = "moduleData"
        private const val TYPE_KEY = "type"
    }
}
