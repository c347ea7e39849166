package com.galrelor.connect.utils

/** Start-up of the connect helpers: takes the endpoint chosen so far as the one in use. */
object ConnectUtils {
    @JvmStatic
    fun initialize() {
        EndpointStore.setEndpoint(EndpointStore.getEndpoint())
    }
}
