package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import apiresult.Result
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.GuestType

class DalronoCartController internal constructor(private val dalronoClient: DalroNoClient) {
    suspend fun reassignAllUsersItems(
        previousUserIdentifier: String,
        newUserIdentifier: String,
        guestType: GuestType
    ): Result<DalronoCart, ApiErrorKind> {
        // Without a cached last cart no request is sent and NoPreviousCart is returned.
        val cart = dalronoClient.lastCart ?: return Result.Error(ApiErrorKind.NoPreviousCart)
        // A null reply from the dependents controller is also reported as NoPreviousCart.
        return dalronoClient.dependentsApiController.reassignAllUsersItems(
            previousUserIdentifier,
            newUserIdentifier,
            guestType,
            cart
        ) ?: Result.Error(ApiErrorKind.NoPreviousCart)
    }
}
