package service

/** The studio-client side of the REST API; the app reaches it through [app.api.ApiClient]. No caller uses members yet. */
interface RemoteClient
