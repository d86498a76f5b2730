/*
 * A singleton holds state flows for a pending link target, which starts as null, and an attachment
 * URI list, which starts empty.
 */
package `fun`.harshit.keelmail.ui

import android.net.Uri
import `fun`.harshit.keelmail.core.LinkTarget
import kotlinx.coroutines.flow.MutableStateFlow

object AppLinks {
    val pending = MutableStateFlow<LinkTarget?>(null)

    val attachments = MutableStateFlow<List<Uri>>(emptyList())
}
