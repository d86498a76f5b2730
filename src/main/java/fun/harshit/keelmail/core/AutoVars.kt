package `fun`.harshit.keelmail.core

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Builds the `{{var}}` map for template rendering. It produces the *same key set* for live mail
 * and for the settings preview: real values on a message, safe stand-ins here in the preview.
 */
object AutoVars { // Android-free

    private val locale = Locale.ENGLISH
    private val DATE = DateTimeFormatter.ofPattern("EEE, d MMM yyyy", locale)
    private val TIME = DateTimeFormatter.ofPattern("", locale)
    private val DAY = DateTimeFormatter.ofPattern("EEEE", locale)               // Monday

    /** Realistic stand-in message for the preview. */
    val SAMPLE = MailFacts(
        messageId = 0, accountId = "sample", folderRole = "inbox", rfcMessageId = "",
        fromEmail = "", fromName = "Anna Example", to = listOf(""),
        subject = "Question about next week", body = "Hi, could we move our meeting to Tuesday? Thanks, Anna",
        dateMs = 0,
    )

    /** Base map: time/date/account/trigger — identical for live and preview. */
    fun base(nowMs: Long, zone: ZoneId, accountEmail: String, trigger: String): MutableMap<String, String> {
        val z = Instant.ofEpochMilli(nowMs).atZone(zone)
        return mutableMapOf(
            "date" to DATE.format(z),
            "time" to TIME.format(z),
            "" to DAY.format(z),
            "account" to accountEmail,
            "" to accountEmail,
            "trigger" to trigger,
        )
    }

    /** Add incoming-mail vars: {{name}} (sender display name, else email local-part),
     *  {{sender}} (address), {{sender.name}} (display name, else email local-part),
     *  {{sender.domain}}, {{subject}} (incoming subject), {{recipient}} (first To address),
     *  {{original.*}} aliases. */
    fun addMail(v: MutableMap<String, String>, f: MailFacts, zone: ZoneId) {
        val nameLabel = f.fromName?.takeUnless { it.isBlank() } ?: f.fromEmail.substringBefore('@')
        v["name"] = nameLabel
        v["sender"] = f.fromEmail
        v["sender.name"] = f.fromName?.takeUnless { it.isBlank() } ?: f.fromEmail.substringBefore('@')
        v["sender.domain"] = f.fromEmail.substringAfter('@', "")
        v["subject"] = f.subject
        v["original.subject"] = f.subject
        v["original.from"] = f.fromEmail
        v["original.date"] = if (f.dateMs > 0) Instant.ofEpochMilli(f.dateMs).atZone(zone).format(DATE) else ""
        v["recipient"] = f.to.firstOrNull().orEmpty()
    }

    /** Per-action payload values, namespaced under `var.` so they can't clobber the built-ins. */
    fun addPayload(v: MutableMap<String, String>, payload: Map<String, String>) {
        for ((key, value) in payload) {
            v["var.$key"] = value
        }
    }

    /**
     * Add outgoing-mail recipient vars: {{recipient}} (parsed recipient email),
     * {{name}} (display name, else email local-part), {{sender}} (recipient address),
     * {{sender.name}} (same as {{name}}).
     */
    fun addSent(v: MutableMap<String, String>, f: MailFacts, zone: ZoneId) {
        addMail(v, f, zone)
        val addr = MailAddress.parse(f.to.firstOrNull().orEmpty())
        v["recipient"] = addr?.email.orEmpty()
        val localPart = addr?.email?.substringBefore('@')
        v["name"] = addr?.name?.takeUnless { it.isBlank() } ?: localPart ?: ""
        v["sender"] = addr?.email.orEmpty()
        v["sender.name"] = v["name"] ?: ""
    }

    /** An upcoming calendar event's vars ({{event.*}}): title, times, location, organizer. */
    fun addEvent(
        v: MutableMap<String, String>, title: String, startMs: Long, endMs: Long,
        location: String, organizer: String, zone: ZoneId,
    ) {
        v["event.title"] = title
        v["event.start"] = "${DATE.format(Instant.ofEpochMilli(startMs).atZone(zone))} " +
                "${TIME.format(Instant.ofEpochMilli(startMs).atZone(zone))}"
        v["event.end"] = "${DATE.format(Instant.ofEpochMilli(endMs).atZone(zone))} " +
                "${TIME.format(Instant.ofEpochMilli(endMs).atZone(zone))}"
        v["event.location"] = location
        v["event.organizer"] = organizer
    }

    /**
     * Sample vars for the settings preview, filled with [SAMPLE] stand-ins and a sample event.
     * [payloadKeys] keys get placeholder values so they show as filled.
     */
    fun sample(nowMs: Long, zone: ZoneId, payloadKeys: Collection<String> = emptyList()): MutableMap<String, String> {
        val v = base(nowMs, zone, "", "sample")
        addMail(v, SAMPLE.copy(dateMs = nowMs - 60 * 60_000L), zone)
        addEvent(v, "Project review", nowMs + 3_600_000, nowMs + 2 * 3_600_000, "Room 4", "", zone)
        for (key in payloadKeys) v["var.$key"] = "42"
        v["var.key"] = "value"
        return v
    }
}
