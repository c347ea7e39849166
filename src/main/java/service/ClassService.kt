package service

import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.FavoriteClass

/** A class as the legacy REST API gives it: its details and how the selected user would pay for it. */
interface ClassService {
    suspend fun paymentStatus(classId: Long, subscriberId: Long): ClassPaymentStatus

    suspend fun classInformation(classId: Long, subscriberId: Long): FavoriteClass
}
