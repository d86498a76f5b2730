/*
 * Lists two sent-copy modes, AUTO and APPEND, as a plain enum.
 */
package `fun`.harshit.keelmail.data

enum class SentCopy { AUTO, APPEND }
