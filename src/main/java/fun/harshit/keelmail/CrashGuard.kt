package `fun`.harshit.keelmail

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import java.util.Date

/**
 * Records the last uncaught exception to a file and shows it on a full-screen
 * report with Copy and Try again. The screen is plain views: it does not depend
 * on the theme, animations, or gestures.
 */
object CrashGuard {
    private const val FILE = "last_crash.txt"

    /** Wrap the default handler and record every uncaught throw. If writing the
     *  file breaks, the exception still reaches the original handler. */
    fun install(app: Application) {
        val prior = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                val text = "Keel Mail 0.5.1, thread ${thread.name}, " +
                    "${Date()}\n\n${Log.getStackTraceString(throwable)}"
                java.io.File(app.filesDir, FILE).writeText(text)
            }
            prior?.uncaughtException(thread, throwable)
        }
    }

    /** Last recorded crash, or null. */
    fun last(ctx: Context): String? = runCatching {
        val f = java.io.File(ctx.filesDir, FILE)
        if (f.exists()) f.readText().takeIf { it.isNotBlank() } else null
    }.getOrNull()

    fun clear(ctx: Context) {
        runCatching { java.io.File(ctx.filesDir, FILE).delete() }
    }

    /**
     * Full-screen trace with Copy and Try again. Uses no theme and no animation.
     */
    fun show(a: Activity, report: String, retry: () -> Unit) {
        val pad = (16 * a.resources.displayMetrics.density).toInt()
        fun tv(s: String, sp: Float, mono: Boolean = false, color: Int = Color.WHITE): TextView =
            TextView(a).apply {
                text = s; textSize = sp; setTextColor(color)
                if (mono) typeface = Typeface.MONOSPACE
                setTextIsSelectable(true)
            }
        val root = LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad * 3, pad, pad)
            setBackgroundColor(Color.parseColor("#0C0A12"))
        }
        root.addView(tv("Keel Mail stopped last time", 20f))
        root.addView(tv(
            "This is why. Tap Copy and send it, or Try again.",
            14f, color = Color.parseColor("#B7A9FF")
        ).apply { setPadding(0, pad / 2, 0, pad) })

        val row = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.START }
        row.addView(Button(a).apply {
            text = "Copy"
            setOnClickListener {
                val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Keel Mail crash", report))
                text = "Copied"
            }
        })
        row.addView(Button(a).apply {
            text = "Try again"
            setOnClickListener { clear(a); retry() }
        })
        root.addView(row)

        root.addView(tv(report.take(6000), 11f, mono = true).apply {
            setPadding(0, pad, 0, 0)
        })

        a.setContentView(ScrollView(a).apply { addView(root, ViewGroup.LayoutParams(-1, -2)) })
    }
}
