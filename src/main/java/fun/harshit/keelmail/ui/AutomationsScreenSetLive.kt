/*
 * Calls DryRun.requestLive with the rule and the result of ownAddresses(), suspending until it
 * returns.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.Rule

internal suspend fun setLiveSuspend(rule: Rule) =
    DryRun.requestLive(rule, ownAddresses())
