/*
 * Lists the three modes that are passed along with a message to reply handlers.
 */
package `fun`.harshit.keelmail.ui

enum class ReplyMode { Reply, ReplyAll, Forward }
