/*
 * Static helpers that build strings from appended values, fold a value's hashCode with two ints,
 * map a small int to a label, read a boolean property under a composed key, add a mail header to a
 * list, and forward calls to composer objects in a fixed order. The helpers keep no state and read
 * only their arguments and the objects passed in. The null-check helper walks the current thread's
 * stack to name the calling method in its NullPointerException message.
 */
package `fun`.harshit.keelmail.ui

import A0.k0_2
import app.ui.ScaffoldState
import i0.B_2
import jakarta.mail.internet.InternetHeaders
import kotlin.jvm.internal.F_2
import kotlin.jvm.internal.s_2
import kotlinx.serialization.json.JsonElement
import okio.Path
import org.eclipse.angus.mail.util.PropUtil
import P.h0_2
import P.q_2
import X.b_2
import z0.h_2
import r0.i_2
import t.k_2
import java.util.Properties

object ComposeHelpers {

    /**
     * Passes the five ints to i_2.a one at a time, in argument order, and returns nothing.
     */
    @JvmStatic
    fun touchAllInts(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        i_2.a(first)
        i_2.a(second)
        i_2.a(third)
        i_2.a(fourth)
        i_2.a(fifth)
    }

    /**
     * Appends in this order: the name F_2 yields for type, the separator, the same for element's
     * runtime class, then the suffix; a null separator or suffix is appended as the text "null".
     */
    @JvmStatic
    fun appendTypeNames(
        type: Class<*>,
        builder: StringBuilder,
        separator: String?,
        element: JsonElement,
        suffix: String?,
    ) {
        builder.append(F_2.a(type).b())
        builder.append(separator)
        builder.append(F_2.a(element.javaClass).b())
        builder.append(suffix)
    }

    /**
     * A zero flag means the parameter was null; any other value returns with no effect.
     */
    @JvmStatic
    fun checkParameterNotNull(nonNull: Int, paramName: String?) {
        if (nonNull == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val helperClassName = s_2::class.java.name
            // Skip frames up to and through the null-check helper; the next frame is its caller.
            var index = 0
            while (stackTrace[index].className != helperClassName) index++
            while (stackTrace[index].className == helperClassName) index++
            val stackTraceElement = stackTrace[index]
            // The caller's class and method come from the frame found above, and paramName is
            // appended last, so a null name shows as "null".
            val fullMessage = k0_2.r(
                "Parameter specified as non-null is null: method ",
                stackTraceElement.className,
                ".",
                stackTraceElement.methodName,
                ", parameter ",
            ).append(paramName).toString()
            val exception = NullPointerException(fullMessage)
            // The exception goes to s_2.i along with the helper's class name before it is thrown.
            s_2.i(exception, s_2::class.java.name)
            throw exception
        }

    }

    /**
     * The key is prefix, name and suffix joined, so "mail.", "smtp" and ".auth" give
     * "mail.smtp.auth"; def is the fallback handed to PropUtil.
     */
    @JvmStatic
    fun getBooleanPropertyOf(prefix: String, name: String?, suffix: String?, props: Properties, def: Boolean): Boolean {
        return PropUtil.getBooleanProperty(props, StringBuilder(prefix).append(name).append(suffix).toString(), def)
    }

    /**
     * Int overflow wraps; f = 0f hashes to 0, so p1 = 3 and p2 = 31 give 93.
     */
    @JvmStatic
    fun combineFloatHash(f: Float, p1: Int, p2: Int): Int =
        (f.hashCode() + p1) * p2

    /**
     * Only 1 to 5 map to a label; 0 or any other value gives the text "null", not a null
     * reference.
     */
    @JvmStatic
    fun layoutStateName(i: Int): String = when (i) {
        1 -> "Measuring"
        2 -> "LookaheadMeasuring"
        3 -> "LayingOut"
        4 -> "LookaheadLayingOut"
        5 -> "Idle"
        else -> "null"
    }

    /**
     * A value of 7 with prefix "id=" yields "id=7".
     */
    @JvmStatic
    fun appendInt(value: Int, prefix: String): String =
        StringBuilder(prefix).append(value).toString()

    /**
     * For 2, 3, 1 and 0.5 this gives (2 * 3 + 1) * 0.5 = 3.5.
     */
    @JvmStatic
    fun scaleAndShift(base: Float, offset: Float, scale: Float, scaleSecond: Float): Float =
        (base * offset + scale) * scaleSecond

    /**
     * A fresh k_2 is made on every call, handed to q.f0, and that same instance is returned.
     */
    @JvmStatic
    fun rememberNewObject(q: q_2): k_2 {
        val obj = k_2()
        q.f0(obj)
        return obj
    }

    @JvmStatic
    fun appendPath(path: Path, prefix: String): String =
        StringBuilder(prefix).append(path).toString()

    /**
     * An empty list hashes to 1, so p0 = 2 and p2 = 31 give 93.
     */
    @JvmStatic
    fun combineListHash(p0: Int, p2: Int, list: List<*>): Int =
        (list.hashCode() + p0) * p2

    /**
     * Returns the builder itself, not a string, so callers can keep appending.
     */
    @JvmStatic
    fun newBuilderWithInt(value: Int, prefix: String, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)

    /**
     * The caller's builder is changed, so it still holds the value and the char after this
     * returns.
     */
    @JvmStatic
    fun appendFloatAndChar(builder: StringBuilder, value: Float, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * true hashes to 1231 and false to 1237, so true with p0 = 0 and p1 = 1 gives 1231.
     */
    @JvmStatic
    fun combineBooleanHash(p0: Int, p1: Int, p2: Boolean): Int =
        (p2.hashCode() + p0) * p1

    /**
     * The long is appended only after B_2.i has turned it into a value.
     */
    @JvmStatic
    fun appendLong(value: Long, builder: StringBuilder, suffix: String?) {
        builder.append(B_2.i(value))
        builder.append(suffix)
    }

    /**
     * A long hashes as its two halves XORed, so 5L gives 5, and p1 = 1 with p2 = 2 gives 12.
     */
    @JvmStatic
    fun combineLongHash(p0: Long, p1: Int, p2: Int): Int =
        (p0.hashCode() + p1) * p2

    /**
     * Duplicates are not checked, so adding the same name twice leaves two entries.
     */
    @JvmStatic
    fun addHeader(name: String, value: String, headers: MutableList<Any>) {
        val header = InternetHeaders.InternetHeader(name, value)
        headers.add(header)
    }

    /**
     * content is invoked with q and f before q.p receives enabled.
     */
    @JvmStatic
    fun invokeAndEnd(f: Int, content: b_2, q: q_2, enabled: Boolean) {
        content.invoke(q, f)
        q.p(enabled)
    }

    /**
     * state.f().a() runs before state.x receives messageId.
     */
    @JvmStatic
    fun resetWithId(state: ScaffoldState, messageId: Long) {
        state.f().a()
        state.x(messageId)
    }

    /**
     * q.f0 gets keyRemoving before q.b is called with obj and keyArgs.
     */
    @JvmStatic
    fun rememberAndCompose(
        keyRemoving: Int,
        q: q_2,
        obj: Int,
        keyArgs: h_2,
    ) {
        q.f0(keyRemoving)
        val keyArgString = obj
        q.b(keyArgString, keyArgs)
    }

    /**
     * Calls q.p and then q.V, and returns what q.f reports for obj.
     */
    @JvmStatic
    fun updateAndCheck(q: q_2, enabled: Boolean, restartGroup: Int, obj: h0_2): Boolean {
        q.p(enabled)
        q.V(restartGroup)
        return q.f(obj)
    }

    /**
     * Only null passes; any other value throws a ClassCastException with no message.
     */
    @JvmStatic
    fun requireNullCast(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }
}
