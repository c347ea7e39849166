package com.galrelor.domain.comparator

import com.galrelor.domain.ClassTypeObject

/** Orderings of class lists. */
object ClassObjectOrderHelper {

    /** Earliest start first; classes without a start time go last. */
    @JvmStatic
    fun getClassDateTimeComparator(): Comparator<ClassTypeObject> =
        compareBy(nullsLast()) { it.startDateTime }
}
