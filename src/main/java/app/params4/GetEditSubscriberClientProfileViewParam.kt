/*
 * Gathers the resolved strings and colours that a profile-editing view needs, along with
 * birth-date limits and a date formatter. The companion's create resolves each resource id against
 * a Context, so callers pass ids or rely on the defaults and get ready-made text and colour ints.
 * The birth-date bounds default to a span from 120 years before today up to today. They are
 * computed when the object is built, so an instance kept past midnight keeps the earlier day's
 * bounds.
 */
package app.params4

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.date.DateFormats
import app.ui.util.getThemeColor
import com.weldaza.yogasenses.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Text fields hold already-resolved strings and the two colour fields hold colour ints rather than
 * resource ids, so readers of an instance need no Context.
 */
data class GetEditSubscriberClientProfileViewParam(
    val emptyFullName: String,
    @ColorInt val emptyFullNameColor: Int,
    @ColorInt val fullNameColor: Int,
    val fieldRequiredErrorMessage: String,
    val countryRequiredErrorMessage: String,
    val stateRequiredErrorMessage: String,
    val dateInvalidErrorMessage: String,
    val notApplicableText: String,
    val noNetworkErrorHeader: String,
    val noNetworkErrorSubHeader: String,
    val genericErrorMessage: String,
    val clientProfileParam: UserProfileParam = UserProfileParam(),
    val minBirthDate: LocalDate = LocalDate.now().minusYears(120),
    val maxBirthDate: LocalDate = LocalDate.now(),
    val birthDateFormatter: DateTimeFormatter = DateFormats.localizedDateTimeFormat
) {
    companion object {
        /**
         * Every Int parameter is a resource id with a default, so create(context) alone yields the
         * standard texts and colours.
         */
        fun create(
            context: Context,
            @StringRes emptyFullNameId: Int = R.string.edit_profile_missing_name,
            @ColorRes emptyFullNameColorId: Int = R.color.bma_error,
            @AttrRes fullNameColorId: Int = R.attr.primaryTextColor,
            @StringRes fieldRequiredErrorMessageId: Int = R.string.error_field_required,
            @StringRes countryRequiredErrorMessageId: Int = R.string.requirement_country_missing,
            @StringRes stateRequiredErrorMessageId: Int = R.string.requirement_state_missing,
            @StringRes dateInvalidErrorMessageId: Int = R.string.create_account_birthday_validation_error,
            @StringRes notApplicableTextId: Int = R.string.edit_profile_not_applicable,
            @StringRes noNetworkErrorHeaderId: Int = R.string.generic_error_message_network_unavailable_header,
            @StringRes noNetworkErrorSubHeaderId: Int = R.string.generic_error_message_network_unavailable_sub_header,
            @StringRes genericErrorMessageId: Int = R.string.sorry_we_could_not_load_this
        ): GetEditSubscriberClientProfileViewParam {
            // Resources are read eagerly here, so the returned object holds strings in the
            // Context's configuration at call time and does not follow later locale changes.
            val emptyFullName = context.getString(emptyFullNameId)
            // The error colour comes from a colour resource via ContextCompat, while the next line
            // looks up a theme attribute id, so these two parameters accept different kinds of
            // resource id.
            val emptyFullNameColor = ContextCompat.getColor(context, emptyFullNameColorId)
            val fullNameColor = context.getThemeColor(fullNameColorId)
            // Context.getString throws Resources.NotFoundException for an id with no string
            // resource, so any custom id passed in must exist.
            val fieldRequiredErrorMessage = context.getString(fieldRequiredErrorMessageId)
            val countryRequiredErrorMessage = context.getString(countryRequiredErrorMessageId)
            val stateRequiredErrorMessage = context.getString(stateRequiredErrorMessageId)
            val dateInvalidErrorMessage = context.getString(dateInvalidErrorMessageId)
            val notApplicableText = context.getString(notApplicableTextId)
            val noNetworkErrorHeader = context.getString(noNetworkErrorHeaderId)
            val noNetworkErrorSubHeader = context.getString(noNetworkErrorSubHeaderId)
            val genericErrorMessage = context.getString(genericErrorMessageId)
            // clientProfileParam, the birth-date bounds and the formatter are left at their
            // defaults.
            return GetEditSubscriberClientProfileViewParam(
                emptyFullName = emptyFullName,
                emptyFullNameColor = emptyFullNameColor,
                fullNameColor = fullNameColor,
                fieldRequiredErrorMessage = fieldRequiredErrorMessage,
                countryRequiredErrorMessage = countryRequiredErrorMessage,
                stateRequiredErrorMessage = stateRequiredErrorMessage,
                dateInvalidErrorMessage = dateInvalidErrorMessage,
                notApplicableText = notApplicableText,
                noNetworkErrorHeader = noNetworkErrorHeader,
                noNetworkErrorSubHeader = noNetworkErrorSubHeader,
                genericErrorMessage = genericErrorMessage
            )
        }
    }
}
