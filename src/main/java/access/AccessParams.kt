package access

/** How calls to a vendor API are authorised: the headers they carry, a base path and a body. */
abstract class AccessParams {
    abstract fun getHeaders(): Map<String, String>

    abstract fun getBasePath(): String

    abstract fun getBody(): String
}
