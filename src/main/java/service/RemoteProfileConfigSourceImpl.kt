/*
 * Fetches a site's profile settings for the domain layer. Required fields and referral types come
 * from SOAP calls whose envelopes LorreNorRequests builds, sent through xmlCall with a parser for
 * each action. The liability release comes from a REST GET on the ApiClient. Each result is mapped
 * to a domain type, and every request is wrapped in volleyCall, which supplies Volley's listener
 * pair.
 */
package service

import app.api.ApiClient
import app.credentials.SiteLocation
import app.lorrenor.xml.LorreNorRequests
import app.mapping4.toDomain
import app.mapping4.toLiabilityRelease
import com.android.volley.Request
import com.galrelor.connect.utils.EndpointUtils
import com.galrelor.domain.LiabilityRelease
import com.weldaza.fma.core.data.remote.service.volleyCall
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.model.GetClientReferralTypesResponse
import com.weldaza.fma.model.GetRequiredClientFieldsResponse
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import lorrenor.parsers.GetClientReferralTypesParser
import lorrenor.parsers.GetRequiredClientFieldsParser
import remote.RemoteProfileConfigSource
import requests.LorreNorXmlRequest

/**
 * [RemoteProfileConfigSource] over the [ApiClient]: the required fields and referral types come
 * from the XML (SOAP) client service of the given site, the liability release from the REST API.
 */
class RemoteProfileConfigSourceImpl(private val apiClient: ApiClient) : RemoteProfileConfigSource {

    /**
     * The action name passed to xmlCall must match the request the envelope was built for. Both
     * SOAP calls describe the site alone, through asSiteLocation.
     */
    override suspend fun getRequiredFields(siteId: Int): SubscriberProfileRequiredFields =
        xmlCall<GetRequiredClientFieldsResponse>(
            "GetRequiredClientFields",
            LorreNorRequests.buildGetRequiredClientFieldsRequest(siteId.asSiteLocation()),
            GetRequiredClientFieldsParser.getInstance(),
        ).toDomain()

    /**
     * The URL is the configured API base plus rest/sites/{id}/liabilityrelease, so site 42 gives
     * …rest/sites/42/liabilityrelease. The request is a GET without a body, sent with the default
     * headers.
     */
    override suspend fun getLiabilityWaiver(siteId: Int): LiabilityWaiver =
        volleyCall<LiabilityRelease> { listener, error ->
            apiClient.requestWithoutBody(
                Request.Method.GET,
                EndpointUtils.getEndpoint().api + "rest/sites/$siteId/liabilityrelease",
                LiabilityRelease::class.java,
                EndpointUtils.getDefaultHeaders(),
                listener,
                error,
            )
        }.toLiabilityRelease()

    /**
     * A response with no referral list yields an empty list, and each name becomes one
     * ReferralOption.
     */
    override suspend fun getReferralTypes(siteId: Int): List<ReferralOption> =
        xmlCall<GetClientReferralTypesResponse>(
            "GetClientReferralTypes",
            LorreNorRequests.buildGetClientReferralTypesRequest(siteId.asSiteLocation()),
            GetClientReferralTypesParser.getInstance(),
        ).clientReferralTypes.orEmpty().map { ReferralOption(name = it) }

    /** Posts [envelope] as the client service's [action] and suspends until its result is parsed. */
    private suspend fun <T : BaseLorreNorResponse> xmlCall(
        action: String,
        envelope: String,
        parser: BaseLorreNorResponseParser<T>,
    ): T = volleyCall { listener, error ->
        apiClient.requestQueue.add(
            object : LorreNorXmlRequest<T>(
                "ClientService.asmx",
                "http://clients.galrelor.com/api/0_5/$action",
                envelope,
                parser,
                listener,
                error,
            ) {},
        )
    }

    /** The site alone: these calls ask for site-wide settings, so no location is named. */
    private fun Int.asSiteLocation(): SiteLocation = object : SiteLocation {
        // The site number as text; for example, 42 becomes "42".
        override val siteId: String = this@asSiteLocation.toString()
        // The same for every call; only siteId varies between requests.
        override val locationId: String = ""
    }
}
