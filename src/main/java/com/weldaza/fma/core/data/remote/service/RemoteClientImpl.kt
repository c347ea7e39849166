package com.weldaza.fma.core.data.remote.service

import app.api.ApiClient
import service.RemoteClient

/** [RemoteClient] over the app's [ApiClient]. */
internal class RemoteClientImpl(private val apiClient: ApiClient) : RemoteClient
