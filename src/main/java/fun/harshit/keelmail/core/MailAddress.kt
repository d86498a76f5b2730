package `fun`.harshit.keelmail.core

import java.util.Locale

/**
 * A single mailbox address as it appears in a message header, e.g.
 * `Name <user@example.com>`, from which we keep the optional
 * display [name] and the bare [email].
 *
 * Header lists are often typed by hand with commas inside quoted names
 * (`"Smith, John" <j@x.y>, Ann <a@b.c>`) or group syntax
 * (`Undisclosed: a@b.c, c@d.e;`). The list parser below handles a small
 * subset of that syntax (display-name | angle-addr | addr-spec).
 */
data class MailAddress(
  val name: String?,
  val email: String,
) {
  /** "Name <email>" or bare email when no name is present; the name is quoted only when needed. */
  fun format(): String {
    val name = name?.trim().orEmpty()
    if (name.isEmpty() || name.equals(email, ignoreCase = true)) return email
    val needsQuote = name.any { it in SPECIALS }
    // Backslashes are escaped first so that the backslashes added before quotes are not doubled
    // again.
    val shown = if (needsQuote) "\"${name.replace("\\", "\\\\").replace("\"", "\\\"")}\"" else name
    return "$shown <$email>"
  }

  /** Name when present, otherwise the email. */
  val display: String get() = name?.takeUnless { it.isBlank() } ?: email

  /** Uppercase initial for avatars – first alphanumeric of [display]. */
  val initial: String
    get() = display.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "?"

  companion object {
    private const val SPECIALS = "()<>[]:;@\\,.\""

    // Atom characters accepted for the local part.
    private val LOCAL = Regex("^[A-Za-z0-9!#\$%&'*+/=?^_`{|}~.\\-]+$")
    /**
     * A label is 1–63 chars and starts and ends alphanumeric, so hyphens appear only inside it.
     */
    private val LABEL = Regex("^[A-Za-z0-9](?:[A-Za-z0-9\\-]{0,61}[A-Za-z0-9])?$")

    /**
     * Best-effort parse of a single header value like
     * `"Name" <user@example.com>`, `Name <user@example.com>`,
     * `<user@example.com>` or a bare `user@example.com`.
     * Returns null when there is no usable email.
     */
    fun parse(raw: String): MailAddress? {
      var value = raw.trim()
      if (value.isEmpty()) return null

      var name: String? = null
      val lt = lastUnquoted(value, '<')
      val gt = value.lastIndexOf('>')
      if (lt >= 0 && gt > lt) {
        val addr = value.substring(lt + 1, gt).trim()
        name = unquote(value.substring(0, lt).trim()).ifBlank { null }
        value = addr
      } else {
        // Trailing parenthesised name: user@example.com (Name)
        val open = value.indexOf('(')
        val close = value.lastIndexOf(')')
        // open > 0 means a value that begins with '(' is not split into a name.
        if (open > 0 && close > open) {
          name = value.substring(open + 1, close).trim().ifBlank { null }
          value = value.substring(0, open).trim()
        }
      }

      // Tolerate a mailto: prefix.
      value = value.removePrefix("mailto:").trim()
      if (!isValid(value)) return null

      val at = value.lastIndexOf('@')
      // Lowercase the domain for dedupe/display matching, keep local case.
      val addr = value.substring(0, at) + "@" + value.substring(at + 1).lowercase(Locale.ROOT)
      return MailAddress(name, addr)
    }

    /**
     * Splits a To/Cc header (or any comma/semicolon separated address list)
     * into valid, de-duplicated [MailAddress]es. Quoted display names,
     * angle-addrs and parenthesised text may contain separators without splitting.
     */
    fun parseList(raw: String?): List<MailAddress> {
      if (raw.isNullOrBlank()) return emptyList()
      val parts = ArrayList<MailAddress>()
      val buf = StringBuilder()
      var inQuotes = false
      var parenDepth = 0
      var inAngle = false
      var i = 0
      fun flush() {
        val piece = buf.toString().trim()
        buf.setLength(0)
        if (piece.isNotEmpty()) {
          // Pieces that fail to parse are silently dropped rather than failing the whole list.
          parse(stripGroupLabel(piece))?.let { parts.add(it) }
        }
      }
      while (i < raw.length) {
        val c = raw[i]
        when {
          // An escaped character inside quotes is copied with its backslash and skipped, so `\"`
          // never closes the quoted run.
          c == '\\' && inQuotes && i + 1 < raw.length -> {
            buf.append(c)
            buf.append(raw[i + 1])
            i++
          }
          c == '"' -> {
            inQuotes = !inQuotes
            buf.append(c)
          }
          inQuotes -> buf.append(c)
          c == '(' -> {
            parenDepth++
            buf.append(c)
          }
          c == ')' -> {
            // Depth never drops below zero, so a stray ')' does not disable later splitting.
            if (parenDepth > 0) parenDepth--
            buf.append(c)
          }
          parenDepth > 0 -> buf.append(c)
          c == '<' -> {
            buf.append(c)
            inAngle = true
          }
          c == '>' -> {
            buf.append(c)
            inAngle = false
          }
          inAngle -> buf.append(c)
          // Commas and semicolons split only outside quotes, parentheses and angle brackets.
          c == ',' || c == ';' -> flush()
          else -> buf.append(c)
        }
        i++
      }
      flush()

      val seen = HashSet<String>()
      val out = ArrayList<MailAddress>()
      for (a in parts) {
        // Matching ignores case in the whole address, local part included, and the first
        // occurrence wins.
        if (seen.add(a.email.lowercase(Locale.ROOT))) out.add(a)
      }
      return out
    }

    /**
     * A small but practical email validation:
     *  - local part non-empty, ≤ 64 chars, atom chars, no leading/trailing or doubled dot
     *  - domain has ≥ 2 dot-separated labels, each 1–63 chars alnum/hyphen,
     *    the last at least 2 chars
     *  - the whole address ≤ 254 chars
     */
    fun isValid(email: String): Boolean {
      val e = email.trim()
      val at = e.lastIndexOf('@')
      // This rejects an empty local part (at <= 0) or an empty domain (at at the end).
      if (at <= 0 || at == e.length - 1) return false
      if (e.length > 254) return false
      val local = e.substring(0, at)
      val domain = e.substring(at + 1)
      if (local.length > 64 || !LOCAL.matches(local)) return false
      if (local.startsWith(".") || local.endsWith(".") || local.contains("..")) return false
      val labels = domain.split('.')
      if (labels.size < 2) return false
      return labels.all { LABEL.matches(it) } && labels.last().length >= 2
    }

    /** Comma-separated header for a recipient list. */
    fun formatList(list: List<MailAddress>): String =
      list.joinToString(", ") { it.format() }

    /**
     * Group syntax: `Friends: a@x.com, b <b@y.com>;` – the group display-name
     * precedes the ':'. Drop it only when the ':' comes before any '@', '<'
     * or '"', so a real address never loses its colon.
     */
    private fun stripGroupLabel(piece: String): String {
      val colon = piece.indexOf(':')
      if (colon < 0) return piece
      val firstSpecial = listOf(piece.indexOf('@'), piece.indexOf('<'), piece.indexOf('"'))
        .filter { it >= 0 }.minOrNull() ?: Int.MAX_VALUE
      return if (colon < firstSpecial) piece.substring(colon + 1).trim() else piece
    }

    /** Index of the last [ch] outside a quoted string. Quotes may be backslash-escaped. */
    private fun lastUnquoted(s: String, ch: Char): Int {
      var res = -1
      var inQ = false
      for (i in s.indices) {
        // A quote preceded by a backslash is escaped and does not toggle the quoted state.
        if (s[i] == '"' && (i == 0 || s[i - 1] != '\\')) inQ = !inQ
        else if (!inQ && s[i] == ch) res = i
      }
      return res
    }

    /** Removes surrounding double quotes and unescapes `\"` / `\\` in a display name. */
    private fun unquote(s: String): String {
      val t = s.trim()
      return if (t.length >= 2 && t.first() == '"' && t.last() == '"') {
        t.substring(1, t.length - 1).replace("\\\"", "\"").replace("\\\\", "\\")
      } else {
        t
      }
    }
  }
}
