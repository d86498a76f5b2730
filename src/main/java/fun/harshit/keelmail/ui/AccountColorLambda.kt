/*
 * Draws eight colour swatch chips for one account. The chip whose index matches the stored colour
 * modulo 8 is shown selected. Tapping a chip passes save a copy of the account with that index as
 * its colour.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip as OptionChip
import `fun`.harshit.keelmail.data.Account
import androidx.compose.foundation.layout.RowScope

internal class AccountColorLambda(private val account: Account) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // One swatch per preset colour; the stored colour index is taken modulo 8.
        var index = 0
        while (index < 8) {
            // Copied into a val so each click lambda keeps its own index; capturing the var would
            // give every chip the value it holds when the loop ends, 8.
            val c = index
            val sel = account.color % 8 == c
            OptionChip(
                label    = "",
                selected = sel,
                onClick  = { save(account.copy(color = c)) },
                color    = accountColor(c),
                contentDescription = "Colour " + (c + 1)
            )
            index++
        }
    }
}
