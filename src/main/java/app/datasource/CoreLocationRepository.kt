package app.datasource

/** What the selected location asks of the client before booking. */
interface CoreLocationRepository {

    /** Whether the studio requires the client to add billing info. */
    suspend fun isBillingInfoRequired(): Boolean
}
