/*
 * Models a closed set of tab kinds, each passing an id, an optional title and an order to the base
 * class. Four kinds also carry a list of group ids, while TabLink carries optional data instead.
 * Every kind has a default instance with a null name and empty contents, and the defaults' orders
 * run from 0 to 4.
 */
package com.weldaza.fma.core.domain

sealed class Tab(
    val id: Int,
    val title: String?,
    val order: Int
) {
    companion object

    data class TabAppointments(
        val tabId: Int,
        val name: String?,
        val sortOrder: Int,
        val groupIds: List<Int>,
    ) : Tab(tabId, name, sortOrder) {
        companion object {
            /**
             * The order of 1 places this default right after the classes default, which has order
             * 0.
             */
            val default = TabAppointments(
                1001,
                null,
                1,
                emptyList()
            )
        }
    }

    data class TabClasses(
        val tabId: Int,
        val name: String?,
        val sortOrder: Int,
        val groupIds: List<Int>,
    ) : Tab(tabId, name, sortOrder) {
        companion object {
            val default = TabClasses(
                1000,
                null,
                0,
                emptyList()
            )
        }
    }

    data class TabEnrollments(
        val tabId: Int,
        val name: String?,
        val sortOrder: Int,
        val groupIds: List<Int>,
    ) : Tab(tabId, name, sortOrder) {
        companion object {
            val default = TabEnrollments(
                1002,
                null,
                2,
                emptyList()
            )
        }
    }

    data class TabSingleDayEnrollments(
        val tabId: Int,
        val name: String?,
        val sortOrder: Int,
        val groupIds: List<Int>,
    ) : Tab(tabId, name, sortOrder) {
        companion object {
            /**
             * The negative id -1002 keeps this default apart from the enrollments default, id
             * 1002, while order 3 places it right after that tab.
             */
            val default = TabSingleDayEnrollments(
                -1002,
                null,
                3,
                emptyList()
            )
        }
    }

    data class TabLink(
        val tabId: Int,
        val name: String?,
        val sortOrder: Int,
        val data: String?,
    ) : Tab(tabId, name, sortOrder) {
        companion object {
            /**
             * This default uses 4 as both its id and its order, the highest order among the five
             * defaults.
             */
            val default = TabLink(
                4,
                null,
                4,
                null
            )
        }
    }
}
