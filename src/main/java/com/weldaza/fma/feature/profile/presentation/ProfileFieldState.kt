package com.weldaza.fma.feature.profile.presentation

/**
 * State of an editable profile field value: unset, original, pending or validated.
 */
sealed class FieldValue<T>(open val value: T) {

  data class Unset<T>(override val value: T) : FieldValue<T>(value)
  data class Original<T>(override val value: T) : FieldValue<T>(value)
  data class Pending<T>(override val value: T) : FieldValue<T>(value)

  data class Validated<T>(override val value: T, val result: FieldValidationResult) :
    FieldValue<T>(value)

  fun asValidated(): Validated<T>? = this as? Validated<T>

  /**
   * Runs [block] with the failing validator when this state is validated as invalid;
   * returns `null` otherwise.
   */
  fun <R> ifValidated(block: (ProfileEditorValidator.ValidatorMarker) -> R): R? {
    val validated = asValidated() ?: return null
    val result = validated.result
    return if (result is FieldValidationResult.Invalid) block(result.reason) else null
  }

  /**
   * Any state other than Validated, including Original, reports false here.
   */
  val isValid: Boolean
    get() = asValidated()?.result is FieldValidationResult.Valid

  /**
   * Unset yields null even though it carries a value, so callers can't mistake a placeholder for
   * user input.
   */
  val valueOrNull: T? get() = if (this is Unset) null else value
}

/** The name the profile mappers and field validators give [FieldValue]. */
typealias ProfileFieldState<T> = FieldValue<T>
