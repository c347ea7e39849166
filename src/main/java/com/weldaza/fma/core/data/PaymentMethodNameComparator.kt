/*
 * Orders wallet payment methods by the siteName of each one's mapped entity, and leaves null
 * methods or null names to ComparisonUtils.compareNullable.
 */
package com.weldaza.fma.core.data

import app.cache.mapping.toEntity
import com.weldaza.fma.core.domain.WalletPaymentMethod
import jp.ComparisonUtils

class PaymentMethodNameComparator : Comparator<WalletPaymentMethod> {
    override fun compare(o1: WalletPaymentMethod?, o2: WalletPaymentMethod?): Int {
        val p1Name = o1?.toEntity()?.siteName
        val p2Name = o2?.toEntity()?.siteName
        return ComparisonUtils.compareNullable(p1Name, p2Name)
    }
}
