package com.weldaza.fma.feature.referral

import com.weldaza.fma.core.feature.navigation.data.ReferrerData
import com.weldaza.fma.util.getQueryValue

/**
 * Deterministic, side-effect–free parser for install referrer strings.
 *
 * Parses an arbitrary `referrer` query string into a [ReferrerData] object and extracts
 * common UTM and deep-link values if present. This helper does not perform any logging,
 * tracking, or side effects; it only computes structured data from the input.
 */
internal object ReferrerParser {
  /**
   * Parses the provided [referrer] into [ReferrerData].
   *
   * @param referrer Raw install referrer string (e.g. "utm_source=google&utm_medium=cpc&deeplink=...").
   * @return A [ReferrerData] instance with extracted values. All properties may be `null`
   * if the referrer is `null` or a key is missing/unparseable.
   */
  fun parse(referrer: String?): ReferrerData {
    // Splits only on "&" and decodes nothing. A null referrer leaves params null, so every
    // extracted field is null. An empty referrer gives one empty element.
    val params = referrer?.split("&")
    return ReferrerData(
      referrer = referrer,
      utmCampaign = params?.let { it.getQueryValue("utm_campaign") },
      utmSource = params?.let { it.getQueryValue("utm_source") },
      utmMedium = params?.let { it.getQueryValue("utm_medium") },
      deepLink = params?.let { it.getQueryValue("deeplink") }
    )
  }
}
