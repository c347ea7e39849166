/*
 * Holds UI text either as a literal String or as a string resource ID with format arguments;
 * asString must run inside composition, where the resource is looked up and args fill its
 * placeholders.
 */
package com.weldaza.fma.core.compose.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {
    data class DynamicString(val value: String) : UiText()
    class StringResource(@StringRes val resId: Int, vararg val args: Any) : UiText()

    @Composable
    fun asString(): String {
        return when (this) {
            is StringResource -> stringResource(resId, *args)
            is DynamicString -> value
        }
    }

    companion object {
        fun create(@StringRes stringId: Int, vararg args: Any): StringResource {
            return StringResource(stringId, *args)
        }
    }
}
