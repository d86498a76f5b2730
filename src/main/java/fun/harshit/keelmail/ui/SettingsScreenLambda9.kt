package `fun`.harshit.keelmail.ui

import app.ui.BackgroundComposables
import `fun`.harshit.keelmail.data.MailPrefs
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

/** Settings row for the global switch that stops all automatic replies. */
internal class SettingsScreenLambda9(
    private val killState: MutableState,
) : (ColumnScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        value: Int,
    ) {
        // Only when value has bit 16 set and bit 0 clear can the body return early, and then only
        // if B() is true.
        if ((value and 17) == 16) {
            val skipComposer = composer as ComposerImpl
            if (skipComposer.skipping) {
                skipComposer.skipToGroupEnd()
                return
            }
        }
        val kill = killValue(killState)
        val q = composer as ComposerImpl
        q.startReplaceGroup(1333569023)
        val killChanged = q.changed(killState)
        var onKill = q.rememberedValue()
        // The toggle lambda is rebuilt only when killState changed or the slot holds l_2.b.
        if (killChanged || onKill === Composer.Empty) {
            onKill = { checked: Boolean -> onKillChanged(killState, checked) }
            q.updateRememberedValue(onKill)
        }
        q.endReplaceGroup()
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
         * The screen state is set before MailPrefs, so the switch flips even if the write throws.
         */
        private fun onKillChanged(state: MutableState, kill: Boolean) {
            setKill(state, kill)
            MailPrefs.autoReplyKill = kill
        }
    }
}
