package html

import android.text.TextUtils

/** An HTML link to [url] showing [text]. */
fun htmlLink(url: String, text: String): String = "<a href=\"${TextUtils.htmlEncode(url)}\">${TextUtils.htmlEncode(text)}</a>"
