package com.weldaza.fma.model

/** One page of the user's push messages. */
class GetAndroidMessagesResponse {
    var total: Int = 0
    var pageCount: Int = 0
    var offset: Int = 0
    var page: Int = 0
    var messages: List<GCMMessage>? = null
}
