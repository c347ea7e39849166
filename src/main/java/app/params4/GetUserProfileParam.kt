package app.params4

import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOptionParam
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import gender.GenderOptionsParam
import java.util.Locale

// Purpose: Parameters for loading the user profile, with defaults for the editor state, locale and gender options.

data class GetUserProfileParam(
    val editorState: SubscriberClientProfileEditorState = SubscriberClientProfileEditorState(),
    val locale: Locale = Locale.getDefault(),
    val fallbackGenderOptionParam: GetFallbackGenderOptionParam = GetFallbackGenderOptionParam(),
    val genderOptions: GenderOptionsParam = GenderOptionsParam(fallbackGenderOption = fallbackGenderOptionParam)
)
