/*
 * Builds the attachment list for a new compose screen from an existing message's attachments. Each
 * attachment is fetched through SyncEngine.ensureAttachment, named by uniqueName against one set
 * shared across the whole call, checked by isWithinDir, then copied into the compose directory.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.ensureAttachment
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.SyncEngine
import java.io.File

// Copies the non-inline attachments of message `from` (at most 15 MB each)
// into the compose directory of `k`. Attachments that cannot be fetched are skipped.
internal suspend fun composeScreenGotAttachments(k: String, from: Long): List<AttRef> {
    val composeDir = MailStore.composeDir(k)
    // Shared by every attachment in this call, so two files both named a.pdf become a.pdf and a
    // (1).pdf.
    val usedNames = HashSet<String>()
    return MailStore.attachments(from)
        .filter { !it.inline }
        .mapNotNull<Att, AttRef> { att: Att ->
            if (att.size > 15_000_000L) return@mapNotNull null
            // The result is untyped, and anything that is not a File is skipped at the next check.
            val r: Any? =
                try {
                    SyncEngine
                        .ensureAttachment(att)
                } catch (e: Throwable) {
                    return@mapNotNull null
                }
            val src = r as? File ?: return@mapNotNull null
            val dst = File(composeDir, uniqueName(att.filename, usedNames))
            // Skips names that resolve outside the compose directory, or to the directory itself,
            // such as ../x or an empty name.
            if (!isWithinDir(composeDir, dst)) return@mapNotNull null
            // Unlike fetch failures, these checks throw and abort the whole call instead of
            // skipping one attachment.
            if (!src.exists()) throw NoSuchFileException(src, null, "The source file doesn't exist.")
            if (dst.exists() &&
                !dst.delete()
            ) {
                throw FileAlreadyExistsException(src, dst, "Tried to overwrite the destination, but failed to delete it.")
            }
            if (src.isDirectory) {
                if (!dst.mkdirs()) throw FileSystemException(src, dst, "Failed to create target directory.")
            } else {
                dst.parentFile?.mkdirs()
                src.inputStream().use { input ->
                    dst.outputStream().use { output ->
                        val ps = input.copyTo(output, 8 * 1024)
                        ps
                    }
                }
            }
            // The size is read from the copied file, not from att.size.
            AttRef(
                path = dst.absolutePath,
                name = att.filename,
                mime = att.mime,
                size = dst.length()
            )
        }
}

private fun uniqueName(name: String, used: MutableSet<String>): String {
    var candidate = name
    var n = 1
    // A false result from add means the name is taken; the number goes before the extension, so
    // report.pdf becomes report (1).pdf, and with dot > 0, .env becomes .env (1).
    while (!used.add(candidate)) {
        val dot = name.lastIndexOf('.')
        candidate = if (dot > 0) "${name.substring(0, dot)} ($n)${name.substring(dot)}" else "$name ($n)"
        n++
    }
    return candidate
}

private fun isWithinDir(base: File, target: File): Boolean {
    val basePath = base.canonicalFile.toPath()
    val targetPath = target.canonicalFile.toPath()
    // Canonical paths resolve .. and symlinks, and Path.startsWith compares whole name elements,
    // so /c/ab is not inside /c/a.
    return targetPath != basePath && targetPath.startsWith(basePath)
}
