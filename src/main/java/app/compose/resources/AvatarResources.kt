package app.compose.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The referral banner's avatar pictures as Compose resources, laid out as the Compose resources
 * plugin lays them out: image files under the app's assets at
 * composeResources/app.compose.resources/drawable/. Read as getAvatarN(AvatarScope).
 */
object AvatarScope

@OptIn(InternalResourceApi::class)
private fun avatar(name: String): DrawableResource =
    DrawableResource(
        "drawable:$name",
        setOf(ResourceItem(setOf(), "composeResources/app.compose.resources/drawable/$name.png", -1, -1))
    )

private val avatar1 by lazy { avatar("avatar1") }
private val avatar2 by lazy { avatar("avatar2") }
private val avatar3 by lazy { avatar("avatar3") }

fun getAvatar1(scope: AvatarScope): DrawableResource = avatar1
fun getAvatar2(scope: AvatarScope): DrawableResource = avatar2
fun getAvatar3(scope: AvatarScope): DrawableResource = avatar3
