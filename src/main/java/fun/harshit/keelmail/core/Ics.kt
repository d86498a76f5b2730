/*
 * Reads and writes iCalendar text. parse unfolds the lines and splits each one into a Prop, then
 * collects the top-level properties of each VEVENT and turns them into an IcsEvent through event
 * and time. build and reply assemble content lines: times converts the event's start and end,
 * escape and cn prepare values, and calendar wraps the lines in the VCALENDAR and VEVENT frame and
 * folds each one. whenText formats an event's time for display in a given zone.
 */
package `fun`.harshit.keelmail.core

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

/**
 * iCalendar (RFC 5545) for invitations: reading a VCALENDAR into [IcsCalendar], and writing a
 * REQUEST / CANCEL for one event or the REPLY that answers it.
 */
object Ics {
    /**
     * Times are written in UTC with a literal Z. LOCAL_STAMP reads floating or TZID times, and
     * DATE handles all-day values.
     */
    private val UTC_STAMP = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'", Locale.ROOT)
    private val LOCAL_STAMP = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss", Locale.ROOT)
    private val DATE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ROOT)
    private val HM = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)

    /** A new event uid at [domain]. */
    fun newUid(domain: String): String = UUID.randomUUID().toString() + "@" + domain.ifBlank { "localhost" }

    /** Null when [ics] holds no VCALENDAR. */
    fun parse(ics: String): IcsCalendar? {
        val lines = unfold(ics)
        if (lines.none { it.equals("BEGIN:VCALENDAR", true) }) return null
        var method: String? = null
        val events = mutableListOf<IcsEvent>()
        var props: MutableList<Prop>? = null
        // Counts the components nested inside the current event. Properties are collected only
        // while this is 0, so the lines of an alarm do not overwrite the event's own.
        var depth = 0
        for (line in lines) {
            val p = prop(line) ?: continue
            when {
                // The order of the branches matters. A BEGIN inside an event only deepens the
                // nesting, an END at depth above 0 only closes a nested component, and only an
                // END:VEVENT at depth 0 finishes the event.
                p.name == "BEGIN" && p.value.equals("VEVENT", true) && props == null -> props = mutableListOf()
                p.name == "BEGIN" && props != null -> depth++          // VALARM inside the event
                p.name == "END" && props != null && depth > 0 -> depth--
                p.name == "END" && p.value.equals("VEVENT", true) && props != null -> {
                    // An event without a UID is dropped here, because event returns null for it.
                    event(props)?.let { events += it }
                    props = null
                }
                props != null && depth == 0 -> props += p
                // METHOD is read only outside events. Other top-level properties are ignored.
                p.name == "METHOD" && props == null -> method = p.value.trim().uppercase()
            }
        }
        return IcsCalendar(method, events)
    }

    /** "Tue, 3 Mar 2026, 14:00 – 15:00"; an all-day event shows its dates only. */
    fun whenText(ev: IcsEvent, zone: ZoneId): String {
        val start = ev.start ?: return "Time not given"
        if (ev.allDay) {
            val first = start.toLocalDate()
            // The DTEND of an all-day event is exclusive, so a day is taken off. For a start of 3
            // Mar and an end of 5 Mar, this shows 3 Mar to 4 Mar. An end of 4 Mar gives 3 Mar,
            // which is not after the start, so only one date is shown.
            val last = ev.end?.toLocalDate()?.minusDays(1)?.takeIf { it.isAfter(first) }
            return "All day, " + Fmt.date(first) + (last?.let { " – " + Fmt.date(it) } ?: "")
        }
        val s = start.withZoneSameInstant(zone)
        val text = Fmt.full(s.toInstant().toEpochMilli(), zone)
        val e = ev.end?.withZoneSameInstant(zone) ?: return text
        // Both ends are moved into the zone first. When they fall on the same local day, the end
        // shows only its HH:mm.
        return text + " – " + if (e.toLocalDate() == s.toLocalDate()) e.format(HM) else Fmt.full(e.toInstant().toEpochMilli(), zone)
    }

    /** A REQUEST or CANCEL for [ev] from [organizer]. */
    fun build(method: String, ev: IcsEvent, organizer: MailAddress, nowMs: Long = System.currentTimeMillis()): String =
        calendar(method, buildList {
            add("UID:" + ev.uid)
            // The sequence is written as the event holds it. Nothing here raises it.
            add("SEQUENCE:" + ev.sequence)
            add("DTSTAMP:" + stamp(nowMs))
            addAll(times(ev))
            add("SUMMARY:" + escape(ev.summary))
            if (ev.location.isNotBlank()) add("LOCATION:" + escape(ev.location))
            if (ev.description.isNotBlank()) add("DESCRIPTION:" + escape(ev.description))
            add("ORGANIZER" + cn(organizer.name) + ":mailto:" + organizer.email)
            for (a in ev.attendees) {
                add("ATTENDEE" + cn(a.name) + ";ROLE=" + a.role + ";PARTSTAT=" + a.partstat +
                    ";RSVP=" + (if (a.rsvp) "TRUE" else "FALSE") + ":mailto:" + a.email)
            }
            // Any method other than CANCEL gives the status CONFIRMED.
            add("STATUS:" + if (method == "CANCEL") "CANCELLED" else "CONFIRMED")
        })

    /** The REPLY of [attendee] to [ev] with [partstat] (ACCEPTED, TENTATIVE or DECLINED). */
    fun reply(ev: IcsEvent, attendee: MailAddress, partstat: String, nowMs: Long = System.currentTimeMillis()): String =
        calendar("REPLY", buildList {
            add("UID:" + ev.uid)
            add("SEQUENCE:" + ev.sequence)
            add("DTSTAMP:" + stamp(nowMs))
            addAll(times(ev))
            add("SUMMARY:" + escape(ev.summary))
            // The reply lists only the answering attendee, without ROLE or RSVP. ORGANIZER is left
            // out when the event has no organizer address.
            ev.organizerEmail?.let { add("ORGANIZER" + cn(ev.organizerName) + ":mailto:" + it) }
            add("ATTENDEE" + cn(attendee.name) + ";PARTSTAT=" + partstat + ":mailto:" + attendee.email)
        })

    /** Splits a content line into 75-octet pieces, each continuation starting with a space. */
    fun foldLine(line: String): String {
        val out = StringBuilder()
        var used = 0
        for (ch in line) {
            // The size is counted in bytes of the default charset, which is UTF-8 on Android, so
            // multi-byte characters fill a line sooner.
            val size = ch.toString().toByteArray().size
            // The leading space of a continuation counts as 1 octet. With 100 ASCII characters,
            // the first line carries 75, and the next carries a space plus the remaining 25.
            if (used + size > 75) { out.append("\r\n "); used = 1 }
            out.append(ch); used += size
        }
        return out.toString()
    }

    /** "Ann <ann@x.org>" or the bare address. */
    fun attendeeLabel(a: IcsAttendee): String = a.name?.takeIf { it.isNotBlank() }?.let { "$it <${a.email}>" } ?: a.email

    /**
     * name and the parameter keys are uppercased. value is the raw text after the colon, still
     * escaped.
     */
    private class Prop(val name: String, val params: Map<String, String>, val value: String)

    /**
     * Every line ends in CRLF, the last one included, and each line is folded first.
     */
    private fun calendar(method: String, body: List<String>): String = (listOf(
        "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//KeelMail//EN", "CALSCALE:GREGORIAN",
        "METHOD:$method", "BEGIN:VEVENT",
    ) + body + listOf("END:VEVENT", "END:VCALENDAR")).joinToString("\r\n", postfix = "\r\n") { foldLine(it) }

    private fun times(ev: IcsEvent): List<String> = buildList {
        // Without a start, no DTSTART or DTEND is written.
        val start = ev.start ?: return@buildList
        if (ev.allDay) {
            add("DTSTART;VALUE=DATE:" + start.toLocalDate().format(DATE))
            // An all-day event without an end ends the next day, which makes it one day long under
            // the exclusive-end rule.
            add("DTEND;VALUE=DATE:" + (ev.end ?: start.plusDays(1)).toLocalDate().format(DATE))
        } else {
            add("DTSTART:" + stamp(start.toInstant().toEpochMilli()))
            // A timed event without an end gets no DTEND.
            ev.end?.let { add("DTEND:" + stamp(it.toInstant().toEpochMilli())) }
        }
    }

    /**
     * For example, 0 ms gives "19700101T000000Z".
     */
    private fun stamp(ms: Long) = Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC).format(UTC_STAMP)

    /**
     * Double quotes are removed from the name because a quoted parameter value cannot contain
     * them.
     */
    private fun cn(name: String?) = name?.takeIf { it.isNotBlank() }?.let { ";CN=\"" + it.replace("\"", "") + "\"" } ?: ""

    private fun escape(s: String) =
        s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n")

    private fun unescape(s: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            // A backslash followed by n or N gives a newline; followed by any other character, it
            // gives that character. A lone trailing backslash is kept.
            if (c == '\\' && i + 1 < s.length) {
                val n = s[i + 1]
                out.append(if (n == 'n' || n == 'N') '\n' else n)
                i += 2
            } else { out.append(c); i++ }
        }
        return out.toString()
    }

    private fun unfold(ics: String): List<String> {
        val out = mutableListOf<String>()
        for (raw in ics.replace("\r\n", "\n").replace('\r', '\n').split('\n')) {
            // A line starting with a space or tab continues the previous one, minus that one
            // whitespace character. Blank lines are dropped, and a continuation with no line
            // before it is kept as a line of its own.
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && out.isNotEmpty()) out[out.size - 1] += raw.substring(1)
            else if (raw.isNotBlank()) out += raw
        }
        return out
    }

    /** `NAME;P1=v1;P2="v;2":value`; a colon inside a quoted parameter does not end the name part. */
    private fun prop(line: String): Prop? {
        var quoted = false
        var colon = -1
        for (i in line.indices) {
            val c = line[i]
            if (c == '"') quoted = !quoted
            else if (c == ':' && !quoted) { colon = i; break }
        }
        // A line without an unquoted colon is no property and is skipped.
        if (colon < 0) return null
        val head = line.substring(0, colon)
        val parts = mutableListOf<String>()
        val cur = StringBuilder()
        quoted = false
        for (c in head) {
            if (c == '"') quoted = !quoted
            if (c == ';' && !quoted) { parts += cur.toString(); cur.clear() } else cur.append(c)
        }
        parts += cur.toString()
        // A parameter without '=' gets an empty value, and surrounding quotes are stripped. When a
        // parameter repeats, the last one wins.
        val params = parts.drop(1).associate { it.substringBefore('=').uppercase() to it.substringAfter('=', "").trim('"') }
        // The value is not trimmed here. Callers trim or unescape it as each property needs.
        return Prop(parts[0].trim().uppercase(), params, line.substring(colon + 1))
    }

    private fun event(props: List<Prop>): IcsEvent? {
        // When a property repeats, its first occurrence is used.
        fun first(name: String) = props.firstOrNull { it.name == name }
        val start = first("DTSTART")
        val organizer = first("ORGANIZER")
        return IcsEvent(
            uid = first("UID")?.value?.trim() ?: return null,
            summary = first("SUMMARY")?.value?.let(::unescape).orEmpty(),
            start = start?.let(::time),
            end = first("DTEND")?.let(::time) ?: first("DURATION")?.let { d ->
                start?.let(::time)?.let { s -> runCatching { s.plus(java.time.Duration.parse(d.value.trim())) }.getOrNull() }
            },
            sequence = first("SEQUENCE")?.value?.trim()?.toIntOrNull() ?: 0,
            description = first("DESCRIPTION")?.value?.let(::unescape).orEmpty(),
            location = first("LOCATION")?.value?.let(::unescape).orEmpty(),
            allDay = start?.let { it.params["VALUE"].equals("DATE", true) || it.value.trim().length == 8 } ?: false,
            organizerEmail = organizer?.let { mailto(it.value) },
            organizerName = organizer?.params?.get("CN"),
            attendees = props.filter { it.name == "ATTENDEE" }.map { a ->
                IcsAttendee(
                    email = mailto(a.value),
                    name = a.params["CN"],
                    role = a.params["ROLE"] ?: "REQ-PARTICIPANT",
                    partstat = a.params["PARTSTAT"]?.uppercase() ?: "NEEDS-ACTION",
                    rsvp = a.params["RSVP"]?.equals("TRUE", true) ?: false,
                )
            },
            status = first("STATUS")?.value?.trim()?.uppercase(),
            rrule = first("RRULE")?.value?.trim(),
            url = first("URL")?.value?.trim(),
        )
    }

    private fun mailto(v: String) = v.trim().removePrefix("mailto:").removePrefix("MAILTO:").trim().lowercase()

    /**
     * "20260303" gives midnight UTC and "20260303T140000Z" gives 14:00 UTC. Any other value is
     * read in its TZID zone, or in the device zone when TZID is missing or unknown. An unparseable
     * value gives null.
     */
    private fun time(p: Prop): ZonedDateTime? = runCatching {
        val v = p.value.trim()
        when {
            v.length == 8 -> LocalDate.parse(v, DATE).atStartOfDay(ZoneOffset.UTC)
            v.endsWith("Z") -> LocalDateTime.parse(v.dropLast(1), LOCAL_STAMP).atZone(ZoneOffset.UTC)
            else -> LocalDateTime.parse(v, LOCAL_STAMP).atZone(
                p.params["TZID"]?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault())
        }
    }.getOrNull()
}
