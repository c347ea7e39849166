package logging

import android.util.Log

/**
 * Writes to the Android log under [tag], or under the calling class's name when no tag is given.
 * A message with arguments is formatted with String.format; one without is written as it is.
 * A throwable is written after the message with its stack trace.
 */
class TaggedLogger internal constructor(private val tag: String?) {

    fun log(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun log(t: Throwable?, message: String, vararg args: Any?) = write(Log.DEBUG, t, message, args)
    fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun debug(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun info(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun logInfo(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun warn(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun warn(t: Throwable?, message: String, vararg args: Any?) = write(Log.WARN, t, message, args)
    fun error(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun error(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun error(t: Throwable?) = write(Log.ERROR, t, "", emptyArray())

    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) {
        var text = if (args.isEmpty()) message else message.format(*args)
        if (t != null) text = if (text.isEmpty()) Log.getStackTraceString(t) else text + "\n" + Log.getStackTraceString(t)
        Log.println(priority, tag ?: callerTag(), text)
    }

    private fun callerTag(): String {
        val frame = Throwable().stackTrace.firstOrNull { !it.className.startsWith("logging.") }
        return frame?.className?.substringAfterLast('.')?.substringBefore('$') ?: "Logger"
    }
}
