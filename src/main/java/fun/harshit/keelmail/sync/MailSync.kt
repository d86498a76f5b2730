/*
 * Turns mail app activity into sync events and serves full snapshots of mail data to a sync
 * runtime. `start` hands `SyncRuntime` a device id, a token, pairing and the list of sources. Mail
 * code calls the `on*` hooks after local changes. Each hook checks `SyncRuntime.enabled`, reads
 * the current rows from `MailStore`, builds an event with `MailEvents` and emits it, and any
 * exception is swallowed. `flagDiff` compares stored flags with incoming ones, so it must run
 * before the store is updated, and its result is passed to `onFlagsApplied` afterwards. The source
 * objects answer snapshot page requests: accounts and invites as one whole page, messages and
 * automation logs paged from an id cursor.
 */
package `fun`.harshit.keelmail.sync

import android.content.Context
import android.net.Uri
import events.queue.SuiteSession
import `fun`.harshit.keelmail.core.Flags
import `fun`.harshit.keelmail.core.HtmlText
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoLogRow
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object MailSync {
    /**
     * A fresh `SuiteSession` is captured by the lambdas, and a missing `deviceId` preference
     * becomes an empty string.
     */
    fun start(ctx: Context) {
        val s = SuiteSession(ctx)
        SyncRuntime.init(
            ctx,
            "keelmail",
            { s.prefs.getString("deviceId") ?: "" },
            { s.getToken() },
            { pair(s) },
            { sources() },
        )
    }
    /** Not paired yet: try the token providers first, then the suite identity providers. */
    fun pair(s: SuiteSession) {
        // Pairing acts only when no token exists. `any` stops at the first provider import that
        // returns true, and `||` tries the `studyPackages` providers only if no `leetcodePackages`
        // import succeeded.
        if (s.getToken() == null) {
            SuiteSession.leetcodePackages.any { s.importFromProvider(Uri.parse("content://$it.token/token")) } ||
                SuiteSession.studyPackages.any { s.importFromProvider(Uri.parse("content://$it.suite/identity")) }
        }
    }
    private fun on() = SyncRuntime.enabled
    /**
     * Every `Exception` is dropped here, so a failure inside a sync hook never reaches the mail
     * code that called it.
     */
    private fun safe(b:()->Unit){try{b()}catch(e:Exception){}}
    private fun emit(ev: Ev, tombstone: Boolean = false) {
        // `MailEvents` derives the untrusted marker from the event kind alone.
        val untrusted = MailEvents.untrusted(ev.kind)
        SyncRuntime.emit(ev, untrusted, tombstone)
    }
    fun onAccount(a:Account){safe{if(on())emit(MailEvents.account(a))}}
    /**
     * A deletion goes straight to the runtime as a tombstone with untrusted set to false. It
     * reuses the `mail.account.saved` topic with op `del` and carries only the account id.
     */
    fun onAccountDeleted(id:String){safe{if(on()) SyncRuntime.emit(Ev("mail.account.saved", id, "del",
        System.currentTimeMillis(), buildJsonObject { put("account_id", id) }), false, true)}}

    fun onAccountSync(id:String, ok:Boolean, error:String?){safe{if(on()) emit(MailEvents.accountSync(id, ok, error))}}
    /**
     * When the folder row is gone, the path falls back to `INBOX`.
     */
    private fun pathOf(m:Msg):String=MailStore.folder(m.folderId)?.path?:"INBOX"
    fun onInserted(ids:List<Long>){safe{if(!on()||ids.isEmpty())return@safe
        val msgs=ids.mapNotNull{MailStore.message(it)}
        // These caches mean a batch of messages sharing a folder or account costs one store lookup
        // each. An unknown folder maps to (`INBOX`, empty role) and an unknown account maps to an
        // empty email.
        val folders=HashMap<Long,Pair<String,String>>()
        val accs=HashMap<String,String>()
        for(m in msgs){
            val f=folders.getOrPut(m.folderId){MailStore.folder(m.folderId)?.let{Pair(it.path,it.role)}?:Pair("INBOX","")}
            val acct=accs.getOrPut(m.accountId){MailStore.account(m.accountId)?.email.orEmpty()}
            emit(MailEvents.received(m, f.first, f.second, acct))
        }
        // After the per-message events, one summary is emitted for each distinct (account, thread
        // key). For example, three inserted messages spread over two threads give three received
        // events and two thread events.
        for(k in msgs.map{Pair(it.accountId,it.threadKey)}.distinct()){
            // Skipping empty threads keeps `maxOf` and `last()` below from throwing on an empty
            // list.
            val t=MailStore.thread(k.first,k.second); if(t.isEmpty()) continue
            emit(MailEvents.thread(k.first,k.second,t.size,t.count{!it.seen},t.maxOf{it.sortMs},t.last().subject))
        }
    }}
    /**
     * Messages are read by id, so this must run before the rows are removed. Ids already missing
     * are skipped, and every event is emitted as a tombstone.
     */
    fun onDeleting(ids:List<Long>){safe{if(!on())return@safe
        for(id in ids){val m=MailStore.message(id)?:continue; emit(MailEvents.deleted(MailEvents.entityOf(m,pathOf(m)), m.accountId, pathOf(m)),true)}
    }}
    fun onBody(msgId:Long, plain:String?, html:String?){safe{if(!on())return@safe
        val m=MailStore.message(msgId)?:return@safe
        // HTML is converted to plain text before it is emitted, while `plain` passes through
        // unchanged.
        emit(MailEvents.body(m,pathOf(m), plain, html?.let{HtmlText.toPlain(it)}, MailStore.attachments(msgId)))
    }}
    fun onFlag(col:String, ids:List<Long>, v:Boolean){safe{if(!on())return@safe
        // Only these three columns map to a topic; any other column returns without emitting.
        val topic=when(col){"seen"->"mail.message.read";"flagged"->"mail.message.starred";"answered"->"mail.message.answered";else->return@safe}
        for(id in ids){val m=MailStore.message(id)?:continue; val p=pathOf(m); emit(MailEvents.change(topic,m,p, mapOf(col to v)))}
    }}
    class FlagChange(val m:Msg, val path:String, val old:Flags, val new:Flags)
    /**
     * Only stored messages whose four flags differ from the incoming value are returned. Unknown
     * uids are dropped, and an empty list is returned when sync is off or anything throws.
     */
    fun flagDiff(folderId:Long, flags: Map<Long, Flags>):List<FlagChange> = try{ if(!on()) emptyList() else {
        val path=MailStore.folder(folderId)?.path?:"INBOX"
        flags.mapNotNull { (uid,ff) ->
            val m=MailStore.messageByUid(folderId,uid)?:return@mapNotNull null
            val old= Flags(m.seen,m.flagged,m.answered,m.draft)
            if(old.seen==ff.seen&&old.flagged==ff.flagged&&old.answered==ff.answered&&old.draft==ff.draft) null
            else FlagChange(m,path,old,ff)
        }
    } } catch(e:Exception){ emptyList() }
    /**
     * There is no enabled check here because `flagDiff` returns nothing when sync is off. The copy
     * gives each event the new flag state. A change to only `draft` emits nothing; seen going from
     * false to true with other flags unchanged emits one read event.
     */
    fun onFlagsApplied(changes:List<FlagChange>){safe{for(c in changes){val m=c.m.copy(seen=c.new.seen,flagged=c.new.flagged,answered=c.new.answered,draft=c.new.draft)
        if(c.old.seen!=c.new.seen)emit(MailEvents.change("mail.message.read",m,c.path, mapOf("seen" to c.new.seen)))
        if(c.old.flagged!=c.new.flagged)emit(MailEvents.change("mail.message.starred",m,c.path, mapOf("flagged" to c.new.flagged)))
        if(c.old.answered!=c.new.answered)emit(MailEvents.change("mail.message.answered",m,c.path, mapOf("answered" to c.new.answered)))
    }}}

    fun onSent(data: ComposeData, source: String) {
        safe { if (!on()) return@safe
            val email = MailStore.account(data.accountId)?.email.orEmpty()
            emit(MailEvents.sent(data, email, source)) } }
    fun onAutomationLog(row: AutoLogRow) {
        safe { if (!on()) return@safe
            emit(MailEvents.automation(row.id, row.atMs, row.ruleId, row.ruleName, row.trigger, row.action, row.result, row.detail, row.error, row.preview, row.runId, row.source, row.dry)) } }

    fun onInvite(uid: String, accountId: String, sequence: Int, cancelled: Boolean, payload: String) {
        safe { if (!on()) return@safe
            // an unparsable payload is sent without event data
            val data = runCatching { MailStore.json.decodeFromString(EventData.serializer(), payload) }.getOrNull()
            // Live invites are stamped with the current time, whereas `InvitesSource` uses the
            // event's `startMs`.
            emit(MailEvents.invite(uid, accountId, sequence, cancelled, data, System.currentTimeMillis())) } }

    fun onOp(accountId: String, folderPath: String, uid: Long, op: String, arg: String?) {
        // Only `move` and `delete` are reported, and nothing is emitted when the folder or the
        // message cannot be found by path and uid.
        safe { if (!on() || (op != "move" && op != "delete")) return@safe
            val folder = MailStore.folderByPath(accountId, folderPath) ?: return@safe
            val m = MailStore.messageByUid(folder.id, uid) ?: return@safe
            // The event's path is the source folder, and `to` is `arg`, which may be null.
            if (op == "move") emit(MailEvents.change("mail.message.moved", m, folderPath, mapOf("from" to folderPath, "to" to arg)))
            else emit(MailEvents.deleted(MailEvents.entityOf(m, folderPath), accountId, folderPath), true) } }

    fun onSnooze(ids: List<Long>, untilMs: Long) {
        safe { if (!on()) return@safe
            for (id in ids) { val m = MailStore.message(id) ?: continue
                emit(MailEvents.change("mail.message.snoozed", m, pathOf(m), mapOf("until_ms" to untilMs))) } } }

    /**
     * Snapshot sources, in this order: accounts, messages, invites, automation.
     */
    fun sources(): List<SyncCore.Source> = listOf(AccountsSource, MessagesSource, InvitesSource,AutomationSource)

    object AccountsSource : SyncCore.Source {
        override val name = "accounts"
        override fun page(after: Long, limit: Int, maxBytes: Int): SyncCore.Page {
            val dev = SyncRuntime.deviceId()
            val built = MailStore.accounts().map { SyncCore.build(dev, MailEvents.account(it)) }
            // All accounts are returned as one page with cursor `0L`, ignoring `after`, `limit`
            // and `maxBytes`.
            return SyncCore.Page(built, 0L, true)
        }
    }

    object MessagesSource : SyncCore.Source {
        override val name = "messages"
        override fun page(after: Long, limit: Int, maxBytes: Int): SyncCore.Page {
            val dev = SyncRuntime.deviceId()
            // Messages are fetched after the `after` cursor up to `limit`, and `Msg::id` is the
            // key `pageOf` receives for the cursor.
            val msgs = MailStore.messagesAfter(after, limit)
            val folders = HashMap<Long, Pair<String, String>>()
            val accts = HashMap<String, String>()
            return SyncCore.pageOf(msgs, after, limit, maxBytes, limit, Msg::id) { m ->
                val f = folders.getOrPut(m.folderId) {
                    MailStore.folder(m.folderId)?.let { Pair(it.path, it.role) } ?: Pair("INBOX", "")
                }
                val ae = accts.getOrPut(m.accountId) { MailStore.account(m.accountId)?.email.orEmpty() }
                // `readBody` yields a (plain, html) pair, and only the HTML half is converted to
                // text.
                val body = MailStore.readBody(m.id)
                val text = body.second?.let { HtmlText.toPlain(it) }
                // The attachment lookup is skipped when the message has no attachment flag and
                // `bodyState` is zero or below.
                val atts = if (!m.hasAttachment && m.bodyState <= 0) emptyList()
                else MailStore.attachments(m.id)
                // One message can expand into several snapshot events, and each one is built with
                // the `true` marker.
                MailEvents.snapshot(m, f.first, f.second, ae, body.first, text, atts).map {
                    SyncCore.build(dev, it, true)
                }
            }
        }
    }
    object AutomationSource : SyncCore.Source {
        override val name = "automation"
        override fun page(after: Long, limit: Int, maxBytes: Int): SyncCore.Page {
            val dev = SyncRuntime.deviceId()
            // Automation log rows are paged by their id in the same way as messages.
            val rows = AutoStore.logsAfter(after, limit)
            return SyncCore.pageOf(rows, after, limit, maxBytes, limit, AutoLogRow::id) { r ->
                listOf(SyncCore.build(dev, MailEvents.automation(
                    r.id, r.atMs, r.ruleId, r.ruleName, r.trigger, r.action,
                    r.result, r.detail, r.error, r.preview, r.runId, r.source, r.dry), true))
            }
        }
    }

    /** Sent invites, emitted as one complete page. */
    object InvitesSource : SyncCore.Source {
        override val name = "invites"
        override fun page(after: Long, limit: Int, maxBytes: Int): SyncCore.Page {
            val dev = SyncRuntime.deviceId()
            val built = MailStore.sentEvents().map {
                // Every sent invite is rebuilt from its stored data on each request, with the
                // timestamp taken from `startMs`.
                SyncCore.build(dev, MailEvents.invite(it.uid, it.accountId, it.sequence, it.cancelled, it.data, it.data.startMs), true)
            }
            return SyncCore.Page(built, 0L, true)
        }
    }
}
