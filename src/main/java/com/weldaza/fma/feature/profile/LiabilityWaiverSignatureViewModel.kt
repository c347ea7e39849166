/*
 * Exposes the selected location and the liability waiver as LiveData for a signature screen, and
 * saves a signature bitmap through the store-or-upload interactor. Both LiveData values start
 * loading only once observed, and save does not depend on them.
 */
package com.weldaza.fma.feature.profile

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.profile.AllowCreateSubscriberClientProfileState as SignatureSaveResult

class LiabilityWaiverSignatureViewModel(
    private val getSelectedLocation: GetSelectedLocation,
    private val getLiabilityWaiver: GetLiabilityWaiver,
    private val storeOrUploadPendingLiabilityWaiverSignature: StoreOrUploadPendingLiabilityWaiverSignature
) : ViewModel() {

    val location: LiveData<ApiResult<WapLocationEntity>> = liveData {
        // Re-emits every ApiResult the composed flow yields, so observers can see successive
        // results instead of a single value.
        getSelectedLocation().composeWithResult().collect { emit(it) }
    }

    val liabilityWaiver: LiveData<ApiResult<LiabilityWaiver>> = liveData {
        // Emits a single value, the result SuspendComposeResult builds from the waiver call.
        emit(SuspendComposeResult.invoke { getLiabilityWaiver() })
    }

    // Stores or uploads the signature off the main thread, then frees the bitmap
    suspend fun save(fullBitmap: Bitmap): SignatureSaveResult {
        val result = withContext(Dispatchers.IO) {
            storeOrUploadPendingLiabilityWaiverSignature(fullBitmap)
        }
        // This runs only after the IO work returns, so the bitmap stays valid while it is stored
        // or uploaded; callers must not use it after save.
        fullBitmap.recycle()
        return result
    }
}
