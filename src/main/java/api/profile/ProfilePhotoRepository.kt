/*
 * Declares a suspending lookup that turns a numeric site identifier into a Uri.
 */
package api.profile

import android.net.Uri
import com.weldaza.fma.core.domain.NumericValue

interface ProfilePhotoRepository {
    suspend fun fetchUri(siteId: NumericValue): Uri
}
