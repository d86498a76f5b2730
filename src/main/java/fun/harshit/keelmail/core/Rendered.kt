/*
 * Holds a rendered template's text together with its missing placeholders and errors; success
 * means no errors.
 */
package `fun`.harshit.keelmail.core

/**
 * Result of rendering a message template: the produced text plus the missing
 * placeholders and the errors. [ok] is true when there are no errors.
 */
data class Rendered(val text: String, val missing: List<String>, val errors: List<String>) {
    val ok get() = errors.isEmpty()
}
