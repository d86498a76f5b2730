package events.queue

/** Result of one drain: the rows still queued afterwards. */
class SyncDone(val remaining: Int)
