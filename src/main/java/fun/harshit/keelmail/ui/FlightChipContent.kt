/*
 * Renders the flight chip for one message using the app palette's `p` entry. Drawing is skipped
 * only when the low two bits of `changed` equal 2 and `q.B()` returns true.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import `fun`.harshit.keelmail.data.Msg

// Composable content that shows the flight chip of one message.
internal class FlightChipContent(
    private val msg: Msg
) : (P.m_2, Int) -> Unit {
    override fun invoke(composer: P.m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val q = composer as P.q_2
            if (q.B()) {
                q.P()
                return
            }
        }
        FlightChip(
            msg,
            AppContext.palette().p,
            composer,
            0
        )
    }
}
