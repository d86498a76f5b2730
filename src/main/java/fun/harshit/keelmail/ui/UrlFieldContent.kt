/*
 * Renders a full-width, single-line Address field bound to a MutableState, using a URI keyboard.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppTextField
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

@Composable
internal fun UrlField(url: MutableState<String>) {
    // Every edit is written straight into url.value, so the caller's state holds the only copy of
    // the text.
    AppTextField(
        value = url.value,
        onValueChange = { url.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = "Address",
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
    )
}
