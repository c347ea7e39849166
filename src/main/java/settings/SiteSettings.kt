package settings

/** The name the location and profile interactors give [app.settings.SiteSettings]. */
typealias SiteSettings = app.settings.SiteSettings
