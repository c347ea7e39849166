package app.display

/** The text a list row shows for an item (a category's name, or its autopay label). */
data class LabelItem(val text: String)
