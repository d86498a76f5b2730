/*
 * Checks SuiteSession.importFromProvider against a stub content provider registered under a chosen
 * authority that serves a token and a device id. A non-blank token is trimmed and stored with the
 * device id, and the stored values are visible to a new session instance. A blank token, or an
 * authority with no provider behind it, imports nothing.
 */
package events.queue

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import suite.SuiteProviderStub

@RunWith(RobolectricTestRunner::class)
class SuiteSessionTest {
    /**
     * Registers the stub under the given authority and sets the values its queries return.
     */
    private fun provider(authority: String, token: String?, deviceId: String?) =
        Robolectric.buildContentProvider(SuiteProviderStub::class.java).create(authority).get()
            .also { it.token = token; it.deviceId = deviceId }

    @Test
    fun pairingImportsTokenAndDeviceId() {
        // The token carries surrounding spaces and a newline, so the assertion below shows it is
        // trimmed.
        provider("com.example.studybooks.suite", "  tok-1\n", "dev-9")
        val s = SuiteSession(RuntimeEnvironment.getApplication())

        assertTrue(s.importFromProvider(Uri.parse("content://com.example.studybooks.suite/identity")))
        assertEquals("tok-1", s.getToken())
        // Read through a fresh SuiteSession, which shows the value reached prefs and was not only
        // held in the first instance.
        assertEquals("dev-9", SuiteSession(RuntimeEnvironment.getApplication()).prefs.getString("deviceId"))
    }

    @Test
    fun blankTokenOrMissingProviderImportsNothing() {
        provider("com.example.leetcodecompanion.token", " ", "dev-1")
        val s = SuiteSession(RuntimeEnvironment.getApplication())

        assertFalse(s.importFromProvider(Uri.parse("content://com.example.leetcodecompanion.token/token")))
        // No provider is built for this authority, so the import fails instead of throwing.
        assertFalse(s.importFromProvider(Uri.parse("content://com.example.studymedia.suite/identity")))
        assertNull(s.getToken())
        assertNull(s.prefs.getString("deviceId"))
    }
}
