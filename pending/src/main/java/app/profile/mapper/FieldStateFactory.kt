package app.profile.mapper

import com.weldaza.fma.feature.profile.presentation.BooleanFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileBirthDateView
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState
import com.weldaza.fma.feature.profile.presentation.StringFieldView
import com.weldaza.fma.feature.profile.presentation.ValidationResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * isEditable mirrors isRequiredMarkedVisible, so a text field that is not required is also not
 * editable. Both the raw and the formatted value are the unformatted string.
 */
fun ProfileFieldState<String>.textFieldState(
    isRequiredMarkedVisible: Boolean,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
) = StringFieldView(
    fieldValue = valueOrNull,
    fieldValueFormatted = valueOrNull,
    isRequiredMarkedVisible = isRequiredMarkedVisible,
    isEditable = isRequiredMarkedVisible,
    error = ifValidated(errorMapper)
)

/**
 * Always editable and always marked required, whatever the required fields say.
 */
fun ProfileFieldState<Boolean>.booleanFieldState(
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
) = BooleanFieldView(
    fieldValue = valueOrNull,
    isChecked = value,
    isEditable = true,
    isRequiredMarkedVisible = true,
    error = ifValidated(errorMapper)
)

fun ProfileFieldState<LocalDate>.dateFieldState(
    isRequiredMarkedVisible: Boolean,
    formatter: DateTimeFormatter,
    minDate: LocalDate,
    maxDate: LocalDate,
    genericErrorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
    dateErrorMapper: (ValidationResult) -> String,
) = run {
    // ValidationResult markers get the date-specific message. Every other marker falls back to the
    // generic mapper.
    val error = ifValidated { marker ->
        when (marker) {
            is ValidationResult -> dateErrorMapper(marker)
            else -> genericErrorMapper(marker)
        }
    }

    // LocalDate.MAX is shown as no date, so fieldValueFormatted is null while fieldValue still
    // holds MAX.
    ProfileBirthDateView(
        isEditable = isRequiredMarkedVisible,
        isRequiredMarkedVisible = isRequiredMarkedVisible,
        error = error,
        fieldValue = valueOrNull,
        fieldValueFormatted = valueOrNull
            ?.let { date -> if (date == LocalDate.MAX) null else date }
            ?.format(formatter),
        valueFormatter = formatter,
        minDate = minDate,
        maxDate = maxDate,
    )
}
