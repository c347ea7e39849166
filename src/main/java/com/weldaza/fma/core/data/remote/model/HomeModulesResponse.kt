package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The Home page's modules for a gym and user: `{homeModules: [{module: {type, moduleData}}]}`. */
data class HomeModulesResponse(
    @SerializedName("homeModules") val homeModules: List<HomeModuleItem?>?,
) {
    data class HomeModuleItem(
        @SerializedName("module") val module: HomeModule?,
    )
}
