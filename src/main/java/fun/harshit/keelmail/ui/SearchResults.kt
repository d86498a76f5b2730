package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.SearchQuery
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

// Runs the search for the query text; any failure yields no results.
internal fun searchResults(text: String): List<Msg> {
    val r = runCatching {
        MailStore.search(SearchQuery.parse(text), limit = 100)
    }
    return r.getOrDefault(emptyList())
}
