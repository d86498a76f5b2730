/*
 * Checks that the ids held by AppResources resolve in the app's resource table. String and
 * drawable ids are looked up through a real Context and must return the expected text or a
 * drawable. The style and xml ids are compared directly with the generated R values.
 */
package `fun`.harshit.keelmail

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resource ids that AppResources holds resolve in the app's resource table. */
@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test fun fixedIdsResolve() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("KeelMail", ctx.getString(AppResources.string.app_name))
        assertEquals("Open the outbox", ctx.getString(AppResources.string.shortcut_outbox_long))
        assertNotNull(ctx.getDrawable(AppResources.drawable.ic_stat_mail))
        assertEquals(R.style.Theme_KeelMail, AppResources.style.Theme_KeelMail)
        assertEquals(R.xml.shortcuts, AppResources.xml.shortcuts)
    }
}
