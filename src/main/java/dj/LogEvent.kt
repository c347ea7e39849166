package dj

import logging.AnalyticsEvent

/** A log line sent through the event pipeline, written by the log tree at its level. */
sealed class LogEvent(override val tag: String, val message: String) : AnalyticsEvent

class DebugEvent(tag: String, message: String) : LogEvent(tag, message)

class InfoEvent(tag: String, message: String) : LogEvent(tag, message)

class WarningEvent(tag: String, message: String) : LogEvent(tag, message)

class ErrorEvent(tag: String, message: String, val throwable: Throwable? = null) : LogEvent(tag, message)
