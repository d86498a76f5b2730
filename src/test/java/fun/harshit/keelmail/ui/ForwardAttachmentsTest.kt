/*
 * Checks that forwarding a synced message brings its attachment into the draft's compose
 * directory. The server delivers a message with a 2000-byte attachment, and a sync stores it under
 * UID 1 in the inbox. ComposeFactory.forward starts the forward, and forwardAttachments downloads
 * the attachment and copies it beside the draft. The name, size, parent directory and bytes of the
 * copy are then compared.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.net.SyncEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ForwardAttachmentsTest {
    private val server = MailServer()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    @Test
    fun forwardStartsWithTheMessagesAttachmentsInTheDraftDirectory() = runBlocking {
        val acc = server.account()
        // The bytes cycle from 0 to 6, so a shifted or cut copy fails the array comparison.
        val bytes = ByteArray(2000) { (it % 7).toByte() }
        server.deliver(server.message("Report", "See attached", attachment = "r.bin" to bytes))
        SyncEngine.syncAccount(acc.id)
        val m = MailStore.messageByUid(MailStore.folderByRole(acc.id, "inbox")!!.id, 1)!!

        val start = ComposeFactory.forward(m)!!
        assertEquals(m.id, start.forwardFrom)
        // Not on disk yet: the forward downloads it, then copies it beside the draft.
        val got = ComposeFactory.forwardAttachments(start.key, start.forwardFrom!!).single()
        assertEquals("r.bin", got.name)
        assertEquals(bytes.size.toLong(), got.size)
        assertEquals(MailStore.composeDir(start.key).absolutePath, File(got.path).parent)
        assertArrayEquals(bytes, File(got.path).readBytes())
    }
}
