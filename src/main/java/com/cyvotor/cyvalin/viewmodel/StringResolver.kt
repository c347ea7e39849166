/*
 * Suspending lookup that turns a string resource into its text.
 */
package com.cyvotor.cyvalin.viewmodel

import org.jetbrains.compose.resources.StringResource

internal interface StringResolver {
    suspend fun resolve(resource: StringResource): String
}
