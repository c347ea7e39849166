/*
 * Two service category kinds of the sales model: Class and Enrollment.
 */
package com.galrelor.android.api.sales.model.enums

enum class CServiceCategoryType {
    Class,
    Enrollment
}
