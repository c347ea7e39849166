package domain

import com.galrelor.connect.utils.Endpoint

/** Gives the endpoint (server environment) whose base URLs, client and scopes the app uses. */
interface EnvironmentManager {
    val endpoint: Endpoint

    fun getEnvironment(): Endpoint = endpoint

    fun getConfig(): Endpoint = endpoint
}
