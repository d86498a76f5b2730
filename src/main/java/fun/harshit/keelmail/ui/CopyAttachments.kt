package `fun`.harshit.keelmail.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.MailStore
import java.io.File
import java.util.UUID
import java.util.regex.Pattern

/**
 * Stage external picked files into composeDir; a file that fails to copy is skipped.
 */
internal fun copyAttachments(k: String, uris: List<Uri>, ctx: Context): List<AttRef> {
    // Copies land in the compose directory for key k, alongside files staged earlier for the same
    // draft.
    val dir = MailStore.composeDir(k)
    // Any exception drops only that Uri; the rest keep their original order.
    return uris.mapNotNull { uri ->
        runCatching {
            val mime = ctx.contentResolver.getType(uri) ?: "application/octet-stream"
            val name = ctx.contentResolver.query(
                uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
            )?.use { c -> if (c.moveToFirst()) c.getString(0) else null } ?: "attachment"
            // Replaces \ / : * ? " < > | with underscores, so "a/b.txt" becomes "a_b.txt" and
            // stays inside dir.
            val safeName = Pattern.compile("[\\\\/:*?\"<>|]").matcher(name).replaceAll("_")
            // De-dupe: if the name already exists, add a prefix
            val target0 = File(dir, safeName)
            val target =
                if (!target0.exists()) target0 else {
                    // Don't overwrite an existing file, prefix a short random id
                    val suffix = UUID.randomUUID().toString().take(6)
                    // For example, an existing "report.pdf" becomes "3f9a1c_report.pdf".
                    File(dir, "${suffix}_${target0.name}")
                }
            ctx.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            target.name.substringAfter('_', target.name)
            // A prefixed copy is shown under its original name
            val shownName = if (target.name.length > name.length) name else target.name
            AttRef(target.absolutePath, shownName, mime, target.length())
        }
            .getOrNull()
    }
}
