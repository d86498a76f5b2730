package `fun`.harshit.keelmail.core

import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Deep links that fire one specific rule: building the link and parsing it
 * back into a [FireRequest], plus the token check.
 */
object ExternalFire {

    /** The deep link that fires the rule [ruleId] with [token]. */
    fun link(ruleId: String, token: String): String =
        "keelmail://automation/fire?id=" + ruleId + "&token=" + token

    /** `keelmail://automation/fire?id=<id>&token=<tok>&var.<name>=<value>`
     * — unknown query keys are ignored, variables are bounded. `null` when it
     * isn't a fire link or carries no target. */
    fun parseLink(uri: String?): FireRequest? {
        if (uri == null) return null
        val link = uri.trim()
        if (!link.startsWith("keelmail://automation/fire", ignoreCase = true)) return null
        // The query is the text between '?' and '#'. Without '?' it is empty, so there is no id
        // and the result is null.
        val query = link.substringAfter('?', "").substringBefore('#')
        // Parameters are decoded only after splitting, so an encoded '&' or '='
        // cannot add a parameter.
        val params = query.split('&')
            .mapNotNull { part ->
                if ('=' !in part) null
                else decode(part.substringBefore('=')) to decode(part.substringAfter('=', part))
            }
            .toMap()
        // toMap keeps the last value of a repeated key, so `id=a&id=b` targets b.
        val ruleId = params["id"].orEmpty().trim()
        if (ruleId.isEmpty()) return null
        val vars = LinkedHashMap<String, String>()
        // The cap of 20 counts entries from `vars` too, so a payload of 20 blocks every `var.`
        // key.
        vars.putAll(FlowJson.parsePayload(params["vars"].orEmpty()))
        for ((k, v) in params) {
            if (k.startsWith("var.") && vars.size < 20) {
                val name = k.removePrefix("var.")
                // A name starts with a letter and has at most 32 chars. Values are cut to 500
                // chars.
                if (Pattern.compile("^[A-Za-z][A-Za-z0-9_]{0,31}$").matcher(name).matches()) {
                    vars[name] = v.take(500)
                }
            }
        }
        // A missing token becomes empty, which tokenOk never accepts.
        return FireRequest(ruleId, params["token"] ?: "", vars)
    }

    /** Constant-time token comparison; an empty expected token never matches. */
    fun tokenOk(expected: String, given: String): Boolean {
        if (expected.isEmpty()) return false
        // A length mismatch is folded into diff. The loop runs over expected only, comparing
        // absent chars of given as 0.
        var diff = expected.length xor given.length
        for (i in expected.indices) diff = diff or (expected[i].code xor (given.getOrNull(i)?.code ?: 0))
        return diff == 0
    }

    internal fun decode(s: String): String = try {
        // '+' is turned into '%2B' first so that URLDecoder keeps it as a plus
        // instead of a space.
        URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
    } catch (_: Throwable) {
        // Malformed escapes such as `%zz` leave the raw text.
        s
    }
}
