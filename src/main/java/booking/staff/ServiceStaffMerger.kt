package booking.staff

object ServiceStaffMerger {

    /**
     * Merges staff lists from a main service and its add-ons.
     *
     * Behavior:
     * - if add-ons exist, compute the intersection of their staff lists (staff who support all add-ons)
     * - if the main service staff list is null/empty, return an empty list
     * - if there are no add-ons, return the main service staff list
     * - otherwise return the add-on staff who are also in the main service staff list
     */
    fun mergeStaffLists(
        mainServiceStaffList: List<String>?,
        addOnServiceStaffMap: Map<String, List<String>>?,
    ): List<String> {
        // Keeps only staff present in every add-on list. For example, {a=[s1, s2], b=[s2, s3]}
        // gives [s2]. This runs even when the main list turns out to be empty.
        val addOnsList = addOnServiceStaffMap?.values
            ?.takeIf { it.isNotEmpty() }
            ?.reduce { acc, addOnStaff ->
                acc.intersect(addOnStaff.toSet()).toList()
            }
            ?: emptyList()

        return if (mainServiceStaffList.isNullOrEmpty()) {
            emptyList()
        } else if (addOnServiceStaffMap.isNullOrEmpty()) {
            // Returned as given, so duplicates and order are kept.
            mainServiceStaffList
        } else {
            // The result follows the order of the first add-on's list, with duplicates removed.
            addOnsList.intersect(mainServiceStaffList.toSet()).toList()
        }
    }
}
