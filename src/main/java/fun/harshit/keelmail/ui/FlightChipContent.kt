package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import `fun`.harshit.keelmail.data.Msg
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

// Composable content that shows the flight chip of one message.
internal class FlightChipContent(
    private val msg: Msg
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Same early-return rule as the mailbox body, but with mask 3 and value 2, since this
        // lambda has no receiver.
        if ((changed and 3) == 2) {
            val q = composer as ComposerImpl
            if (q.skipping) {
                q.skipToGroupEnd()
                return
            }
        }
        // The chip gets `p` from the current palette, so it follows AppContext.palette() at each
        // composition.
        FlightChip(
            msg,
            AppContext.palette().p,
            composer,
            0
        )
    }
}
