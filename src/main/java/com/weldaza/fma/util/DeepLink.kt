/*
 * Wraps a link Uri as a Parcelable and parses ids, flags, a referrer and a tab from its path and
 * query on each read. Numeric ids read as 0 when missing or unparsable, and only the Uri is
 * parcelled, so every property is recomputed after a round trip.
 */
package com.weldaza.fma.util

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.feature.navigation.data.ReferrerData

data class DeepLink(val uri: Uri) : Parcelable {

    /**
     * Returns the segment after the first match: "/siteId/42/class/7" splits to "", siteId, 42,
     * class, 7, so "class" gives "7"; a missing or final segment gives null.
     */
    private fun getSegmentAfter(segment: String): String? {
        val segments = uri.path?.split("/").orEmpty()
        val segmentIndex = segments.indexOf(segment).takeIf { segments.contains(segment) }
        if (segmentIndex != null && segmentIndex < (segments.count() - 1)) {
            return segments[segmentIndex + 1]
        } else {
            return null
        }
    }

    /**
     * A non-numeric or empty next segment makes toLong throw, caught as 0, so 0 stands for both
     * absent and bad values.
     */
    val siteId: Long get() = try { getSegmentAfter("siteId")?.toLong() ?: 0L } catch (e: Exception) { 0L }
    val locationId: Long get() = try { getSegmentAfter("locationId")?.toLong() ?: 0L } catch (e: Exception) { 0L }
    val classId: Long get() = try { getSegmentAfter("class")?.toLong() ?: 0L } catch (e: Exception) { 0L }
    val appointmentId: Long get() = try { getSegmentAfter("appointment")?.toLong() ?: 0L } catch (e: Exception) { 0L }
    val hasClassId: Boolean get() = uri.path?.contains("class") == true && classId != 0L
    val hasAppointmentId: Boolean get() = uri.path?.contains("appointment") == true && appointmentId != 0L
    /**
     * A missing segment defaults to true; otherwise only "true", ignoring case, gives true.
     */
    val isBookable: Boolean get() = try { getSegmentAfter("isBookable")?.toBoolean() ?: true } catch (e: Exception) { true }
    val referAFriend: Boolean get() = uri.getQueryParameter("referAFriend")?.equals("true", ignoreCase = true) == true
    val referrer: ReferrerData?
        get() = uri.getQueryParameter("referrer")
            ?.let(Uri::decode)
            ?.let {
                // Each &-separated piece is matched by key prefix, while referrer keeps the whole
                // decoded string.
                val parts = it.split("&")
                ReferrerData(
                    referrer = it,
                    utmCampaign = parts.getQueryValue("utm_campaign"),
                    utmSource = parts.getQueryValue("utm_source"),
                    utmMedium = parts.getQueryValue("utm_medium")
                )
            }

    val tab: String?
        get() {
            val tabQueryParam = "tab="
            var tab: String? = null
            uri.query?.let {
                if (it.contains(tabQueryParam)) {
                    // Searches the whole query in TABS order, so "tab=video" gives "video"; null
                    // when no listed name appears.
                    tab = TABS.find { tabName -> it.contains(tabName) }
                }
            }
            return tab
        }

    // Parcelable
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
    }

    companion object {
        private val TABS = listOf("home", "book", "buy", "video", "profile", "more")

        @JvmField
        val CREATOR: Parcelable.Creator<DeepLink> = object : Parcelable.Creator<DeepLink> {
            override fun createFromParcel(parcel: Parcel): DeepLink {
                return DeepLink(
                    uri = parcel.readParcelable<Uri>(DeepLink::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<DeepLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
