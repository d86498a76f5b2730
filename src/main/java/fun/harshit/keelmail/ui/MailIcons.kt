package `fun`.harshit.keelmail.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Line-art glyphs (24x24) built from SVG path data; every path is drawn in solid white.
 */
object MailIcons {
    val Mail: ImageVector by lazy { build("MkMail", null, "") }
    val MailUnread: ImageVector by lazy { build("MkUnread", null, "") }

    val Inbox: ImageVector by lazy { build("MkInbox", null, "") }
    val Archive: ImageVector by lazy { build("MkArchive", null, "") }
    val Outbox: ImageVector by lazy { build("MkOutbox", null, "") }

    val Reply: ImageVector by lazy { build("MkReply", null, "") }
    val ReplyAll: ImageVector by lazy { build("MkReplyAll", null, "") }
    val Forward: ImageVector by lazy { build("MkForward", null, "") }
    val Folder: ImageVector by lazy { build("MkFolder", null, "") }
    val Move: ImageVector by lazy { build("MkMove", null, "") }
    val Mute: ImageVector by lazy { build("MkMute", null, "") }
    val Spam: ImageVector by lazy { build("MkSpam", null, "") }

    val Attach: ImageVector by lazy { build("MkAttach", null, "") }
    val Image: ImageVector by lazy { build("MkImage", null, "") }
    val Text: ImageVector by lazy { build("MkText", null, "") }

    val StarOutline: ImageVector by lazy { build("", null, "") }

    // The same glyphs under the names the mailbox reads.
    @get:JvmName("mailGlyph") val mail get() = Mail
    @get:JvmName("mailUnreadGlyph") val mailUnread get() = MailUnread
    @get:JvmName("inboxGlyph") val inbox get() = Inbox
    @get:JvmName("archiveGlyph") val archive get() = Archive
    @get:JvmName("outboxGlyph") val outbox get() = Outbox
    @get:JvmName("moveGlyph") val move get() = Move
    @get:JvmName("spamGlyph") val spam get() = Spam
    @get:JvmName("attachGlyph") val attach get() = Attach

    // Glyphs the sheets read that have no path data here: the kit's icons.
    val Star get() = app.ui.AppIcons.star
    val Snooze get() = app.ui.AppIcons.snooze
    val Settings get() = app.ui.AppIcons.settings
    val Schedule get() = app.ui.AppIcons.calendar
    val Calendar get() = app.ui.AppIcons.calendar
    val Automation get() = app.ui.AppIcons.rules

    // A non-null fill adds a filled path; a non-null stroke adds a 2px round-capped outline.
    private fun build(
        name: String,
        fill: String?,
        stroke: String?,
    ): ImageVector = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
        fill?.let {
            addPath(addPathNodes(it), pathFillType = PathFillType.NonZero, fill = SolidColor(Color.White))
        }
        stroke?.let {
            addPath(
                addPathNodes(it),
                stroke = SolidColor(Color.White),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        // Path data left empty is missing art: the kit's plain placeholder shape shows in its place.
        if (fill.isNullOrEmpty() && stroke.isNullOrEmpty()) {
            addPath(app.ui.PlaceholderArt, fill = SolidColor(Color.White))
        }
    }.build()
}
