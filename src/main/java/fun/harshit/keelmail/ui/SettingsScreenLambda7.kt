/*
 * Emits three switch rows and a ghost button, each wired to a callback that sets a local state
 * holder and writes the matching MailPrefs field, or clears stored image senders and shows a
 * snack. Each control runs the same sequence: q.V with a fixed key, a change test on what the
 * callback captures, a reuse-or-rebuild of the lambda, and q.p(false), before the control itself
 * is emitted. The callbacks' work lives in companion functions, so each lambda captures only one
 * state object or the event sink.
 */
package `fun`.harshit.keelmail.ui

import app.ui.BackgroundComposables
import app.ui.ButtonVariant
import app.ui.EventSink
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import P.h0_2
import P.l_2
import P.m_2
import P.q_2
import u.w_2

/**
 * Settings rows for remote images, dark mail colours, Wi-Fi-only attachments
 * and the button that forgets trusted image senders.
 */
internal class SettingsScreenLambda7(
    private val imagesState: h0_2,
    private val invertState: h0_2,
    private val wifiState: h0_2,
    private val snack: EventSink,
) : (w_2, m_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: w_2,
        composer: m_2,
        value: Int,
    ) {
        // Bit 0 clear and bit 4 set takes the skip check: 16 gives 16, while 17 or 0 never skip.
        if ((value and 17) == 16) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val loadImages = loadImagesValue(imagesState)
        val q = composer as q_2
        q.V(1333528996)
        val imagesChanged = q.f(imagesState)
        var onImages = q.K()
        // A new lambda is built only when q.f reports a change to imagesState or q.K returned the
        // sentinel l_2.b; otherwise the object from q.K is passed on.
        if (imagesChanged || onImages === l_2.b) {
            onImages = { checked: Boolean -> onImagesChanged(imagesState, checked) }
            q.f0(onImages)
        }
        q.p(false)
        // The lambda passed here forwards its Boolean to onImagesChanged.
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
        q.V(1333535234)
        val invertChanged = q.f(invertState)
        var onInvert = q.K()
        if (invertChanged || onInvert === l_2.b) {
            onInvert = { checked: Boolean -> onInvertChanged(invertState, checked) }
            q.f0(onInvert)
        }
        q.p(false)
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
        q.V(1333540485)
        val wifiChanged = q.f(wifiState)
        var onWifi = q.K()
        if (wifiChanged || onWifi === l_2.b) {
            onWifi = { checked: Boolean -> onWifiChanged(wifiState, checked) }
            q.f0(onWifi)
        }
        q.p(false)
        // Unlike the two rows above, this row has no subtitle and passes 6 and 56 as the trailing
        // ints.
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

        q.V(1333543945)
        // The button's lambda captures only snack, tested with q.h instead of q.f.
        val snackChanged = q.h(snack)
        var onForget = q.K()
        if (snackChanged || onForget === l_2.b) {
            onForget = { onForgetSenders(snack) }
            q.f0(onForget)
        }
        q.p(false)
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
         * The local state is set first, then MailPrefs.alwaysLoadImages gets the same value.
         */
        private fun onImagesChanged(state: h0_2, loadImages: Boolean) {
            setLoadImages(state, loadImages)
            MailPrefs.alwaysLoadImages = loadImages
        }

        /**
         * Senders are cleared through MailStore before the "Done" snack is requested.
         */
        private fun onForgetSenders(snack: EventSink) {
            MailStore.forgetImageSenders()
            snack.showWithAction("Done", null, null)
        }

        private fun onInvertChanged(state: h0_2, invert: Boolean) {
            setInvert(state, invert)
            MailPrefs.invertDarkMail = invert
        }

        private fun onWifiChanged(state: h0_2, wifiOnly: Boolean) {
            setWifiOnly(state, wifiOnly)
            MailPrefs.wifiOnlyAttachments = wifiOnly
        }
    }
}
