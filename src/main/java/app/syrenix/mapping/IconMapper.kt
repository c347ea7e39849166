/*
 * Converts API icons and their categories into domain icons and finds the staff icon in a
 * converted list.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.Icon
import com.galrelor.syrenix.domain.DomainIcon
import com.galrelor.syrenix.domain.IconCategory

/**
 * Returns the first STAFF icon in list order, or null when there is none.
 */
fun List<DomainIcon>.staffIcon(): DomainIcon? =
    firstOrNull { it.category == IconCategory.STAFF }

fun Icon.toDomainIcon(): DomainIcon =
    DomainIcon(
        id = id,
        imageUrl = url,
        category = category.toDomainIconCategory(),
    )

/**
 * The when is exhaustive, so a new API category stops compilation until it is mapped here.
 */
fun com.galrelor.syrenix.api.model.IconCategory.toDomainIconCategory(): IconCategory =
    when (this) {
        com.galrelor.syrenix.api.model.IconCategory.INSTRUCTOR -> IconCategory.STAFF
        com.galrelor.syrenix.api.model.IconCategory.ROOM_OBJECT -> IconCategory.ROOM_ELEMENT
        com.galrelor.syrenix.api.model.IconCategory.OTHER -> IconCategory.OTHER
        com.galrelor.syrenix.api.model.IconCategory.EQUIPMENT -> IconCategory.EQUIPMENT
    }

fun List<Icon>.toDomainIcons(): List<DomainIcon> = map { it.toDomainIcon() }
