/*
 * Robolectric tests that drive the MailStore singleton directly: threading and scopes, FTS search,
 * body and attachment files, queued server ops, drafts and outbox rows, deferred actions, sender
 * rules, accounts with their secrets, and the auto-reply ledger. setUp initialises MailStore and
 * SecretStore, saves one account and its three folders, then looks up inbox and sent by role, and
 * every test builds on that. The new helper dates each message one minute later per UID, so
 * newest-first order follows UID. insert returns the new row ids.
 */
package `fun`.harshit.keelmail.data

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.auth.Credential
import `fun`.harshit.keelmail.auth.Credentials
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.AutoReplyConfig
import `fun`.harshit.keelmail.core.AutoReplyDecision
import `fun`.harshit.keelmail.core.AutoReplyRules
import `fun`.harshit.keelmail.core.DeferredLogic
import `fun`.harshit.keelmail.core.Flags
import `fun`.harshit.keelmail.core.IncomingMail
import `fun`.harshit.keelmail.core.OutState
import `fun`.harshit.keelmail.core.OutboxMachine
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.SearchQuery
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.mime.ParsedAttachment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MailStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val s = MailStore
    /**
     * Auto-reply is enabled here so that the ledger test gets a Reply decision from this config.
     */
    private val acc = Account("a1", "Work", "me@x.org", "custom", AuthKind.PASSWORD, "imap.x.org", 993, Security.SSL,
        "smtp.x.org", 465, Security.STARTTLS, "me", 0, sentCopy = SentCopy.AUTO, autoReply = AutoReplyConfig(enabled = true, body = "Away"))
    private lateinit var inbox: Folder
    private lateinit var sent: Folder

    @Before fun setUp() {
        s.init(app)
        SecretStore.init(app)
        s.saveAccount(acc)
        // Roles are passed as strings, and folderByRole below finds the folders by them.
        s.syncFolders(acc.id, listOf(MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true),
            MailStore.RemoteFolder("Sent", "Sent", "sent", true), MailStore.RemoteFolder("Archive", "Archive", "archive", true)))
        inbox = s.folderByRole(acc.id, "inbox")!!
        sent = s.folderByRole(acc.id, "sent")!!
    }

    /**
     * Message-IDs get angle brackets, In-Reply-To is the last reference, and the date is 1,000,000
     * + uid × 60,000, so UID 3 is dated 1,180,000.
     */
    private fun new(f: Folder, uid: Long, mid: String?, subject: String, refs: List<String> = emptyList(),
                    from: String = "ann@x.org", name: String = "Ann", seen: Boolean = false, account: String = acc.id) =
        NewMessage(account, f.id, uid, mid?.let { "<$it>" }, refs.lastOrNull()?.let { "<$it>" }, refs, subject, name, from,
            "me@x.org", "", "", 1_000_000L + uid * 60_000L, seen, false, false, false, false, 100, null, false)

    /**
     * Each pair's second element is the row id; a UID that is already stored adds nothing, so the
     * list comes back empty.
     */
    private fun insert(vararg n: NewMessage): List<Long> = s.insertMessages(n.toList()).map { it.second }

    @Test
    fun threadListPerScopeWithCountsAndPaging() {
        // m2 references p@x, so m1 and m2 form one thread; m3 stands alone.
        val (m1, m2, m3) = insert(new(inbox, 1, "p@x", "Plan", seen = true), new(inbox, 2, "r@x", "Re: Plan", listOf("p@x")),
            new(inbox, 3, "l@x", "Lunch"))
        insert(new(sent, 1, "s@x", "Report", from = "me@x.org"))

        val all = s.threads(Scope.Unified, 10)
        // Threads are ordered by their latest message: Lunch (UID 3) comes first, then the Plan
        // thread, shown by m2. The Sent copy does not appear in Unified.
        assertEquals(listOf(m3, m2), all.map { it.id })
        // Lunch has 1 message and 1 unread; the Plan thread has 2 messages but only 1 unread,
        // since m1 was inserted as seen.
        assertEquals(listOf(1 to 1, 2 to 1), all.map { it.count to it.unreadCount })
        assertEquals(listOf(m2), s.threads(Scope.Unified, 1, offset = 1).map { it.id })
        assertEquals(2, s.threads(Scope.AccountInbox(acc.id), 10).size)
        assertEquals(listOf("Report"), s.threads(Scope.Folder(acc.id, sent.id), 10).map { it.subject })
        // Two unread inbox messages; the unseen Sent copy is not counted.
        assertEquals(mapOf(acc.id to 2), s.unreadByAccount())

        s.setFlagged(listOf(m1), true)
        assertEquals(listOf(m1), s.threads(Scope.Starred, 10).map { it.id })
        s.snooze(listOf(m3), System.currentTimeMillis() + 3_600_000L)
        // After the one-hour snooze, m3 leaves Unified.
        assertEquals(listOf(m2), s.threads(Scope.Unified, 10).map { it.id })
        assertEquals(listOf(m3), s.threads(Scope.Snoozed, 10).map { it.id })
        s.setMuted(acc.id, s.message(m1)!!.threadKey, true)
        // Muting the Plan thread's key hides it, which leaves Unified empty.
        assertTrue(s.threads(Scope.Unified, 10).isEmpty())
    }

    @Test
    fun threadingJoinsRepliesInAnyOrderAndSkipsStoredUids() {
        // The reply arrives before its root and points to the root through its references.
        val (child) = insert(new(inbox, 5, "c@x", "Re: Trip", listOf("root@x", "mid@x")))
        val (root) = insert(new(inbox, 3, "root@x", "Trip"))
        // This message has no Message-ID and no references; it joins only on its subject, which
        // carries an upper-case "RE:".
        val (late) = insert(new(inbox, 7, null, "RE: Trip"))
        // UID 5 is already stored in this folder, so the second insert is dropped.
        assertTrue(insert(new(inbox, 5, "c@x", "Re: Trip")).isEmpty())

        val key = s.message(root)!!.threadKey
        assertEquals(key, s.message(child)!!.threadKey)
        assertEquals(key, s.message(late)!!.threadKey)
        // Within a thread, messages come oldest first: UIDs 3, 5 and 7.
        assertEquals(listOf(root, child, late), s.thread(acc.id, key).map { it.id })
        assertEquals(listOf("root@x", "mid@x"), s.refsOf(child))
        assertEquals(3, s.cachedCount(inbox.id))
        // The lowest and highest stored UIDs.
        assertEquals(3L to 7L, s.uidBounds(inbox.id))
    }

    @Test
    fun searchThroughFtsAndStoredBodies() {
        val (a, b) = insert(new(inbox, 1, "a@x", "Team-lunch"), new(inbox, 2, "b@x", "Numbers", from = "bob@y.org", name = "Bob"))
        // A real file sits in the message's attachment directory, so the test can later check that
        // the delete removes it.
        val pdf = File(s.attachmentDir(b), "1_q3.pdf").apply { writeText("%PDF") }
        // The map ties attachment index 1 to the file on disk, which is where the stored path at
        // the end of the test comes from.
        s.saveBody(b, "Here is the budget for Q3.", "<p>Here is the <b>budget</b></p>",
            listOf(ParsedAttachment(1, "0.2", "q3.pdf", "application/pdf", 4, null, false)), mapOf(1 to pdf))

        fun find(q: String) = s.search(SearchQuery.parse(q), 10).map { it.id }
        assertEquals(listOf(b), find("budget"))
        assertEquals(listOf(b), find("from:bob"))
        // "lunch" finds the hyphenated subject "Team-lunch".
        assertEquals(listOf(a), find("lunch"))
        assertEquals(listOf(a), find("team-lunch"))
        // a does not match "numbers", and b is excluded by "-budget", so nothing is found.
        assertTrue(find("numbers -budget").isEmpty())
        val m = s.message(b)!!
        // Saving the body sets bodyState to 1, and the snippet is taken from the plain text.
        assertEquals(1, m.bodyState)
        assertEquals("Here is the budget for Q3.", m.snippet)
        assertEquals("Here is the budget for Q3." to "<p>Here is the <b>budget</b></p>", s.readBody(b))
        assertEquals(listOf(pdf.absolutePath), s.attachments(b).map { it.path })

        // Deleting the message removes it from search and deletes its attachment file.
        s.deleteMessages(listOf(b), false)
        assertTrue(find("budget").isEmpty())
        assertFalse(pdf.exists())
    }

    @Test
    fun flagsMovesAndDeletesQueueTheirServerOps() {
        val (m1, m2, m3) = insert(new(inbox, 1, "a@x", "One"), new(inbox, 2, "b@x", "Two"), new(inbox, 3, "c@x", "Three"))
        // as MailActions.markRead and archive do: the local change, then the server op
        s.setSeen(listOf(m1), true)
        s.enqueueOp(acc.id, "INBOX", 1, "seen")
        s.enqueueOp(acc.id, "INBOX", 2, "move", "Archive")
        // Deleting m2 locally leaves its queued move in place.
        s.deleteMessages(listOf(m2), false)

        assertTrue(s.message(m1)!!.seen)
        assertNull(s.message(m2))
        // Ops come back in the order they were queued; the seen op has no argument.
        assertEquals(listOf("seen" to null, "move" to "Archive"), s.pendingOps(acc.id).map { it.op to it.arg })
        assertTrue(s.hasPendingOpFor("INBOX", 2, acc.id))
        assertEquals(2, s.pendingOpCount())

        val (seenOp, moveOp) = s.pendingOps(acc.id)
        s.deleteOp(seenOp.id)
        // Each failOp adds one attempt; nine leave the op in place.
        repeat(9) { s.failOp(moveOp.id) }
        assertEquals(9, s.pendingOps(acc.id).single().attempts)
        // The tenth failure drops the op.
        s.failOp(moveOp.id)
        assertEquals(0, s.pendingOpCount())

        // the server's flags and expunges
        s.applyFlags(inbox.id, mapOf(3L to Flags(seen = true, flagged = true, answered = false, draft = false)))
        assertEquals(Flags(true, true, false, false), s.cachedFlags(inbox.id, 1, 10)[3L])
        // Expunged UIDs are removed from the local cache.
        s.removeByUids(inbox.id, setOf(1L, 3L))
        assertNull(s.message(m1)); assertNull(s.message(m3))
    }

    @Test
    fun archiveOfMailFromTwoAccountsQueuesNothingWhenOneHasNoArchive() {
        // The second account is given only an INBOX, so it has no archive folder.
        s.saveAccount(acc.copy(id = "a2", email = "me@y.org"))
        s.syncFolders("a2", listOf(MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true)))
        val (m1, m2) = insert(new(inbox, 1, "a@x", "One"), new(s.folderByRole("a2", "inbox")!!, 1, "b@y", "Two", account = "a2"))
        // If one of the accounts cannot archive, the whole action fails: no op is queued and m1
        // stays.
        assertTrue(MailActions.archive(listOf(m1, m2)) is MailActions.Result.Failed)
        assertTrue(s.pendingOps(acc.id).isEmpty())
        assertNotNull(s.message(m1))
    }

    @Test
    fun draftsAndOutbox() {
        val d = ComposeData(acc.id, to = listOf("bob@y.org"), subject = "Hi", body = "Hello")
        val payload = s.json.encodeToString(ComposeData.serializer(), d)
        val id = s.saveDraft(id = null, accountId = acc.id, payloadJson = payload, subject = "Hi", toSummary = "bob@y.org")
        // Saving with an existing id updates the same row and returns that id.
        assertEquals(id, s.saveDraft(id, acc.id, payload, "Hi again", "bob@y.org"))
        assertEquals(listOf("Hi again"), s.dirtyDrafts().map { it.subject })
        // Recording server UID 42 ends the draft's dirty state.
        s.markDraftSynced(id, 42L)
        assertTrue(s.dirtyDrafts().isEmpty())
        assertEquals(42L, s.draft(id)!!.serverUid)
        s.deleteDraft(id)
        assertTrue(s.drafts().isEmpty())

        // The undo delay sets sendAtMs to 1,000 + 10,000 = 11,000.
        val entry = OutboxMachine.enqueue(0L, 1_000L, 10_000L)
        val out = s.addOutbox(acc.id, "mail", entry, "Hi", "bob@y.org", payload)
        val stored = s.outEntry(s.outboxRow(out)!!)
        assertEquals(OutState.Undo to 11_000L, stored.state to stored.sendAtMs)
        assertEquals(d, s.queued(out))
        val sending = OutboxMachine.begin(stored, 20_000L)!!
        // The move from Undo to Sending is stored.
        assertTrue(s.transitionOutbox(stored, sending))
        // The row is no longer in the stored Undo state, so a cancel based on that stale entry is
        // refused.
        assertFalse(s.transitionOutbox(stored, OutboxMachine.cancel(stored, 20_000L)!!))
        assertEquals(OutState.Sending, s.outEntry(s.outboxPending().single()).state)
        assertTrue(s.transitionOutbox(sending, OutboxMachine.onSuccess(sending, 21_000L)))
        // A Sent row no longer counts, but it stays until deleteOutboxRow removes it.
        assertEquals(0, s.outboxCount())
        s.deleteOutboxRow(out)
        assertTrue(s.outbox().isEmpty())
    }

    @Test
    fun deferredActionsAndUndo() {
        s.addDeferred("archive", listOf(1, 2), "t:1", 5_000L)
        s.addDeferred("trash", listOf(3), "t:2", 9_000L)
        // Adding again under key t:1 replaces the earlier row: the ids become 1, 2, 4 and the time
        // becomes 6000.
        s.addDeferred("archive", listOf(1, 2, 4), "t:1", 6_000L)
        val rows = s.deferredRows()
        assertEquals(listOf(listOf(1L, 2L, 4L), listOf(3L)), rows.map { it.ids })
        // At 7000 only t:1 (6000) is due; t:2 waits until 9000.
        assertEquals(listOf("t:1"), DeferredLogic.due(rows, 7_000L).map { it.rowKey })

        assertTrue(s.deleteDeferredByKey("t:2"))
        // A second delete finds no row and returns false.
        assertFalse(s.deleteDeferredByKey("t:2"))
        s.deleteDeferred(rows.first().id)
        assertTrue(s.deferredRows().isEmpty())
    }

    @Test
    fun senderRulesAndImageSenders() {
        s.setSenderRule("Boss@Y.org", "vip")
        s.setSenderRule("news@z.org", "archive")
        // Addresses are stored lower-cased, so the mixed-case rule is found.
        assertEquals("vip", s.senderRule("boss@y.org"))
        assertEquals(setOf("boss@y.org"), s.vipAddresses())
        assertEquals(listOf("boss@y.org" to "vip", "news@z.org" to "archive"), s.senderRules())
        // A null rule removes the rule.
        s.setSenderRule("news@z.org", null)
        assertNull(s.senderRule("news@z.org"))

        // This lookup also ignores case, and forgetImageSenders clears every sender at once.
        s.allowImagesFrom("Boss@y.org")
        assertTrue(s.imagesAllowed("boss@y.org"))
        s.forgetImageSenders()
        assertFalse(s.imagesAllowed("boss@y.org"))
    }

    @Test
    fun accountsAndIdentitiesWithTheirSecrets() {
        assertEquals(acc, s.account(acc.id))
        val first = s.defaultIdentity(acc.id)!!
        // Saving the account created a default identity with its own address.
        assertEquals("me@x.org" to true, first.address to first.isDefault)
        s.saveIdentity(Identity("i2", acc.id, "Work alias", "team@x.org", signature = "-- Team", isDefault = true))
        // The new default identity is listed first and takes over the default.
        assertEquals(listOf("team@x.org", "me@x.org"), s.identities(acc.id).map { it.address })
        assertEquals("i2", s.defaultIdentity(acc.id)!!.id)

        SecretStore.put(acc.id, "hunter2")
        assertEquals(Credential("me", "hunter2", false), Credentials.forAccount(acc))
        val g = acc.copy(id = "g1", email = "me@gmail.com", authKind = AuthKind.OAUTH_GOOGLE, username = "me@gmail.com", sort = 1)
        s.saveAccount(g)
        // A Google OAuth account with no stored token fails to build a credential.
        assertTrue(runCatching { Credentials.forAccount(g) }.isFailure)
        SecretStore.put(g.id, "ya29.token")
        assertEquals(Credential("me@gmail.com", "ya29.token", true), Credentials.forAccount(g, true))
        // Accounts are ordered by their sort value, 0 then 1.
        assertEquals(listOf(acc.id, g.id), s.accounts().map { it.id })

        val (gone) = insert(new(inbox, 1, "a@x", "One"))
        // Deleting the account also removes its folders, identities and messages; the secret has
        // to be removed through SecretStore.
        s.deleteAccount(acc.id)
        SecretStore.remove(acc.id)
        assertNull(s.account(acc.id))
        assertTrue(s.folders(acc.id).isEmpty() && s.identities(acc.id).isEmpty())
        assertNull(s.message(gone))
        assertNull(SecretStore.get(acc.id))
    }

    @Test
    fun autoReplyLedgerFeedsTheDecision() {
        val mail = IncomingMail("ann@x.org", listOf("me@x.org"), emptyList(), emptyMap(), 5_000_000L, "Hi", "<a@x>")
        // The decision is given the last reply to this sender and the number of replies in the
        // hour before now.
        fun decide(now: Long) = AutoReplyRules.decide(acc.autoReply, false, mail, listOf(acc.email),
            s.lastAutoReplyTo(acc.id, "ann@x.org"), s.autoRepliesSince(acc.id, now - 3_600_000L), now)

        assertEquals(AutoReplyDecision.Reply, decide(6_000_000L))
        s.recordAutoReply(acc.id, "Ann@x.org", 6_000_000L)
        assertEquals(1, s.autoRepliesSince(acc.id, 5_000_000L))
        assertEquals(AutoReplyDecision.Skip("Already replied to this sender recently"), decide(7_000_000L))
    }
}
