/*
 * Resolves Compose Multiplatform string resources to text by delegating to the library's
 * suspending getString.
 */
package com.cyvotor.cyvalin.viewmodel

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

internal class ComposeStringResolver : StringResolver {
    override suspend fun resolve(resource: StringResource): String = getString(resource)
}
