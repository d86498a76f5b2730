package `fun`.harshit.keelmail.core

/**
 * Pure, offline, deterministic subject transforms. Mirrors [SyncPlanner]:
 * total functions over data, no I/O.
 */
object Subject {

    // Reply/forward markers across common locales/clients: Re:, RE[2]:, AW:,
    // FWD:, VS:, SV:, WG:, ANTW:, REF:, R:, TR:, RV:, ENC:, RIF:, ODP:, ANG:, VB:.
    // The counted forms accept both `[2]` and `(2)` bracketing, and the colon
    // may be ASCII or full-width.
    private val PREFIX = Regex(
        "^\\s*(?:re|fwd?|aw|wg|sv|vs|antw|ref|r|tr|rv|enc|rif|odp|ang|vb)" +
            "\\s*(?:\\[\\d+\\]|\\(\\d+\\))?" +
            "\\s*[:：]\\s*",
        RegexOption.IGNORE_CASE,
    )

    // Mailing-list tag prefixes such as `[list] `, up to 40 characters inside
    // the brackets.
    private val LIST_TAG = Regex("^\\s*\\[[^\\]]{1,40}]\\s*")

    /**
     * Dedupe/fold key: every leading Re:/Fwd:/list-tag marker removed
     * (repeatedly), trimmed, lowercased, internal whitespace collapsed.
     */
    fun normalize(subject: String?): String =
        strip(subject).lowercase().replace(Regex("\\s+"), " ")

    /**
     * `Re:` prepended to [subject] after its existing markers are stripped.
     */
    fun reply(subject: String?): String {
        val base = strip(subject)
        // Markers are stripped before prefixing. "RE[2]: Fwd: [dev] Plan" strips to "Plan" and
        // becomes "Re: Plan", while an empty base gives a bare "Re:" with no trailing space.
        return if (base.isEmpty()) "Re:" else "Re: $base"
    }

    /**
     * `Fwd:` prepended to [subject] after its existing markers are stripped.
     */
    fun forward(subject: String?): String {
        val base = strip(subject)
        // A subject made only of markers gives a bare "Fwd:".
        return if (base.isEmpty()) "Fwd:" else "Fwd: $base"
    }

    /**
     * True iff [subject] carries a reply/forward marker. Unlike [normalize]
     * this does not strip list tags — a `[list] Offer:` subject is not a
     * reply.
     */
    fun isReplyOrForward(subject: String?): Boolean = PREFIX.containsMatchIn(subject.orEmpty())

    // Strip-then-tag, bounded to 20 rounds. A list tag is only removed when
    // something follows it, so a subject that is just a tag survives.
    fun strip(subject: String?): String {
        var s = subject.orEmpty()
        repeat(20) {
            val prefixMatch = PREFIX.find(s)
            // PREFIX is anchored at ^, so only a leading marker is cut, along with the whitespace
            // after it.
            if (prefixMatch != null) { s = s.substring(prefixMatch.range.last + 1); return@repeat }
            val tagMatch = LIST_TAG.find(s)
            if (tagMatch != null && s.length > tagMatch.range.last + 1) {
                s = s.substring(tagMatch.range.last + 1)
                return@repeat
            }
            // Neither a marker nor a removable tag leads, so what is left is the result.
            return s.trim()
        }
        // Reached only after 20 removals, and any markers beyond those stay.
        return s.trim()
    }
}
