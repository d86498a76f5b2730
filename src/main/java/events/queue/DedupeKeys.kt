/*
 * Builds deterministic hex keys by SHA-256 hashing app, kind, timestamp and a truncated hash of
 * the text.
 */
package events.queue

import java.security.MessageDigest

object DedupeKeys {
    fun dedupeKey(app: String, kind: String, text: String, ts: Long): String {
        val contentHash = sha256Hex(text).take(16)
        // Key layout: app|kind|ts||<first 16 hex chars of the content hash>
        val key = "$app|$kind|$ts||$contentHash"
        // Keeps 40 of the 64 hex characters.
        return sha256Hex(key).take(40)
    }

    fun sha256Hex(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
