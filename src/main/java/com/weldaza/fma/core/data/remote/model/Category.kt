package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields may be null; the default constructor leaves them null.
 */
data class Category(
    @c_2(
        value = "Id",
        alternate = ["id"]
    ) val id: Int? = null,
    @c_2(
        value = "Name",
        alternate = ["name"]
    ) val name: String? = null
)
