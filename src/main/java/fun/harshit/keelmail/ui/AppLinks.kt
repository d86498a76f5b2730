package `fun`.harshit.keelmail.ui

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow

object AppLinks {
    /**
     * Null means no link is pending.
     */
    val pending = MutableStateFlow<String?>(null)

    /**
     * Empty list means no attachments are waiting.
     */
    val attachments = MutableStateFlow<List<Uri>>(emptyList())
}
