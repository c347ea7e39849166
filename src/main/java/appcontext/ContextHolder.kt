package appcontext

/**
 * Holds the provider the Application sets while configuring the SDKs.
 */
object ContextHolder {
    @Volatile
    var provider: ApplicationContextProvider? = null
        private set

    fun set(provider: ApplicationContextProvider) {
        this.provider = provider
    }
}
