/*
 * Declares three drawable resources for bundled avatar images and exposes them as extension
 * properties on AvatarScope. Each resource is built on first access and then cached by its Lazy
 * holder, so repeated reads return the same DrawableResource instance.
 */
package app.compose.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * lazy uses the default synchronized mode, so concurrent first reads still build only one
 * resource.
 */
private val avatar1 = lazy { createAvatar1() }
private val avatar2 = lazy { createAvatar2() }
private val avatar3 = lazy { createAvatar3() }

/**
 * The single ResourceItem has an empty qualifier set, so the same image file serves every
 * configuration.
 */
@OptIn(InternalResourceApi::class)
private fun createAvatar1(): DrawableResource = DrawableResource(id =
        "drawable:avatar_1", items = setOf(ResourceItem(emptySet(),
        "composeResources/com.lorrenor.mobile.compose.platform.resources/drawable/avatar_1.png", -1, -1))
)

@OptIn(InternalResourceApi::class)
private fun createAvatar2(): DrawableResource = DrawableResource(id =
        "drawable:avatar_2", items = setOf(ResourceItem(emptySet(),
        "composeResources/com.lorrenor.mobile.compose.platform.resources/drawable/avatar_2.png", -1, -1))
)

@OptIn(InternalResourceApi::class)
private fun createAvatar3(): DrawableResource = DrawableResource(id =
        "drawable:avatar_3", items = setOf(ResourceItem(emptySet(),
        "composeResources/com.lorrenor.mobile.compose.platform.resources/drawable/avatar_3.png", -1, -1))
)

/**
 * Delegating to the Lazy means createAvatar1 runs only on the first read of this property.
 */
val AvatarScope.avatar_1: DrawableResource by avatar1

val AvatarScope.avatar_2: DrawableResource by avatar2

val AvatarScope.avatar_3: DrawableResource by avatar3
