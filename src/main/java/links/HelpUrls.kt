package links

/** Addresses of the app maker's help pages that the More tab opens. */
object HelpUrls {
    const val HELP_CENTER_URL = "https://support.example/help-center"
}
