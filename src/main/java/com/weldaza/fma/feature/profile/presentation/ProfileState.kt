package com.weldaza.fma.feature.profile.presentation

/**
 * Represents the various UI states for a user's profile screen.
 * This sealed class allows for a clear and type-safe way to manage the different visual states
 * of the profile page, such as loading, showing an error, displaying an empty view, or loading profile content.
 *
 * @property isLoadingViewVisible Determines if the loading indicator should be visible.
 * @property isEmptyViewVisible Determines if the empty state view should be visible.
 * @property isAccountViewVisible Determines if the account view should be visible.
 * @property isFormViewVisible Determines if the profile form view should be visible.
 * @property isScrollViewVisible Determines if the scroll view should be visible.
 * @property isCallLocationViewVisible Determines if the call location view should be visible.
 */
sealed class ProfileState(
    val isLoadingViewVisible: Boolean,
    val isEmptyViewVisible: Boolean,
    val isAccountViewVisible: Boolean,
    val isFormViewVisible: Boolean,
    val isScrollViewVisible: Boolean,
    val isCallLocationViewVisible: Boolean,
    private val saveButtonView: ProfileSaveButtonView,
    open val profileFormView: ProfileFormView? = null,
    open val identityView: UserIdentityView? = null,
    open val callLocationView: PhoneNumberState? = null
) {

    /**
     * Represents the state where an error has occurred loading the profile.
     * Contains a generic `error` for programmatic handling and string
     * messages for display purposes.
     *
     * @param error The throwable that caused the error.
     * @param header A header message to display to the user.
     * @param subHeader A detailed error message to display to the user.
     */
    class ErrorState(
        val error: Throwable,
        val header: String,
        val subHeader: String
    ) : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = true,
        isAccountViewVisible = false,
        isFormViewVisible = false,
        isScrollViewVisible = false,
        isCallLocationViewVisible = false,
        saveButtonView = ProfileSaveButtonView(false, false)
    )

    /**
     * Represents the initial or loading state while the profile data is being fetched.
     * The loading view is visible, and all other views are hidden.
     */
    object LoadingState : ProfileState(
        isLoadingViewVisible = true,
        isEmptyViewVisible = false,
        isAccountViewVisible = false,
        isFormViewVisible = false,
        isScrollViewVisible = false,
        isCallLocationViewVisible = false,
        saveButtonView = ProfileSaveButtonView(false, false)
    )

    /**
     * Represents the state when there is no profile data to display.
     * The empty state view is visible, and all other views are hidden.
     */
    object EmptyState : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = true,
        isAccountViewVisible = false,
        isFormViewVisible = false,
        isScrollViewVisible = false,
        isCallLocationViewVisible = false,
        saveButtonView = ProfileSaveButtonView(false, false)
    )

    /**
     * Represents the state where the user account has been loaded but no form is shown.
     * Only the UserIdentityView is available.
     */
    data class AccountLoaded(
        override val identityView: UserIdentityView
    ) : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = false,
        isAccountViewVisible = true,
        isFormViewVisible = false,
        isScrollViewVisible = true,
        isCallLocationViewVisible = false,
        saveButtonView = ProfileSaveButtonView(false, false),
        identityView = identityView
    )

    /**
     * Shows the profile form and identity with the save button visible but disabled.
     */
    data class Finished(
        override val profileFormView: ProfileFormView,
        override val identityView: UserIdentityView
    ) : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = false,
        isAccountViewVisible = true,
        isFormViewVisible = true,
        isScrollViewVisible = true,
        isCallLocationViewVisible = false,
        saveButtonView = ProfileSaveButtonView(true, false),
        profileFormView = profileFormView,
        identityView = identityView
    )

    /**
     * Represents the state where the profile data has been successfully loaded.
     */
    data class FormLoaded(
        private val saveButtonView: ProfileSaveButtonView,
        override val profileFormView: ProfileFormView,
        override val identityView: UserIdentityView
    ) : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = false,
        isAccountViewVisible = true,
        isFormViewVisible = true,
        isScrollViewVisible = true,
        isCallLocationViewVisible = false,
        saveButtonView = saveButtonView,
        profileFormView = profileFormView,
        identityView = identityView
    )

    /**
     * Represents the state when a subscriber client needs to call to create their profile.
     */
    data class CallToCreateSubscriberClientProfile(
        override val callLocationView: PhoneNumberState
    ) : ProfileState(
        isLoadingViewVisible = false,
        isEmptyViewVisible = false,
        isAccountViewVisible = false,
        isFormViewVisible = false,
        isScrollViewVisible = true,
        isCallLocationViewVisible = true,
        saveButtonView = ProfileSaveButtonView(false, false),
        callLocationView = callLocationView
    )
}
