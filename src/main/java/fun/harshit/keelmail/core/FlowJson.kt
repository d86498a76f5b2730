/*
 * Publishes and enforces a versioned JSON contract between the app and an external host.
 * describe() builds the full catalogue of triggers, actions, fields and the current send limits.
 * subscriptions() and event() build the outgoing trigger payloads. parseInvoke() turns an action
 * name plus argument JSON from the host into a typed Action wrapped in ParsedInvoke, and result()
 * reports the outcome. All incoming JSON passes through obj() and the lenient str/int/lng/bool
 * readers, so malformed input becomes null or an error message.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * The `keelmail.flow` contract as data.
 *
 * `describe()` renders it for the host, `parseInvoke()` validates the actions that come back.
 */
object FlowJson {
    /**
     * PACKAGE also forms the authority string that describe() writes, as "$PACKAGE.flow".
     */
    const val PACKAGE = "com.example.keelmail"
    const val CONTRACT = "keelmail.flow"
    /**
     * VERSION is stamped on the describe, subscriptions and event payloads; result() carries no
     * version.
     */
    const val VERSION = 1

    /**
     * Trigger type names; describe() lists the same four names, each with its own params and
     * fields.
     */
    val TRIGGERS = listOf(
        "mail_received",
        "no_reply_after",
        "invite_received",
        "event_starting",
    )

    /**
     * parseInvoke() rejects any action not in this list before it reads args, so its when can
     * treat every name past the named branches as notify.
     */
    val ACTIONS = listOf(
        "send_template",
        "reply",
        "forward",
        "archive",
        "mark_read",
        "star",
        "snooze",
        "notify",
    )

    /** Allowed keys for template variables. */
    private val VAR_KEY = Regex("^[A-Za-z][A-Za-z0-9_]{0,31}$")
    /**
     * parseVars keeps at most this many accepted keys; keys it rejects do not count toward the
     * cap.
     */
    const val MAX_VARS = 20
    /**
     * Each var value is cut to this many characters, so a 600-character string keeps its first
     * 500.
     */
    const val MAX_VALUE = 500

    /**
     * Reader for all incoming JSON; obj() catches its parse failures.
     */
    private val parser = Json { ignoreUnknownKeys = true; isLenient = true }
    /** Outgoing JSON; default values are written out. */
    val out = Json { encodeDefaults = true }

    // ----- describe() payload -----------------------------------------------------------------

    fun describe(limits: AutoLimits, flowLive: Boolean): String = buildJsonObject {
        // Builds the catalogue on every call, so the limits and dryRun flag reflect the arguments
        // passed at that moment.
        put("contract", CONTRACT)
        put("version", VERSION)
        put("package", PACKAGE)
        put("authority", "$PACKAGE.flow")
        put("permission", "com.example.permission.SUITE_TOOLS")
        // dryRun is written as the inverse of flowLive: true when flows are not live.
        put("dryRun", !flowLive)
        put("limits", buildJsonObject {
            put("rulePerDay", limits.rulePerDay)
            put("accountPerDay", limits.accountPerDay)
            put("globalPerDay", limits.globalPerDay)
            put("maxRecipients", limits.maxRecipients)
        })
        put("triggers", buildJsonArray {
            // mail_received takes no params and exposes the shared MAIL_FIELDS list.
            add(trigger("mail_received", "A message was stored by a sync pass (new mail, not the first sync of a folder).", emptyList(), MAIL_FIELDS))
            // Defaults are written as strings even for int fields, such as "3" for days, because
            // field() takes its default as a String.
            add(trigger("no_reply_after", "A mail I sent has had no answer for N days (first sent message of a thread).",
                listOf(field("days", "int", required = true, description = "Days without a reply", default = "3")),
                listOf(field("messageId", "long", required = true), field("account", "string", required = true),
                    field("subject", "string"), field("to", "string"), field("sentMs", "long"),
                    field("threadKey", "string"), field("days", "int"))))
            add(trigger("invite_received", "A calendar invitation was stored.", emptyList(),
                listOf(field("messageId", "long", required = true), field("account", "string", required = true),
                    field("from", "string"), field("title", "string"), field("startMs", "long"),
                    field("endMs", "long"), field("location", "string"))))
            add(trigger("event_starting", "An event I created starts in N minutes.",
                listOf(field("minutes", "int", required = true, description = "Lead time in minutes", default = "15")),
                listOf(field("eventUid", "string", required = true), field("title", "string"),
                    field("startMs", "long", required = true), field("endMs", "long"),
                    field("location", "string"), field("minutes", "int"))))
        })
        put("actions", buildJsonArray {
            // parseInvoke() checks only to and body for this action; the required flags here are
            // what the host is told.
            add(action("send_template", "Send a mail. Subject and body are templates; {{var.<key>}} reads from vars.",
                listOf(
                    field("to", "string", required = true, description = "Addresses or templates, comma separated"),
                    field("cc", "string"), field("bcc", "string"),
                    field("subject", "string", required = true), field("body", "string", required = true),
                    field("html", "boolean", default = "false", description = "Body is simple HTML"),
                    field("account", "string", description = "Sending account address; default: first enabled"),
                    field("reply_to_message", "long", description = "Send as a reply in that message's thread"),
                    field("delay_minutes", "int", default = "0", description = "Send later through the outbox"),
                    field("vars", "object", description = "Template variables, values are strings or numbers"),
                )))
            add(action("reply", "Answer a message with a template.", listOf(
                field("message", "long", required = true),
                field("body", "string", required = true),
                field("subject", "string"), field("html", "boolean"), field("vars", "object"),
            )))
            add(action("forward", "Forward a message to an address.", listOf(
                field("message", "long", required = true),
                field("to", "string", required = true),
                field("note", "string"), field("vars", "object"),
            )))
            add(action("archive", "Archive a message.", listOf(field("message", "long", required = true))))
            add(action("mark_read", "Mark a message read or unread.", listOf(
                field("message", "long", required = true), field("read", "boolean", default = "true"))))
            add(action("star", "Star or unstar a message.", listOf(
                field("message", "long", required = true), field("on", "boolean", default = "true"))))
            add(action("snooze", "Hide a message until later.", listOf(
                field("message", "long", required = true), field("hours", "int", default = "24"))))
            add(action("notify", "Show a local notification.", listOf(
                field("title", "string", required = true), field("text", "string"), field("message", "long"))))
        })
    }.toString()

    /**
     * For triggers without settings, params is emptyList() and comes out as [].
     */
    private fun trigger(type: String, description: String, params: List<JsonObject>, fields: List<JsonObject>): JsonObject =
        buildJsonObject {
            put("type", type)
            put("description", description)
            put("params", JsonArray(params))
            put("fields", JsonArray(fields))
        }

    private fun action(name: String, description: String, fields: List<JsonObject>): JsonObject =
        buildJsonObject {
            put("name", name)
            put("description", description)
            put("fields", JsonArray(fields))
        }

    /**
     * required is always written, false included; description is written only when non-empty and
     * default only when non-null, so an absent key means no text or no default.
     */
    private fun field(
        name: String,
        type: String,
        required: Boolean = false,
        description: String = "",
        default: String? = null,
    ): JsonObject = buildJsonObject {
        put("name", name)
        put("type", type)
        put("required", required)
        if (description.isNotEmpty()) put("description", description)
        if (default != null) put("default", default)
    }

    /**
     * Built once when the object initializes and shared by every describe() call.
     */
    private val MAIL_FIELDS = listOf(
        field("messageId", "long", required = true, description = "Local id of the message in Keel Mail; pass it as \"message\" to the actions."),
        field("account", "string", required = true, description = "Account address that received the message."),
        field("folder", "string", description = "Folder role: inbox, archive ..."),
        field("from", "string", required = true, description = "Sender address, lower case."),
        field("fromName", "string"),
        field("to", "string", description = "To addresses, comma separated."),
        field("subject", "string"),
        field("hasAttachment", "boolean"),
        field("isReply", "boolean"),
        field("fromList", "boolean", description = "Message carries List-Id."),
        field("dateMs", "long"),
        field("threadKey", "string"),
    )

    // ----- trigger() payloads -----------------------------------------------------------------

    /** Each item is (trigger, action, params). */
    fun subscriptions(items: List<Triple<String, String, String>>): String = buildJsonObject {
        // Writes one entry per triple in input order; an empty list gives an empty subscriptions
        // array.
        put("contract", CONTRACT)
        put("version", VERSION)
        put("subscriptions", buildJsonArray {
            for (s in items) add(buildJsonObject {
                put("trigger", s.first)
                put("action", s.second)
                // params is written as a JSON string value as given, not parsed, so any JSON
                // inside it arrives as escaped text.
                put("params", s.third)
            })
        })
    }.toString()

    /**
     * Data values are mapped by type: null becomes JSON null, Boolean and Number stay JSON values,
     * and anything else goes through toString(). For example, a Long 42 stays 42, while a list
     * becomes its toString text. Keys follow the map's iteration order.
     */
    fun event(type: String, atMs: Long, data: Map<String, Any?>): String = buildJsonObject {
        put("contract", CONTRACT)
        put("version", VERSION)
        put("trigger", type)
        put("at", atMs)
        put("data", buildJsonObject {
            for ((key, value) in data) when (value) {
                null -> put(key, JsonNull)
                is Boolean -> put(key, value)
                is Number -> put(key, value)
                else -> put(key, value.toString())
            }
        })
    }.toString()

    // ----- parseInvoke(): args -> Action ------------------------------------------------------

    /**
     * An int parameter from the params JSON, clamped to [min]..[max]. Null when there is no value,
     * or when it cannot be read as an int.
     */
    fun paramInt(paramsJson: String, key: String, min: Int, max: Int): Int? =
        obj(paramsJson)?.int(key)?.coerceIn(min, max)

    /**
     * Validation runs in this order: known action, args parse as an object, then each action's
     * required fields. The first failure returns a ParsedInvoke with a null action and an error
     * message. vars are parsed before validation but are returned only on success.
     */
    fun parseInvoke(action: String, argsJson: String): ParsedInvoke {
        if (action !in ACTIONS) {
            return ParsedInvoke(null, action, null, "", emptyMap(),
                "Unknown action \"$action\". Known: ${ACTIONS.joinToString()}.")
        }
        // Null or blank args become "{}", so empty args pass this check and then fail a
        // required-field check; a JSON array or unparsable text fails here.
        val args = obj(argsJson) ?: return ParsedInvoke(null, action, null, "", emptyMap(),
            "args must be a JSON object.")
        val vars = parseVars(args["vars"] as? JsonObject)
        // A number or a numeric string is accepted, so "42" reads as 42, while 4.5 reads as null.
        val message = args.lng("message")
        val account = args.str("account").orEmpty()
        // Only positive ids pass; 0, a negative id and a missing id all give the same error.
        fun needMessage(): String? =
            if (message != null && message > 0) null else "Field \"message\" (the local message id) is required."

        val parsed: Action = when (action) {
            "send_template" -> {
                // Blank strings count as missing; a number passes as its text because str()
                // returns the content of any primitive.
                if (args.str("to").isNullOrBlank()) return ParsedInvoke(null, action, null, "", emptyMap(), "Field \"to\" is required.")
                if (args.str("body").isNullOrBlank()) return ParsedInvoke(null, action, null, "", emptyMap(), "Field \"body\" is required.")
                // Delays go through the outbox, at most a week out.
                val delay = (args.int("delay_minutes") ?: 0).coerceIn(0, 7 * 1440)
                // The delay is clamped to 0..10080 (7×1440) minutes, so 20000 becomes 10080 and -5
                // becomes 0. asReply checks only that reply_to_message reads as a long.
                SendTemplate(
                    to = args.str("to").orEmpty(),
                    cc = args.str("cc").orEmpty(),
                    bcc = args.str("bcc").orEmpty(),
                    subject = args.str("subject").orEmpty(),
                    body = args.str("body").orEmpty(),
                    html = args.bool("html") ?: false,
                    asReply = args.lng("reply_to_message") != null,
                    delayMinutes = delay,
                )
            }
            "reply" -> {
                needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }
                if (args.str("body").isNullOrBlank()) return ParsedInvoke(null, action, null, "", emptyMap(), "Field \"body\" is required.")
                ReplyTo(
                    subject = args.str("subject").orEmpty(),
                    body = args.str("body").orEmpty(),
                    html = args.bool("html") ?: false,
                )
            }
            "forward" -> {
                needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }
                if (args.str("to").isNullOrBlank()) return ParsedInvoke(null, action, null, "", emptyMap(), "Field \"to\" is required.")
                ForwardTo(to = args.str("to").orEmpty(), note = args.str("note").orEmpty())
            }
            "archive" -> { needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }; Archive }
            "star" -> { needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }; Star(args.bool("on") ?: true) }
            "mark_read" -> { needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }; MarkRead(args.bool("read") ?: true) }
            "snooze" -> {
                needMessage()?.let { return ParsedInvoke(null, action, null, "", emptyMap(), it) }
                // Hours are clamped to 1..720, so 0 becomes 1, 1000 becomes 720, and a missing
                // value becomes 24.
                Snooze(hours = (args.int("hours") ?: 24).coerceIn(1, 30 * 24))
            }
            else -> {
                // Only notify reaches this branch, since unknown names returned earlier.
                if (args.str("title").isNullOrBlank()) return ParsedInvoke(null, action, null, "", emptyMap(), "Field \"title\" is required.")
                Notify(title = args.str("title").orEmpty(), text = args.str("text").orEmpty())
            }
        }
        // The write-back message: the action's own target, the reply_to context, or nothing at all.
        val msg = message ?: args.lng("reply_to_message")
        // A non-null message wins over reply_to_message, and non-positive ids are dropped. For
        // example, with no message and reply_to_message 77, msg is 77. With message 0, the 0 is
        // kept over reply_to_message and then dropped, giving null.
        return ParsedInvoke(parsed, action, msg?.takeIf { it > 0 }, account, vars)
    }

    /**
     * An action payload unwrapped to the template vars. A `{"vars": {...}}` wrapper is unwrapped;
     * a flat map without the wrapper is accepted too.
     */
    fun parsePayload(json: String): Map<String, String> {
        // Unparsable or non-object JSON gives an empty map; blank input reads as {} and also gives
        // an empty map.
        val obj = obj(json) ?: return emptyMap()
        // If "vars" holds an object, only that object is read; otherwise every other top-level key
        // is read, so {"count":2,"vars":3} gives {count=2}.
        val vars = (obj["vars"] as? JsonObject)
            ?: JsonObject(obj.filterKeys { it != "vars" })
        return parseVars(vars)
    }

    fun parseVars(o: JsonObject?): Map<String, String> {
        // LinkedHashMap keeps accepted keys in JSON order, so the cap keeps the first MAX_VARS
        // valid keys.
        val out = LinkedHashMap<String, String>()
        o?.forEach { (key, value) ->
            if (out.size < MAX_VARS && VAR_KEY.matches(key) && value is JsonPrimitive && value !is JsonNull) {
                out[key] = value.content.take(MAX_VALUE)
            }
        }
        return out
    }

    // ----- result -----------------------------------------------------------------------------

    fun result(ok: Boolean, error: String?, runId: String, dryRun: Boolean): String = buildJsonObject {
        // The error key is always present, written as JSON null when there is no error.
        put("ok", ok)
        if (error == null) put("error", JsonNull) else put("error", error)
        put("runId", runId)
        put("dryRun", dryRun)
    }.toString()

    // ----- internals --------------------------------------------------------------------------

    private fun obj(json: String?): JsonObject? = runCatching {
        // Null or blank input becomes "{}"; runCatching turns parse errors into null, and the cast
        // rejects arrays and primitives.
        parser.parseToJsonElement(json?.ifBlank { "{}" } ?: "{}") as? JsonObject
    }.getOrNull()

    /**
     * Numbers and booleans return their text, so 5 gives "5"; objects, arrays and JSON null give
     * null.
     */
    private fun JsonObject.str(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    /**
     * Accepts 7 or "7"; 7.5 or "x" give null.
     */
    private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.let {
        it.intOrNull ?: it.contentOrNull?.toIntOrNull()
    }

    /**
     * Same rules as int() with a Long range, so a string id like "123" still reads as 123.
     */
    private fun JsonObject.lng(key: String): Long? = (this[key] as? JsonPrimitive)?.let {
        it.longOrNull ?: it.contentOrNull?.toLongOrNull()
    }

    /**
     * Accepts a true/false literal or a string in any case, so "TRUE" gives true; any other text
     * gives null so the caller's default applies.
     */
    private fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.let {
        it.booleanOrNull ?: it.contentOrNull?.lowercase()?.let { s ->
            when (s) { "true" -> true; "false" -> false; else -> null }
        }
    }
}
