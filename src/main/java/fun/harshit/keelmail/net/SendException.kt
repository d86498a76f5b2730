package `fun`.harshit.keelmail.net

/** Thrown when sending fails; [permanent] tells whether the error is permanent. */
class SendException(message: String, val permanent: Boolean, cause: Throwable? = null) : Exception(message, cause)
