/*
 * Answers synchronously whether a network connection is currently available.
 */
package app.datasource

interface NetworkMonitor {

    fun isConnected(): Boolean

}
