/*
 * Emits one switch row bound to killState, whose callback sets that state and writes
 * MailPrefs.autoReplyKill. It follows the same sequence as the other settings rows: q.V with a
 * fixed key, a change test, a reuse-or-rebuild of the lambda, then q.p(false).
 */
package `fun`.harshit.keelmail.ui

import app.ui.BackgroundComposables
import `fun`.harshit.keelmail.data.MailPrefs
import P.h0_2
import P.l_2
import P.m_2
import P.q_2
import u.w_2

/** Settings row for the global switch that stops all automatic replies. */
internal class SettingsScreenLambda9(
    private val killState: h0_2,
) : (w_2, m_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: w_2,
        composer: m_2,
        value: Int,
    ) {
        // A value of 16 reaches q.B(), which decides whether to skip; 17 never does.
        if ((value and 17) == 16) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val kill = killValue(killState)
        val q = composer as q_2
        q.V(1333569023)
        val killChanged = q.f(killState)
        var onKill = q.K()
        // The lambda is rebuilt only when q.f reports a change to killState or q.K gave the
        // sentinel l_2.b.
        if (killChanged || onKill === l_2.b) {
            onKill = { checked: Boolean -> onKillChanged(killState, checked) }
            q.f0(onKill)
        }
        q.p(false)
        BackgroundComposables.switchRow(
            "Stop all automatic replies",
            kill,
            onKill as (Boolean) -> Unit,
            null,
            "Global kill switch, whatever the accounts say",
            false,
            q,
            24582,
            40,
        )
    }

    companion object {
        /**
         * Sets the local state, then writes the same value to MailPrefs.autoReplyKill.
         */
        private fun onKillChanged(state: h0_2, kill: Boolean) {
            setKill(state, kill)
            MailPrefs.autoReplyKill = kill
        }
    }
}
