package `fun`.harshit.keelmail.sync

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.security.MessageDigest

/**
 * Pure helpers for the sync pipeline: dedupe keys, versions, size capping, secret redaction and
 * backfill paging.
 */
object SyncCore {

    /** Cap on a single stored body, in UTF-8 bytes. */
    const val MAX_TEXT_BYTES = 200 * 1024

    /** Backfill page sizes: events per page and UTF-8 bytes per page. */
    const val BATCH = 200
    const val PAGE_BYTES = 400_000

    const val THROTTLE_QUEUED = 60

    val SECRET_EXACT = setOf(
        "password", "passwd", "pass", "pwd", "apppassword", "passphrase", "pin", "otp", "totp", "mfa",
        "auth", "authorization", "authheader", "bearer", "token", "accesstoken", "refreshtoken", "idtoken",
        "oauthtoken", "oauth", "secret", "clientsecret", "apikey", "privatekey", "psk", "presharedkey",
        "wgkey", "wireguard", "wireguardkey", "cookie", "cookies", "setcookie", "cookiejar",
        "sessioncookie", "sessionid", "sessiontoken", "vault", "vaultdata", "credential", "credentials",
        "keystore", "seed", "mnemonic", "fcmtoken", "csrf", "xsrf",
    )
    private val SECRET_SUFFIX = listOf(
        "password", "passwd", "passphrase", "token", "secret", "apikey", "privatekey", "cookie",
        "cookies", "authorization", "sessionid",
    )

    /** True when [name], lowercased and stripped to letters and digits, looks like a secret. */
    fun isSecretKey(name: String): Boolean {
        // Separators and case are ignored: "X-Api-Key" becomes "xapikey", which ends with
        // "apikey"; "Set-Cookie" becomes "setcookie".
        val n = buildString {
            for (c in name.lowercase()) {
                if (c.isLetterOrDigit()) append(c)
            }
        }
        // A name with no letters or digits never counts as secret.
        if (n.isEmpty()) return false
        return n in SECRET_EXACT || SECRET_SUFFIX.any { n.endsWith(it) }
    }

    fun scrub(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> buildJsonObject {
            // A secret key is dropped with its whole value, even when that value is an object or
            // array.
            for ((k, v) in e) if (!isSecretKey(k)) put(k, scrub(v))
        }
        is JsonArray -> JsonArray(e.map { scrub(it) })
        else -> e
    }

    /** Typed overload of [scrub] for objects. */
    fun scrub(o: JsonObject): JsonObject = scrub(o as JsonElement) as JsonObject

    /** The secret-like keys that [scrub] would drop from [e], at any depth. */
    fun secretKeysIn(e: JsonElement): List<String> = when (e) {
        is JsonObject -> e.flatMap { (k, v) ->
            (if (isSecretKey(k)) listOf(k) else emptyList()) + secretKeysIn(v)
        }
        is JsonArray -> e.flatMap { secretKeysIn(it) }
        else -> emptyList()
    }

    /** Longest string kept in a shrunk payload, in characters. */
    private const val JSON_STR_CAP = 1_000

    private fun shrinkStrings(e: JsonElement): JsonElement = when (e) {
        is JsonPrimitive -> if (e.isString && e.content.length > JSON_STR_CAP) JsonPrimitive(e.content.take(JSON_STR_CAP)) else e
        is JsonObject -> JsonObject(e.mapValues { shrinkStrings(it.value) })
        is JsonArray -> JsonArray(e.map { shrinkStrings(it) })
    }

    /** Truncate [s] to at most [maxBytes] UTF-8 bytes, backing off to a whole-character boundary so the
     *  retained text never splits a multi-byte sequence. Returns the retained text, a [Trunc.truncated]
     *  flag, and the original byte size. A body already under the cap is returned intact and unflagged. */
    fun truncate(s: String, maxBytes: Int = MAX_TEXT_BYTES): Trunc {
        val n = s.toByteArray(Charsets.UTF_8).size
        if (n <= maxBytes) return Trunc(s, false, n)
        val bytes = s.toByteArray(Charsets.UTF_8)
        // Index maxBytes is the first dropped byte, and it exists because n > maxBytes. If it is a
        // continuation byte, the character straddles the cut. For "aé" with maxBytes 2, bytes[2]
        // continues é, so i backs off to 1 and "a" is kept.
        var i = maxBytes
        // Back off to a UTF-8 char boundary: a continuation byte (10xxxxxx) means a partial sequence.
        while (i > 0 && (bytes[i].toInt() and 0xC0) == 0x80) i--
        return Trunc(String(bytes, 0, i, Charsets.UTF_8), true, n)
    }

    /**
     * Caps a plain and an HTML body together to [MAX_TEXT_BYTES]: the plain body first, the HTML body
     * in what is left (skipped when it equals the plain body). The flag tells whether anything was cut
     * or dropped.
     */
    fun capBody(plain: String?, htmlText: String?): Triple<Trunc?, Trunc?, Boolean> {
        val plainCut = plain?.let { truncate(it, MAX_TEXT_BYTES) }
        // Counts the bytes of the retained plain text, so plain plus HTML never exceed
        // MAX_TEXT_BYTES together.
        val used = plainCut?.text?.toByteArray(Charsets.UTF_8)?.size ?: 0
        val htmlCut = htmlText?.takeIf { it != plain }
            ?.let { truncate(it, (MAX_TEXT_BYTES - used).coerceAtLeast(0)) }
            ?.takeIf { it.text.isNotEmpty() || it.originalBytes == 0 }
        // Also reports a cut when a distinct HTML body was dropped for lack of room. An HTML body
        // equal to plain is skipped without counting as a cut.
        val cut = plainCut?.truncated == true || htmlCut?.truncated == true ||
            (htmlText != null && htmlText != plain && htmlCut == null)
        return Triple(plainCut, htmlCut, cut)
    }

    /** Byte limit of an assembled payload for [kind]. */
    fun limitFor(kind: String): Int = when {
        kind.startsWith("mail.") -> 262144
        kind.startsWith("leetcode.") -> 16384
        kind.startsWith("browser.") -> 4096
        else -> 8192
    }

    private fun assemble(
        ev: Ev,
        deviceId: String,
        deleted: Boolean,
        untrusted: Boolean,
        withUpsert: Boolean,
        shrunk: Boolean,
    ): JsonObject {
        val base = buildJsonObject {
            // Payload keys go in first, so the fields put after them overwrite any payload key of
            // the same name.
            for ((k, v) in ev.payload) put(k, v)
            put("device_id", deviceId)
            put("entity_id", ev.entity)
            put("subject", ev.entity)
            put("version", ev.version)
            if (deleted) put("deleted", true)
            if (untrusted) put("untrusted", true)
            if (withUpsert && ev.upsertTable != null && ev.upsertRow != null) {
                put("upsert", buildJsonObject { put("table", ev.upsertTable); put("row", ev.upsertRow) })
            }
            if (shrunk) put("payload_shrunk", true)
        }
        // Scrubbing runs on the assembled object, so the upsert row and nested payload values lose
        // secret keys too.
        val scrubbed = scrub(base)
        // Shrinking runs after scrubbing and touches only string values; keys, numbers and
        // structure stay.
        return if (shrunk) shrinkStrings(scrubbed) as JsonObject else scrubbed
    }

    /**
     * Assembles the scrubbed payload for [e]. When it exceeds the kind's byte limit the upsert row is
     * left out, and when it still does, long strings are shrunk and the payload is flagged
     * `payload_shrunk`.
     */
    fun build(device: String, e: Ev, untrusted: Boolean = false, tombstone: Boolean = false): Built {
        val lim = limitFor(e.kind)
        var v = assemble(e, device, tombstone, untrusted, withUpsert = true, shrunk = false)
        if (v.toString().toByteArray(Charsets.UTF_8).size > lim) v = assemble(e, device, tombstone, untrusted, withUpsert = false, shrunk = false)
        // This is the last fallback. The shrunk payload is returned even if it still exceeds the
        // limit.
        if (v.toString().toByteArray(Charsets.UTF_8).size > lim) v = assemble(e, device, tombstone, untrusted, withUpsert = false, shrunk = true)
        // The key depends only on device, kind, entity and version, so dropping the upsert or
        // shrinking never changes it.
        return Built(dedupeKey(device, e.kind, e.entity, e.version), e.kind, e.ts, v)
    }

    /** Dedupe key `device:kind:entity:version`; when longer than 180 chars, the last part becomes a
     *  sha256 prefix of the whole key — same inputs give the same key. */
    fun dedupeKey(device: String, kind: String, entity: String, version: String): String {
        val key = "$device:$kind:$entity:$version"
        // Over 180 chars, device and kind stay readable and the rest becomes 40 hex chars of the
        // full key's hash.
        return if (key.length <= 180) key
        else "$device:$kind:" + sha256(key).take(40)
    }

    /** Deterministic stable id from several parts — same inputs give the same id. */
    fun stableId(vararg parts: String): String = sha256(parts.joinToString("|")).take(24)

    /** Version from the entity's state tuple: stable while unchanged, different when any part differs. */
    fun versionOf(vararg state: Any?): String =
        sha256(state.joinToString("|") { it?.toString() ?: "" }).take(12)

    fun sha256(s: String): String {
        val d = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))
        // "%02x" formats each byte of the 32-byte digest as two hex digits, giving 64 chars.
        return d.joinToString("") { "%02x".format(it) }
    }

    /** Resumable backfill progress, persisted by the caller. */
    interface Progress {
        var stage: Int
        var cursor: Long
        var done: Boolean
        var sent: Long
    }

    /** A page of events plus whether this source is exhausted (advance to the next source). */
    class Page(val events: List<Built>, val nextCursor: Long, val stageDone: Boolean)

    /** A historical event source, paged by a monotonic cursor. */
    interface Source {
        val name: String
        fun page(after: Long, limit: Int, maxBytes: Int): Page
    }

    /** Builds a page from the longest prefix of [rows] whose event groups fit [limit] events and
     *  [maxBytes] bytes; the first group is always taken so an oversized row can't stall the cursor.
     *  The stage is done when every row was consumed and fewer than [fetchLimit] rows were fetched. */
    fun <T> pageOf(
        rows: List<T>, after: Long, limit: Int, maxBytes: Int, fetchLimit: Int,
        idOf: (T) -> Long, build: (T) -> List<Built>,
    ): Page {
        val taken = mutableListOf<Built>()
        var bytes = 0
        var cursor = after
        var consumed = 0
        for (row in rows) {
            val group = build(row)
            val size = group.sumOf { it.size }
            // The first group is always taken. Paging stops at the first group that does not fit,
            // and later rows are not tried.
            if (taken.isNotEmpty() && (taken.size + group.size > limit || bytes + size > maxBytes)) break
            taken += group
            bytes += size
            // The cursor advances only past consumed rows, so rows left over are fetched again on
            // the next page.
            cursor = idOf(row)
            consumed++
        }
        // A full fetch may have more rows behind it, so only a short fetch that was fully consumed
        // ends the stage. An empty fetch ends it with the cursor unchanged.
        return Page(taken, cursor, stageDone = consumed == rows.size && rows.size < fetchLimit)
    }

    /** Resumable historical backfill over [sources], one byte-budgeted page per [step]. */
    class Backfill(
        private val sources: List<Source>,
        private val progress: Progress,
        private val enqueue: (Built) -> Unit,
    ) {
        val stage: Int get() = progress.stage
        val stages: Int get() = sources.size
        val done: Boolean get() = progress.done
        val sent: Long get() = progress.sent
        fun reset() {
            // With no sources, backfill is done at once.
            progress.stage = 0; progress.cursor = 0L; progress.done = sources.isEmpty(); progress.sent = 0L
        }

        /** One page from the current stage; returns how many events were enqueued. */
        fun step(): Int {
            if (progress.done) return 0
            if (progress.stage >= sources.size) { progress.done = true; return 0 }
            val page = sources[progress.stage].page(progress.cursor, BATCH, PAGE_BYTES)
            page.events.forEach(enqueue)
            // Counts events, not rows; one row can yield several events.
            progress.sent += page.events.size
            when {
                // Each source starts from cursor 0, because cursors belong to one source.
                page.stageDone -> { progress.stage++; progress.cursor = 0L; if (progress.stage >= sources.size) progress.done = true }
                else -> progress.cursor = page.nextCursor
            }
            return page.events.size
        }
    }

    /** The plain-language sync status line, built only from the given values. */
    fun statusLine(
        enabled: Boolean,
        hasToken: Boolean,
        queued: Int,
        sent: Long,
        failed: Long,
        dropped: Long,
        lastUploadAt: Long,
        now: Long,
        backfillDone: Boolean,
        stage: Int,
        stages: Int,
    ): String {
        if (!enabled) return "Off. Nothing is sent to your server."
        val parts = mutableListOf<String>()
        if (!hasToken) parts += "Waiting for the Keel sign-in token"
        // Clamped so a clock that moved backward still reads "just now".
        parts += if (lastUploadAt > 0L) "Last upload ${ago((now - lastUploadAt).coerceAtLeast(0L))}" else "Nothing uploaded yet"
        parts += "$queued waiting, $sent sent"
        if (failed > 0) parts += "$failed refused"
        if (dropped > 0) parts += "$dropped dropped (queue full)"
        // Once stage reaches stages, it shows "step 3 of 3" rather than 4 of 3.
        if (!backfillDone) parts += "Sending existing data (step ${(stage + 1).coerceAtMost(stages)} of $stages)"
        return parts.joinToString(". ") + "."
    }

    /**
     * Integer division floors: 119,999 ms reads "1 min ago".
     */
    fun ago(ms: Long): String = when {
        ms < 60_000 -> "just now"
        ms < 3_600_000 -> "${ms / 60_000} min ago"
        ms < 86_400_000 -> "${ms / 3_600_000} h ago"
        else -> "${ms / 86_400_000} d ago"
    }

    /** Puts a capped text field; when it was cut, also puts `<name>_truncated` and the original byte
     *  size as `<name>_bytes`. */
    fun putText(b: JsonObjectBuilder, name: String, text: String?) {
        val s = text ?: return
        val t = truncate(s)   // default MAX_TEXT_BYTES cap
        b.put(name, t.text)
        if (t.truncated) {
            b.put("${name}_truncated", true)
            b.put("${name}_bytes", t.originalBytes)
        }
    }
}
