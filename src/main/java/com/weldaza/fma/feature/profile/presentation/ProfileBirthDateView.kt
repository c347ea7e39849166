package com.weldaza.fma.feature.profile.presentation

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Represents the view state for a birth date field within the Profile editor.
 * Provides visibility, enabled state, error state, and the formatter and date bounds
 * used to display and pick the date.
 */

data class ProfileBirthDateView(
  override val visible: Boolean,
  override val enabled: Boolean,
  override val error: String?,
  val entity: LocalDate?,
  override val displayValue: String?,
  val formatter: DateTimeFormatter,
  val minDate: LocalDate,
  val maxDate: LocalDate,
) : FieldView<LocalDate, String?>
