package `fun`.harshit.keelmail.core

/**
 * How a value is escaped when it is written out: raw, as HTML, or for a mail header.
 */
enum class EscapeMode { PLAIN, HTML, HEADER }
