package events.queue

/** Outcome of posting one batch: DONE moves on to the next batch, RETRY backs off. */
internal enum class UploadStatus { DONE, RETRY }
