/*
 * Makes sure the attachment is downloaded, then copies it to the given Uri through the content
 * resolver. All file work runs on Dispatchers.IO, and the snackbar reports the result afterwards.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.ensureAttachment
import android.content.Context
import android.net.Uri
import app.ui.EventSink
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.net.SyncEngine
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveAttachment(snack: EventSink, att: Att, ctx: Context, uri: Uri) {
    val saved =
        withContext(Dispatchers.IO) {
            try {
                // A null file ends the block with false, which gives the could-not-save message.
                val file = SyncEngine.ensureAttachment(att) ?: return@withContext false
                ctx.contentResolver.openOutputStream(uri)?.let { sink ->
                    sink.use { out -> FileInputStream(file).use { input -> input.copyTo(out, 8192); } }
                }
                true
            } catch (t: Throwable) {
                false
            }
        }
    snack.showWithAction(
        if (saved)
            "Saved ${att.filename}"
        else "Could not save the file.",
        null,
        null,
    )
}
