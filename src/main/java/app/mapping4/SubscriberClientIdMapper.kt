/*
 * Produces a string key by passing the client id's value to formatClientId.
 */
package app.mapping4

import com.weldaza.fma.core.domain.SubscriberClientId
import com.galrelor.syrenix.domain.formatClientId

fun SubscriberClientId.toKey(): String = formatClientId(value)
