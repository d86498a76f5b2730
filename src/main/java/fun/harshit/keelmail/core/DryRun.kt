package `fun`.harshit.keelmail.core

/**
 * Dry Run: every new or content-edited rule is saved in [RuleMode.DRY_RUN],
 * and switching to LIVE needs an explicit confirmation whenever the actions
 * send anything outside the user's own addresses ([requestLive]).
 */
object DryRun {

    /**
     * The rule that should actually be persisted after a save.
     * A new rule gets its created/modified stamps; any content change forces
     * [RuleMode.DRY_RUN] and clears the LIVE confirmation; a content-identical
     * save that only enables the rule just re-stamps the modification time.
     */
    fun afterEdit(old: Rule?, edited: Rule, nowMs: Long): Rule {
        // A null old rule counts as changed, so a new rule always lands in DRY_RUN with no LIVE
        // confirmation.
        val contentChanged = old == null || contentKey(old) != contentKey(edited)
        var out = edited
        if (old == null) out = out.copy(createdMs = nowMs, modifiedMs = nowMs)
        // contentKey resets `enabled`, so flipping it alone is no content change. The `old!!`
        // below is reached only when old is non-null, because a null old sets contentChanged.
        if (contentChanged) out = out.copy(mode = RuleMode.DRY_RUN, modifiedMs = nowMs, liveConfirmedMs = 0L)
        else if (!old!!.enabled && edited.enabled) out = out.copy(modifiedMs = nowMs)
        return out
    }

    /**
     * A copy switched to LIVE with the confirmation stamped at [nowMs]
     * (at least 1, so [isLive] holds).
     */
    fun confirmLive(r: Rule, nowMs: Long): Rule =
        r.copy(mode = RuleMode.LIVE, liveConfirmedMs = nowMs.coerceAtLeast(1L))

    /**
     * A copy reverted to a dry-run draft with the LIVE confirmation cleared.
     * `enabled` is untouched.
     */
    fun backToDryRun(r: Rule): Rule =
        r.copy(mode = RuleMode.DRY_RUN, liveConfirmedMs = 0)

    /**
     * Try to promote a (dry-run) rule to LIVE. A rule with actions that target
     * addresses outside [ownAddresses] needs a confirmation first
     * — the caller shows [LiveSwitch.NeedsConfirm] and calls
     * [confirmLive] only after the user acknowledges the list.
     */
    fun requestLive(r: Rule, ownAddresses: Collection<String>): LiveSwitch {
        // A rule without actions is refused before recipients are checked, so it never goes LIVE
        // through this path.
        if (r.actions.isEmpty()) return LiveSwitch.Refused("Add at least one action first.")
        val external = externalRecipients(r, ownAddresses)
        // With no external recipients the switch needs no confirmation. The stamp 1 is the
        // smallest value that makes isLive true, not a clock time.
        return if (external.isEmpty()) LiveSwitch.Ok(confirmLive(r, nowMs = 1L))
        else LiveSwitch.NeedsConfirm(r, external)
    }

    /** LIVE requires both the LIVE mode and a recorded confirmation. */
    fun isLive(r: Rule): Boolean = r.mode == RuleMode.LIVE && r.liveConfirmedMs > 0L

    /**
     * The content fingerprint of a rule: the rule with its state (enabled,
     * mode, counter, timestamps and LIVE confirmation) reset, so only a
     * change of content changes the key.
     */
    fun contentKey(r: Rule): String = RuleCodec.encode(
        r.copy(
            enabled = false,
            mode = RuleMode.DRY_RUN,
            fireCount = 0,
            createdMs = 0L,
            modifiedMs = 0L,
            liveConfirmedMs = 0L,
        )
    )

    /**
     * The external recipients of a rule's actions — which mailboxes a
     * LIVE rule would send to. REPLY targets the sender of each
     * matching message; [ownAddresses] are compared trimmed and lowercase.
     */
    fun externalRecipients(r: Rule, ownAddresses: Collection<String>): List<String> {
        val own = ownAddresses.map { it.trim().lowercase() }.toSet()
        // Keeps first-seen order and drops repeats, so an address in both `to` and `cc` is listed
        // once.
        val out = LinkedHashSet<String>()
        fun raw(s: String) {
            if (s.isBlank()) return
            // A template address names a recipient only at fire time, so it is
            // listed verbatim.
            if ("{{" in s) { out.add(s.trim()); return }
            MailAddress.parseList(s).forEach { a ->
                if (a.email.lowercase() !in own) out.add(a.email.lowercase())
            }
        }
        // Action kinds not named here add no recipient.
        for (a in r.actions) when (a) {
            is SendTemplate -> { raw(a.to); raw(a.cc); raw(a.bcc) }
            is ForwardTo -> raw(a.to)
            is ReplyTo -> out.add("(the sender of each matching message)")
            else -> {}
        }
        return out.toList()
    }
}
