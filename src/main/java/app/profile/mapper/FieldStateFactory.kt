/*
 * Builds the per-field view objects for the profile form from ProfileFieldState values, one
 * builder each for text, boolean and date fields. Each builder gets its error text from
 * ifValidated, using a caller-supplied mapper to turn a validator marker into a message.
 * Visibility and enabled state come from the caller's required flag, except for boolean fields,
 * which are always shown.
 */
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
 * A field that is not marked required is both hidden and disabled, because one flag drives visible
 * and enabled; the raw value and the displayed text are the same string.
 */
fun ProfileFieldState<String?>.textFieldState(
    isRequiredMarkedVisible: Boolean,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
) = StringFieldView(
    entity = valueOrNull,
    displayValue = valueOrNull,
    visible = isRequiredMarkedVisible,
    enabled = isRequiredMarkedVisible,
    error = ifValidated(errorMapper)
)

/**
 * The displayed value comes from value while entity comes from valueOrNull, so the two can differ
 * when the field has no resolved value.
 */
fun ProfileFieldState<Boolean>.booleanFieldState(
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
) = BooleanFieldView(
    entity = valueOrNull,
    displayValue = value,
    enabled = true,
    visible = true,
    error = ifValidated(errorMapper)
)

fun ProfileFieldState<LocalDate?>.dateFieldState(
    isRequiredMarkedVisible: Boolean,
    formatter: DateTimeFormatter,
    minDate: LocalDate,
    maxDate: LocalDate,
    genericErrorMapper: (ProfileEditorValidator.ValidatorMarker) -> String,
    dateErrorMapper: (ValidationResult) -> String,
) = run {
    // A marker that is a ValidationResult gets the date-specific message and any other marker gets
    // the generic one.
    val error = ifValidated { marker ->
        when (marker) {
            is ValidationResult -> dateErrorMapper(marker)
            else -> genericErrorMapper(marker)
        }
    }

    // A birth date equal to LocalDate.MAX is shown as empty text, since the save mappers store
    // LocalDate.MAX when no date was entered; entity still holds the raw date.
    ProfileBirthDateView(
        enabled = isRequiredMarkedVisible,
        visible = isRequiredMarkedVisible,
        error = error,
        entity = valueOrNull,
        displayValue = valueOrNull
            ?.let { date -> if (date == LocalDate.MAX) null else date }
            ?.format(formatter),
        formatter = formatter,
        minDate = minDate,
        maxDate = maxDate,
    )
}
