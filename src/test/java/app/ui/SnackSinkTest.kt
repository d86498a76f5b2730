package app.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The snack sink over a SnackbarHostState: undo runs on the action, the shown time is kept within 1 to 30 s. */
class SnackSinkTest {
    @Test
    fun undoRunsOnTheActionAndTheSnackLeavesAfterItsTime() = runTest {
        val host = SnackbarHostState()
        val sink: EventSink = UndoSnackbarHandler(host, this)
        var undone = 0

        sink.showColored("Sent", 60_000L) { undone++ }
        runCurrent()
        assertEquals("Sent", host.currentSnackbarData!!.visuals.message)
        assertEquals("Undo", host.currentSnackbarData!!.visuals.actionLabel)
        host.currentSnackbarData!!.performAction()
        runCurrent()
        assertEquals(1, undone)

        // 60 s is cut to 30 s; a newer snack replaces the one on screen.
        sink.showColored("Sent again", 60_000L) { undone++ }
        runCurrent()
        sink.showWithAction("Archived", "Undo") { undone += 10 }
        runCurrent()
        assertEquals("Archived", host.currentSnackbarData!!.visuals.message)
        advanceTimeBy(5_001L)
        runCurrent()
        assertNull(host.currentSnackbarData)
        assertEquals(1, undone)

        sink.showColored("Moved", 60_000L) { undone++ }
        advanceTimeBy(29_000L)
        assertEquals("Moved", host.currentSnackbarData!!.visuals.message)
        advanceTimeBy(1_001L)
        runCurrent()
        assertNull(host.currentSnackbarData)
        assertEquals(1, undone)
    }
}
