package `fun`.harshit.keelmail.ui

import app.ui.BackgroundComposables
import app.ui.ButtonStyle as ButtonVariant
import app.ui.EventSink
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

/**
 * Settings rows for remote images, dark mail colours, Wi-Fi-only attachments
 * and the button that forgets trusted image senders.
 */
internal class SettingsScreenLambda7(
    private val imagesState: MutableState,
    private val invertState: MutableState,
    private val wifiState: MutableState,
    private val snack: EventSink,
) : (ColumnScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        value: Int,
    ) {
        // Only when value has bit 16 set and bit 0 clear can the body return early, and then only
        // if B() is true, after calling P().
        if ((value and 17) == 16) {
            val skipComposer = composer as ComposerImpl
            if (skipComposer.skipping) {
                skipComposer.skipToGroupEnd()
                return
            }
        }
        val loadImages = loadImagesValue(imagesState)
        val q = composer as ComposerImpl
        q.startReplaceGroup(1333528996)
        val imagesChanged = q.changed(imagesState)
        var onImages = q.rememberedValue()
        // The stored callback is rebuilt and saved with f0 only when imagesState changed or the
        // slot still holds l_2.b. Otherwise the saved lambda is reused, so it keeps pointing at
        // the current state.
        if (imagesChanged || onImages === Composer.Empty) {
            onImages = { checked: Boolean -> onImagesChanged(imagesState, checked) }
            q.updateRememberedValue(onImages)
        }
        // Each V call is matched by p(false) before its row is drawn. All three switch rows follow
        // the same V, f, K, f0, p order.
        q.endReplaceGroup()
        BackgroundComposables.switchRow(
            "Always load remote images",
            loadImages,
            onImages as (Boolean) -> Unit,
            null,
            "Off protects you from tracking. Trusted senders: use Always in a message.",
            false,
            q,
            24582,
            40,
        )

        val invert = invertValue(invertState)
        q.startReplaceGroup(1333535234)
        val invertChanged = q.changed(invertState)
        var onInvert = q.rememberedValue()
        if (invertChanged || onInvert === Composer.Empty) {
            onInvert = { checked: Boolean -> onInvertChanged(invertState, checked) }
            q.updateRememberedValue(onInvert)
        }
        q.endReplaceGroup()
        BackgroundComposables.switchRow(
            "Dark mail colours",
            invert,
            onInvert as (Boolean) -> Unit,
            null,
            "Inverts light messages in a dark theme",
            false,
            q,
            24582,
            40,
        )

        val wifiOnly = wifiOnlyValue(wifiState)
        q.startReplaceGroup(1333540485)
        val wifiChanged = q.changed(wifiState)
        var onWifi = q.rememberedValue()
        if (wifiChanged || onWifi === Composer.Empty) {
            onWifi = { checked: Boolean -> onWifiChanged(wifiState, checked) }
            q.updateRememberedValue(onWifi)
        }
        q.endReplaceGroup()
        // Unlike the two rows above, this row has no subtitle and passes 6 and 56 instead of 24582
        // and 40.
        BackgroundComposables.switchRow(
            "Attachments on Wi-Fi only",
            wifiOnly,
            onWifi as (Boolean) -> Unit,
            null,
            null,
            false,
            q,
            6,
            56,
        )

        q.startReplaceGroup(1333543945)
        // snack is checked with h, not f as the h0_2 states are.
        val snackChanged = q.changedInstance(snack)
        var onForget = q.rememberedValue()
        if (snackChanged || onForget === Composer.Empty) {
            onForget = { onForgetSenders(snack) }
            q.updateRememberedValue(onForget)
        }
        q.endReplaceGroup()
        BackgroundComposables.button(
            "Forget trusted image senders",
            onForget as () -> Unit,
            null,
            ButtonVariant.Ghost,
            null,
            false,
            null,
            null,
            q,
            3078,
            244,
        )
    }

    companion object {
        /**
         * The screen state changes first, so it has already flipped even if the preference write
         * throws.
         */
        private fun onImagesChanged(state: MutableState, loadImages: Boolean) {
            setLoadImages(state, loadImages)
            MailPrefs.alwaysLoadImages = loadImages
        }

        /**
         * The trusted senders are cleared before Done is shown, so the message follows the clear.
         */
        private fun onForgetSenders(snack: EventSink) {
            MailStore.forgetImageSenders()
            snack.showWithAction("Done", null, null)
        }

        private fun onInvertChanged(state: MutableState, invert: Boolean) {
            setInvert(state, invert)
            MailPrefs.invertDarkMail = invert
        }

        private fun onWifiChanged(state: MutableState, wifiOnly: Boolean) {
            setWifiOnly(state, wifiOnly)
            MailPrefs.wifiOnlyAttachments = wifiOnly
        }
    }
}
