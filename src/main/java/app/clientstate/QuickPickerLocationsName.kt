package app.clientstate

/** The name the quick-picker interactor gives [GetQuickPickerLocationsResult]. */
typealias QuickPickerLocations = GetQuickPickerLocationsResult
