/*
 * Id and name of a category read from JSON under capitalized or lower-camel keys, both null when
 * absent.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName(
        value = "Id",
        alternate = ["id"]
    ) val id: Int? = null,
    @SerializedName(
        value = "Name",
        alternate = ["name"]
    ) val name: String? = null
)
