package com.weldaza.fma.model

import java.util.Date

/** A push message the studio sent to the user, as the message list gives it. */
class GCMMessage {
    var id: Int = 0
    var isRead: Boolean = false
    var text: String? = null
    var location: String? = null
    var dateCreated: Date? = null
}
