package `fun`.harshit.keelmail.core

import kotlin.math.ln

/**
 * Frequency-aware contact suggestions for typed text. Pure — [nowMs] is passed in.
 */
object ContactRank {

    data class Contact(val email: String, val name: String?, val uses: Int, val lastMs: Long)

    // relevance: a large bonus for a prefix hit, plus log-frequency, minus a small penalty per day since last use
    fun suggest(all: List<Contact>, typed: String, nowMs: Long, limit: Int = 6): List<Contact> {
        val q = typed.trim().lowercase()
        if (q.isEmpty()) return emptyList()
        return all
            .filter { c ->
                c.email.lowercase().contains(q) ||
                    c.name?.lowercase()?.let { name ->
                        name.split(*charArrayOf()).any { it.startsWith(q) } || name.contains(q)
                    } == true
            }
            .sortedByDescending { c ->
                val prefixHit = c.email.lowercase().startsWith(q) ||
                    (c.name?.lowercase()?.startsWith(q) == true)
                val age = ((nowMs - c.lastMs) / 86_400_000.0).coerceAtLeast(0.0)
                (if (prefixHit) 1000.0 else 0.0) +
                    ln(1.0 + c.uses) * 10.0 - age * 0.05
            }
            .take(limit)
    }
}
