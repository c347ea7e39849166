package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.appointment.presentation.AddNoteBottomSheet

/**
 * Shows the add-note sheet prefilled with [prefilledText]; saving closes the sheet and hands the
 * entered note to [onSave].
 */
fun Fragment.showAddNoteBottomSheet(prefilledText: String, onSave: (String) -> Unit) =
    showBottomSheet { dismiss ->
        AddNoteBottomSheet(note = prefilledText, onSave = { note ->
            dismiss()
            onSave(note)
        })
    }
