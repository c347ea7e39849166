/*
 * Forwards every call to a TaggedLogger. The tag, tagged and withTag calls each give a logger
 * under the given tag, and the other calls go to one shared untagged logger. Several names share a
 * level: log, d, debug, logDebug and logMessage write at debug, and e, error, logError and
 * logErrorFormatted write at error.
 */
package logging

/**
 * The app's logger: `Logger.tag("X").info("...")` for a tagged line, or the calls below for a line
 * under the calling class's name.
 */
object Logger {
    /**
     * With no tag, TaggedLogger names the line after the first stack frame outside the logging
     * package, so calls made through this object carry the caller's class name.
     */
    private val root = TaggedLogger(null)

    /** This logger, for code that holds a logger as a value. */
    val Default: Logger get() = this

    /**
     * Each call builds a new TaggedLogger; none is cached or reused.
     */
    @JvmStatic fun tag(tag: String) = TaggedLogger(tag)
    @JvmStatic fun tagged(tag: String) = TaggedLogger(tag)
    @JvmStatic fun withTag(tag: String) = TaggedLogger(tag)

    @JvmStatic fun log(message: String, vararg args: Any?) = root.log(message, *args)
    @JvmStatic fun log(t: Throwable?, message: String, vararg args: Any?) = root.log(t, message, *args)
    @JvmStatic fun d(message: String, vararg args: Any?) = root.debug(message, *args)
    @JvmStatic fun debug(message: String, vararg args: Any?) = root.debug(message, *args)
    @JvmStatic fun logDebug(message: String, vararg args: Any?) = root.debug(message, *args)
    @JvmStatic fun logMessage(message: String, vararg args: Any?) = root.log(message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = root.info(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = root.warn(message, *args)
    @JvmStatic fun e(message: String, vararg args: Any?) = root.error(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String, vararg args: Any?) = root.error(t, message, *args)
    /**
     * With only a throwable, the line is its stack trace alone; a null throwable writes an empty
     * line.
     */
    @JvmStatic fun e(t: Throwable?) = root.error(t)
    @JvmStatic fun error(message: String, vararg args: Any?) = root.error(message, *args)
    @JvmStatic fun error(t: Throwable?, message: String, vararg args: Any?) = root.error(t, message, *args)
    @JvmStatic fun logError(t: Throwable?) = root.error(t)
    @JvmStatic fun logError(t: Throwable?, message: String, vararg args: Any?) = root.error(t, message, *args)
    @JvmStatic fun logErrorFormatted(t: Throwable?, message: String, vararg args: Any?) = root.error(t, message, *args)
}
