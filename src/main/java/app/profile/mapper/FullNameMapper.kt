/*
 * Maps a User to a UserIdentityView row, swapping in placeholder text and color when the combined
 * name matches a fixed placeholder.
 */
package app.profile.mapper

import androidx.annotation.ColorInt
import app.profile2.fullName
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.UserIdentityView

fun User.toFullNameRow(
    emptyFullName: String,
    @ColorInt emptyFullNameColor: Int,
    @ColorInt fullNameColor: Int,
): UserIdentityView {
    // The check is an exact string match. A blank or partly filled name takes the normal branch.
    return if (this.fullName == "N/A N/A") {
        // The placeholder row still keeps the first and last names, but it drops the email.
        UserIdentityView(
            fullName = emptyFullName,
            firstName = firstName,
            lastName = lastName,
            color = emptyFullNameColor,
            emailAddress = null,
        )
    } else {
        UserIdentityView(
            fullName = this.fullName,
            firstName = firstName,
            lastName = lastName,
            color = fullNameColor,
            emailAddress = email,
        )
    }
}
