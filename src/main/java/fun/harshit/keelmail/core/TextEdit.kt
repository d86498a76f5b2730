/*
 * Holds text together with a selection given by start and end offsets.
 */
package `fun`.harshit.keelmail.core

data class TextEdit(val text: String, val selStart: Int, val selEnd: Int)
