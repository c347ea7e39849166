package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.JsonAdapter
import com.weldaza.fma.core.data.remote.model.gsonadapter.HomeModuleJsonDeserializer

/** One module of the Home page: its type key and its content, read by [HomeModuleJsonDeserializer]. */
@JsonAdapter(HomeModuleJsonDeserializer::class)
data class HomeModule(
    val type: String,
    val moduleData: HomeModuleData,
)
