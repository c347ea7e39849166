package auth

/** A bearer token the Volley client can send, and whether it must be refreshed first. */
interface AccessToken {
    fun getAccessToken(): String?
    fun needsRefresh(): Boolean
}
