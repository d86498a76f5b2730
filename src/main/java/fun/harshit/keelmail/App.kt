package `fun`.harshit.keelmail

import androidx.compose.runtime.Composable
import app.ui.KeelTheme
import app.ui.RootSurface
import `fun`.harshit.keelmail.ui.MailApp

/** The root of the UI: the kit theme around the root surface around the mail app. */
@Composable
fun App() {
    KeelTheme(null) {
        RootSurface(null, 0f) {
            MailApp()
        }
    }
}
