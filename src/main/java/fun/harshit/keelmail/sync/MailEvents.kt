/*
 * Builds the Ev records the mail sync emits for messages, bodies, flag changes, deletions,
 * threads, sent mail, calendar invites, automation runs and accounts. Each builder picks a kind
 * constant, an entity id (mostly from SyncCore.stableId), a version string, a timestamp and a JSON
 * payload. Message kinds that replicate a row also pass a table name and a row object. received,
 * change and snapshot share entityOf and row(), so a message keeps one entity id and one row shape
 * across events. No state is held; most builders take the current time unless a timestamp is
 * passed.
 */
package `fun`.harshit.keelmail.sync

import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Msg
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Pure builders turning mailbox facts into [Ev]s.
 */
object MailEvents {

    // Event kinds.
    const val ACCOUNT = "mail.account.saved"
    // Live mail sync outcomes.
    const val ACCOUNT_SYNC = "mail.account.sync"
    /**
     * These strings are the first Ev argument; change() compares its kind against READ, STARRED
     * and ANSWERED to decide whether a row is attached.
     */
    const val RECEIVED = "mail.message.received"
    const val BODY = "mail.message.body"
    const val READ = "mail.message.read"
    const val STARRED = "mail.message.starred"
    const val ANSWERED = "mail.message.answered"
    const val MOVED = "mail.message.moved"
    const val DELETED = "mail.message.deleted"
    const val THREAD = "mail.thread.updated"
    const val SENT = "mail.message.sent"
    const val SNOOZED = "mail.message.snoozed"
    /** One event per automation action run. */
    const val AUTOMATION = "mail.automation.run"
    /** A calendar invite or cancellation was sent. */
    const val INVITE = "mail.event.sent"

    /** Full header event from [m], attributed to [accountEmail]. */
    fun received(
        m: Msg,
        folderPath: String,
        folderRole: String,
        accountEmail: String,
        now: Long = System.currentTimeMillis(),
    ): Ev {
        // When the message has a non-blank message-id the entity is keyed by it, so the same
        // message seen in two folders maps to one entity.
        val entity = entityOf(m, folderPath)
        val row = row(m, folderPath)
        val payload = buildJsonObject {
            header(this, m, folderPath, folderRole, accountEmail)
        }
        // The version here is the constant "hdr"; snapshot() copies this event and swaps in a
        // version built from the flag state.
        return Ev(RECEIVED, entity, "hdr", now, payload, "mail.message", row)
    }

    /** Body event. [plain]/[htmlText] are capped before they go into the row. */
    fun body(
        m: Msg,
        folderPath: String,
        plain: String?,
        htmlText: String?,
        atts: List<Att>,
        now: Long = System.currentTimeMillis(),
    ): Ev {
        // capBody returns the capped plain text, the capped HTML text and a flag telling whether
        // either was cut.
        val (plainCap, htmlCap, truncated) = SyncCore.capBody(plain, htmlText)
        // Sum of String.length over the capped texts, so "héllo" plain with no HTML gives 5 UTF-16
        // units, not UTF-8 bytes.
        val bytes = listOfNotNull(plainCap?.text, htmlCap?.text)
            .sumOf { it.length }
        val payload = buildJsonObject {
            put("account_id", m.accountId)
            put("folder", folderPath)
            put("uid", m.uid)
            put("body_chars", bytes)
            put("has_html_text", htmlCap != null)
            if (truncated) {
                put("body_truncated", true)
                // Only written when something was cut: the plain size comes from capBody's
                // originalBytes, the HTML size from the uncapped htmlText encoded as UTF-8.
                put("body_bytes", ((plainCap?.originalBytes ?: 0) +
                    (htmlText?.toByteArray(Charsets.UTF_8)?.size ?: 0)))
            }
            put("attachments", attachments(atts))
        }
        // The row holds the capped texts only; a null plain or HTML part leaves its key out rather
        // than writing null.
        val row = buildJsonObject {
            put("account_id", m.accountId)
            put("folder", folderPath)
            put("uid", m.uid)
            plainCap?.let { put("plain", it.text) }
            htmlCap?.let { put("html_text", it.text) }
            put("fetched_at", now)
        }
        // The version is built from the summed length, the hash codes of both capped texts and the
        // attachment count.
        return Ev(
            BODY,
            entityOf(m, folderPath),
            SyncCore.versionOf(bytes, plainCap?.text?.hashCode(),
                htmlCap?.text?.hashCode(), atts.size),
            now,
            payload,
            "mail.body",
            row,
        )
    }

    /** State change of a message. Read, star and answered changes also
     *  carry the message row. */
    fun change(
        kind: String,
        m: Msg,
        folderPath: String,
        state: Map<String, Any?>,
        now: Long = System.currentTimeMillis(),
    ): Ev {
        // The fixed keys are written first, so a state entry named account_id, folder or uid
        // replaces them.
        val payload = buildJsonObject {
            put("account_id", m.accountId)
            put("folder", folderPath)
            put("uid", m.uid)
            // Booleans and numbers keep their JSON type, nulls are dropped and anything else is
            // stored as its toString(); {"seen": true, "until": null} yields only "seen": true.
            for ((k, v) in state) when (v) {
                is Boolean -> put(k, v)
                is Number -> put(k, v)
                null -> Unit
                else -> put(k, v.toString())
            }
        }
        // The version is the timestamp as text, and the entity is the same one received() produced
        // for this message.
        return Ev(
            kind,
            entityOf(m, folderPath),
            now.toString(),
            now,
            payload,
            when (kind) {
                // Only these three kinds get the "mail.message" table and a fresh row; MOVED,
                // SNOOZED and any other kind pass null for both.
                READ, STARRED, ANSWERED -> "mail.message"
                else -> null
            },
            when (kind) {
                READ, STARRED, ANSWERED -> row(m, folderPath)
                else -> null
            },
        )
    }

    /** Deletion marker for a message entity. */
    fun deleted(
        entity: String, accountId: String, folderPath: String, now: Long = System.currentTimeMillis(),
    ): Ev = Ev(
        DELETED,
        entity,
        "del",
        now,
        buildJsonObject {
            // The payload has no uid and the entity is taken as given, so callers must pass the id
            // messageEntity built to hit the right message; the version is always "del".
            put("account_id", accountId)
            put("folder", folderPath)
        },
    )

    /** Thread roll-up after a folder sweep. */
    fun thread(
        accountId: String,
        threadKey: String,
        count: Int,
        unread: Int,
        lastMs: Long,
        subject: String?,
        now: Long = System.currentTimeMillis(),
    ): Ev {
        // Version is "count:unread:lastMs", e.g. 5 messages with 2 unread and lastMs 1000 give
        // "5:2:1000".
        val entity = SyncCore.stableId(accountId, "thread", threadKey)
        return Ev(
            THREAD,
            entity,
            "$count:$unread:$lastMs",
            now,
            buildJsonObject {
                put("account_id", accountId)
                put("thread_key", threadKey)
                put("count", count)
                put("unread", unread)
                put("last_ms", lastMs)
                SyncCore.putText(this, "subject", subject)
            },
        )
    }

    /**
     * Writes into the caller's builder; optional header fields are left out when null, and
     * reply_to only when it is not blank.
     */
    private fun header(
        b: JsonObjectBuilder,
        m: Msg,
        folderPath: String,
        folderRole: String,
        accountEmail: String,
    ) {
        b.put("account_id", m.accountId)
        b.put("account", accountEmail)
        b.put("folder", folderPath)
        b.put("folder_role", folderRole)
        b.put("uid", m.uid)
        m.messageId?.let { b.put("message_id", it) }
        m.inReplyTo?.let { b.put("in_reply_to", it) }
        b.put("thread_key", m.threadKey)
        SyncCore.putText(b, "msg_subject", m.subject)
        b.put("from", m.fromAddr)
        m.fromName?.let { b.put("from_name", it) }
        b.put("to", m.to)
        b.put("cc", m.cc)
        // BCC is never copied into the payload.
        if (m.replyTo.isNotBlank()) b.put("reply_to", m.replyTo)
        b.put("date_ms", m.dateMs)
        b.put("seen", m.seen)
        b.put("flagged", m.flagged)
        b.put("answered", m.answered)
        b.put("draft", m.draft)
        b.put("has_attachment", m.hasAttachment)
        b.put("size", m.size)
        m.listId?.let { b.put("list_id", it) }
        m.snippet?.let { SyncCore.putText(b, "snippet", it) }
    }

    /** Attachment metadata only — names, types and sizes, never content. */
    fun attachments(atts: List<Att>): JsonArray = buildJsonArray {
        for (a in atts) add(buildJsonObject {
            put("name", a.filename)
            put("mime", a.mime)
            put("size", a.size)
            put("inline", a.inline)
            a.contentId?.let { put("content_id", it) }
        })
    }

    /** Deterministic entity id — must match [entityOf] for the message. */
    fun messageEntity(accountId: String, messageId: String?, folderPath: String, uid: Long): String =
        SyncCore.stableId(accountId,
            messageId?.takeIf { it.isNotBlank() }?.let { "mid:$it" } ?: "uid:$folderPath:$uid")

    /**
     * A blank message-id falls back like null: account "a", folder "INBOX", uid 7 gives
     * stableId("a", "uid:INBOX:7").
     */
    fun entityOf(m: Msg, folderPath: String): String =
        messageEntity(m.accountId, m.messageId, folderPath, m.uid)

    /** The replicated message row. Header fields, no bodies. */
    fun row(m: Msg, folderPath: String): JsonObject = buildJsonObject {
        // The subject goes through SyncCore.truncate with limit 2000 and the snippet with 1000; to
        // and cc become arrays via addrs().
        put("account_id", m.accountId)
        put("folder", folderPath)
        put("uid", m.uid)
        m.messageId?.let { put("message_id", it) }
        put("thread_key", m.threadKey)
        m.fromName?.let { put("from_name", it) }
        put("from_addr", m.fromAddr)
        put("to_addrs", addrs(m.to))
        put("cc_addrs", addrs(m.cc))
        // BCC never appears in a replicated row (see header()).
        put("subject", SyncCore.truncate(m.subject, 2000).text)
        // Any non-positive date is stored as 0, so -5 becomes 0.
        put("date_at", m.dateMs.takeIf { it > 0 } ?: 0L)
        put("seen", m.seen)
        put("flagged", m.flagged)
        put("answered", m.answered)
        put("has_att", m.hasAttachment)
        put("size_bytes", m.size)
        m.listId?.let { put("list_id", it) }
        m.snippet?.let { put("snippet", SyncCore.truncate(it, 1000).text) }
    }

    /** Comma-separated address list → JSON array of trimmed, non-blank addrs. */
    private fun addrs(s: String): JsonArray = buildJsonArray {
        // " a@x, ,b@y " becomes ["a@x", "b@y"]: each piece is trimmed and blank pieces are
        // skipped.
        for (a in s.split(',').map { it.trim() }) if (a.isNotBlank()) add(JsonPrimitive(a))
    }

    /** Compose event for outgoing mail. */
    fun sent(d: ComposeData, accountEmail: String, source: String, now: Long = System.currentTimeMillis()): Ev =
        Ev(
            SENT,
            SyncCore.stableId(d.accountId, "sent", d.subject,
                d.to.joinToString(","), now.toString()),
            "sent",
            now,
            buildJsonObject {
                // The entity mixes subject, joined recipients and the send time, so two identical
                // sends in different milliseconds get different ids; the version is always "sent".
                put("account_id", d.accountId)
                put("account", accountEmail)
                put("source", source)
                // Unlike addrs(), recipients are written as given, without trimming or dropping
                // blanks, and this payload includes bcc and the body text.
                put("to", buildJsonArray { d.to.forEach { add(JsonPrimitive(it)) } })
                put("cc", buildJsonArray { d.cc.forEach { add(JsonPrimitive(it)) } })
                put("bcc", buildJsonArray { d.bcc.forEach { add(JsonPrimitive(it)) } })
                SyncCore.putText(this, "subject", d.subject)
                SyncCore.putText(this, "body_text", d.body)
                d.inReplyTo?.let { put("in_reply_to", it) }
                put("attachments", buildJsonArray {
                    for (a in d.attachments) add(buildJsonObject {
                        put("name", a.name)
                        put("mime", a.mime)
                        put("size", a.size)
                    })
                })
                put("kind", d.kind)
            },
        )

    /** Sent calendar invite or cancellation; [e] carries the event details when known. */
    fun invite(
        uid: String,
        accountId: String,
        sequence: Int,
        cancelled: Boolean,
        e: EventData?,
        now: Long,
    ): Ev {
        // Event details are added only when e is non-null; otherwise the payload holds just the
        // four identifying fields.
        val payload = buildJsonObject {
            put("account_id", accountId)
            put("uid", uid)
            put("sequence", sequence)
            put("cancelled", cancelled)
            if (e != null) {
                SyncCore.putText(this, "title", e.title)
                put("start_ms", e.startMs)
                put("end_ms", e.endMs)
                put("zone", e.zoneId)
                put("all_day", e.allDay)
                SyncCore.putText(this, "location", e.location)
                SyncCore.putText(this, "description", e.description)
                put("attendees", JsonArray(e.attendees.map { JsonPrimitive(it) }))
            }
        }
        // Version is "sequence:cancelled", e.g. "3:true", and the entity depends only on account
        // and invite uid.
        return Ev(
            INVITE,
            SyncCore.stableId(accountId, "invite", uid),
            "$sequence:$cancelled",
            now,
            payload,
        )
    }

    /** One automation action run; [id] is not part of the event. */
    fun automation(
        id: Long,
        atMs: Long,
        ruleId: String,
        ruleName: String,
        trigger: String,
        action: String,
        result: String,
        detail: String?,
        error: String?,
        preview: String?,
        runId: String,
        source: String,
        dry: Boolean,
    ): Ev {
        // The entity combines ruleId, atMs, trigger, action and runId; the id parameter is not
        // read anywhere in this function.
        val entity = SyncCore.stableId(ruleId, atMs.toString(), trigger, action, runId)
        val payload = buildJsonObject {
            put("rule_id", ruleId)
            put("rule", ruleName)
            put("trigger", trigger)
            put("action", action)
            put("result", result)
            // Unlike the putText and let calls elsewhere, these puts keep the key and write JSON
            // null when the value is null.
            put("detail", detail)
            put("error", error)
            put("preview", preview)
            put("run_id", runId)
            put("source", source)
            put("dry_run", dry)
        }
        // The timestamp is the run time atMs, not the current time, and the version is always "1".
        return Ev(AUTOMATION, entity, "1", atMs, payload)
    }

    /** Version string from the flag state, folder and snooze time. */
    fun flagsVersion(m: Msg, folderPath: String): String =
        SyncCore.versionOf(m.seen, m.flagged, m.answered, m.draft, folderPath, m.snoozedUntil)

    /**
     * Header event for [m] versioned by its flag state, plus a body event
     * when any body text is given.
     */
    fun snapshot(
        m: Msg,
        folderPath: String,
        folderRole: String,
        accountEmail: String,
        plain: String?,
        htmlText: String?,
        atts: List<Att>,
    ): List<Ev> {
        // Undated messages fall back to the current time.
        val ts = m.dateMs.takeIf { it > 0 } ?: System.currentTimeMillis()
        // The received event is built with the message date (or now) as its timestamp, so the
        // snapshot header carries that time.
        val ev = received(m, folderPath, folderRole, accountEmail, ts)
        // Copies the received event but sets the version to "snap:" plus flagsVersion, so it
        // changes with seen, flagged, answered, draft, folder or snooze time.
        val snap = Ev(ev.kind, ev.entity, "snap:" + flagsVersion(m, folderPath), ts,
            ev.payload, ev.upsertTable, ev.upsertRow)
        // A body event follows only when at least one text is non-blank, and it takes the default
        // current time rather than ts.
        return if (!plain.isNullOrBlank() || !htmlText.isNullOrBlank())
            listOf(snap, body(m, folderPath, plain, htmlText, atts))
        else listOf(snap)
    }

    /** True for every kind except the account events. */
    fun untrusted(kind: String): Boolean = kind != ACCOUNT && kind != ACCOUNT_SYNC

    /**
     * The entity is the account id itself, not a stableId; ports and auth kind are in the payload
     * but not in the version input, and the row carries identity fields without hosts.
     */
    fun account(a: Account): Ev = Ev(
        ACCOUNT,
        a.id,
        SyncCore.versionOf(a.name, a.email, a.provider, a.imapHost,
            a.smtpHost, a.enabled, a.notify, a.autoReply.enabled),
        System.currentTimeMillis(),
        buildJsonObject {
            put("account_id", a.id)
            put("name", a.name)
            put("email", a.email)
            put("provider", a.provider)
            put("auth_kind", a.authKind.name)
            put("imap_host", a.imapHost)
            put("imap_port", a.imapPort)
            put("smtp_host", a.smtpHost)
            put("smtp_port", a.smtpPort)
            put("enabled", a.enabled)
            put("notify", a.notify)
            put("auto_reply_enabled", a.autoReply.enabled)
        },
        "mail.account",
        buildJsonObject {
            put("id", a.id)
            put("name", a.name)
            put("email", a.email)
            put("provider", a.provider)
            put("auth_kind", a.authKind.name)
        },
    )

    /** Account sync outcome; error text is capped at 200 characters. */
    fun accountSync(
        accountId: String,
        ok: Boolean,
        error: String?,
        now: Long = System.currentTimeMillis(),
    ): Ev = Ev(
        ACCOUNT_SYNC,
        accountId,
        now.toString(),
        now,
        buildJsonObject {
            // The entity is the account id and the version is the timestamp text; error is cut to
            // its first 200 characters and left out when null.
            put("account_id", accountId)
            put("ok", ok)
            error?.let { put("error", it.take(200)) }
        },
    )
}
