package `fun`.harshit.keelmail.core

/** Lifecycle state of an outbox message. */
enum class OutState { Undo, Scheduled, Queued, Sending, Sent, Failed, Cancelled }
