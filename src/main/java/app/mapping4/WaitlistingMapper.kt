/*
 * Copies a remote Waitlisting's id and queue position into a WaitlistingEntity.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Waitlisting
import com.weldaza.fma.core.domain.WaitlistingEntity

fun Waitlisting.toDomain() = WaitlistingEntity(
    id = id,
    position = position,
)
