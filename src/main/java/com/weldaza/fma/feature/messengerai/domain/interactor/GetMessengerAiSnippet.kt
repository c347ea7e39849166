/*
 * Builds an HTML page that loads a remote widget script with the gym's messenger token filled in,
 * and returns it as a search snippet with a fixed base URL.
 */
package com.weldaza.fma.feature.messengerai.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import app.search.SearchResult
import java.util.Locale

class GetMessengerAiSnippet(private val getGymSettings: GetGymSettings) : UseCase<Unit, SearchResult> {
    /**
     * The parameter is ignored, and the settings are fetched again on every call, so the token
     * reflects the current gym settings.
     */
    override suspend fun invoke(param: Unit?): SearchResult.Snippet {
        // The token replaces the only %s in the template, so any literal percent sign added to
        // this HTML would have to be written as %%.
        val html = String.format(
            Locale.getDefault(),
            """
                <!DOCTYPE html>
                <html lang="en">
                  <head>
                    <meta charset="UTF-8">
                    <meta name="viewport" content="width=device-width, initial-scale=1.0">
                  </head>
                  <body style="background-color: transparent">
                    <h1 id="header"></h1>
                    <script>(function(t,i,o,n,w,a,e){t["bowtieDataToken"]=w;t[w]=t[w]||function(){(t[w].i=t[w].i||[]).push(arguments)};t[w].o=1*new Date;a=i.createElement(o);e=i.getElementsByTagName(o)[0];a.async=1;a.src=n;e.parentNode.insertBefore(a,e)})(window,document,"script","https://s3.amazonaws.com/bowtie.ai/bowtieJS/bowtie_widget.js","%s");</script>
                  </body>
                </html>
            """,
            getGymSettings.fetchSettings().messengerAiToken,
        )

        // trimIndent runs after formatting. It strips the shared leading indentation and the blank
        // first and last lines, and the inserted token sits mid-line, so it does not change that
        // indentation.
        return SearchResult.Snippet(
            snippet = html.trimIndent(),
            baseUrl = "https://messenger.example",
        )
    }

    companion object
}
